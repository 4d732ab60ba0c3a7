/*
 * Serves the plugin's pocket money to other plugins through Vault's Economy interface. On every
 * call, the mysql flag on the shared storage object picks the backend. File storage reads and
 * writes players.<name> in the data file and saves after each change, while MySQL storage reaches
 * a row only through an online Player looked up by name. withdrawPlayer and depositPlayer read the
 * balance, check the amount, then write the new total through setBalance, so the check and the
 * write are separate steps.
 */
package net.dalritix;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.entity.Player;

public class VaultConnector implements Economy{
	Mysql_methods Mysql = Mysql_methods.getInstance();
	Methods met = Methods.getInstance();
	FileManager adatok = FileManager.getInstance();

	@Override
	public boolean isEnabled(){
		return true;
	}

	@Override
	public String getName(){
		return "DalriTix";
	}

	@Override
	public String currencyNameSingular(){
		return met.currencySingular();
	}

	@Override
	public String currencyNamePlural(){
		return met.currencyPlural();
	}

	@Override
	public String format(double amount){
		return met.format(amount);
	}

	@Override
	public boolean hasAccount(String playerName){
		if (Mysql.mysql == false){
			return adatok.getData().getString("players."+playerName) != null;
		}
		return Mysql.DataContainsPlayerName(playerName);
	}

	// Pocket money: players.<name>.money, or the "Money" column of the online player (an offline one reads 0 and takes no deposit)
	@Override
	public double getBalance(String playerName){
		if (Mysql.mysql == false){
			return met.getPlayerBalance(playerName);
		}
		Player player = met.getPlayer(playerName);
		return player == null ? 0 : Mysql.MysqlRowGetDataDouble("Money", player);
	}

	/**
	 * Helper for the two transactions. File storage saves the whole data file on each call. With
	 * MySQL an offline player is skipped without notice, which is why depositPlayer refuses
	 * offline players first.
	 */
	void setBalance(String playerName, double balance){
		if (Mysql.mysql == false){
			adatok.getData().set("players."+playerName+".money", balance);
			adatok.saveData();
		}else if (met.getPlayer(playerName) != null){
			Mysql.MysqlRowUpdateDataDouble("Money", balance, met.getPlayer(playerName));
		}
	}

	@Override
	public boolean has(String playerName, double amount){
		// Under MySQL an offline player reads 0, so has is true for them only for amounts of 0 or
		// less.
		return getBalance(playerName) >= amount;
	}

	@Override
	public EconomyResponse withdrawPlayer(String playerName, double amount){
		double balance = getBalance(playerName);
		if (amount < 0){
			return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot withdraw a negative amount");
		}
		if (amount > balance){
			return new EconomyResponse(0, balance, ResponseType.FAILURE, adatok.getMessageData().getString("insufficient_funds"));
		}
		setBalance(playerName, balance - amount);
		return new EconomyResponse(amount, balance - amount, ResponseType.SUCCESS, null);
	}

	@Override
	public EconomyResponse depositPlayer(String playerName, double amount){
		double balance = getBalance(playerName);
		if (amount < 0){
			return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot deposit a negative amount");
		}
		// Needed because setBalance ignores offline players under MySQL; without this check the
		// deposit would report SUCCESS while nothing was stored. File storage accepts any name,
		// online or not.
		if (Mysql.mysql && met.getPlayer(playerName) == null){
			return new EconomyResponse(0, balance, ResponseType.FAILURE, adatok.getMessageData().getString("no_player"));
		}
		setBalance(playerName, balance + amount);
		return new EconomyResponse(amount, balance + amount, ResponseType.SUCCESS, null);
	}
}
