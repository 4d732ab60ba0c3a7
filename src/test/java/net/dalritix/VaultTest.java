/*
 * Starts the plug-in with the finished setup settings and lets Alice join, then uses the Economy
 * as another plug-in would. Starting money 100 plus 25 minus 10 gives 115.0, which the money
 * command, getBalance and format all show. Withdrawing 115.5 or depositing -1 fails and leaves the
 * balance unchanged.
 */
package net.dalritix;

import static net.dalritix.TestServer.FOLDER;
import static net.dalritix.TestServer.msg;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.milkbowl.vault.economy.Economy;

/** Another plug-in changes pocket money through the Economy that DalriTix registers with Vault. */
class VaultTest {
    @TempDir
    File folder;

    @Test
    void economyChangesPocketMoney() throws Exception {
        TestServer server = new TestServer(folder, FOLDER);
        server.type("join Alice");
        // The provider that DalriTix registered during start-up is looked up by its interface, not
        // by its class.
        Economy economy = Bukkit.getServer().getServicesManager().load(Economy.class);
        assertTrue(economy.depositPlayer("Alice", 25).transactionSuccess());
        assertTrue(economy.withdrawPlayer("Alice", 10).transactionSuccess());
        assertEquals(msg("Alice", "pocket_money", "%money%", "115.0", "%currencytype%", "Dollars"), server.type("as Alice money").split("\n")[0]);
        assertFalse(economy.withdrawPlayer("Alice", 115.5).transactionSuccess());
        assertFalse(economy.depositPlayer("Alice", -1).transactionSuccess());
        assertEquals(115.0, economy.getBalance("Alice"));
        assertEquals("115.0 Dollars", economy.format(economy.getBalance("Alice")));
    }
}
