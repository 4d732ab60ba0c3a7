// Stand-in for Vault's API: the economy service that other plug-ins look up.
package net.milkbowl.vault.economy;

public interface Economy {
    boolean isEnabled();

    String getName();

    String currencyNameSingular();

    String currencyNamePlural();

    String format(double amount);

    boolean hasAccount(String playerName);

    double getBalance(String playerName);

    boolean has(String playerName, double amount);

    EconomyResponse withdrawPlayer(String playerName, double amount);

    EconomyResponse depositPlayer(String playerName, double amount);
}
