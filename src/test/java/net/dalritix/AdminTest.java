/*
 * Drives admin and account commands on a file-storage server through typed console lines, checking
 * both the replies and the saved YAML. Each test starts from ready, so three players have joined
 * with the starting 100 and the first is an operator. A line beginning with "as <name>" runs as
 * that player; any other line runs from the console, whose expected messages are built with a null
 * player. The asserted amounts come from that start less the 20 account fee and the 5 bankcard
 * price.
 */
package net.dalritix;

import static net.dalritix.TestServer.FOLDER;
import static net.dalritix.TestServer.msg;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Methods' admin and player methods, joined to DalriTix's commands (file storage). */
class AdminTest {
    @TempDir
    File folder;

    /**
     * FOLDER is prepended so each test's extra settings lines are appended to it; ready("") keeps
     * FOLDER's settings as they are.
     */
    TestServer ready(String settings) throws Exception {
        TestServer server = new TestServer(folder, FOLDER + settings);
        server.type("join Alice", "join Bob", "join Carl", "op Alice");
        return server;
    }

    @Test
    void deleteByPlayerAndConsole() throws Exception {
        TestServer server = ready("");
        // Deleting an online player also kicks them with the your_datas_deleted text, which
        // appears in the output as a lost connection.
        String out = server.type("as Alice dalritix admin delete Bob");
        assertTrue(out.contains(msg("Alice", "dalritix_player_deleted", "%name%", "Bob")), out);
        assertTrue(out.contains("Bob lost connection: " + msg(null, "your_datas_deleted")), out);
        assertNull(server.file("playerdata.yml").getString("players.Bob"));
        // Both "dalritix admin" and plain "admin" reach the same command, and the console may use
        // it. A second delete of an already removed name gives no_player.
        out = server.type("admin delete Carl");
        assertTrue(out.startsWith(msg(null, "dalritix_player_deleted", "%name%", "Carl")), out);
        assertNull(server.file("playerdata.yml").getString("players.Carl"));
        assertEquals(msg(null, "no_player") + "\n", server.type("dalritix admin delete Carl"));
        assertEquals(msg("Alice", "dalritix_delete_syntax") + "\n", server.type("as Alice admin delete"));
    }

    @Test
    void checkByPlayerAndConsole() throws Exception {
        TestServer server = ready("");
        server.type("as Bob bank account create", "as Bob bank bankcard buy");
        String out = server.type("as Alice dalritix admin check Bob");
        // Bob's 75.0 is the starting 100 less 20 for the account and 5 for the bankcard.
        assertTrue(out.contains(msg("Alice", "dalritix_target_money", "%money%", "75.0", "%currency%", "Dollars")), out);
        assertTrue(out.contains(msg("Alice", "dalritix_target_bankaccount_bankcard", "%bankcard%", "yes")), out);
        out = server.type("admin check Carl");
        assertTrue(out.contains(msg(null, "dalritix_target_stats", "%target%", "Carl")), out);
        assertTrue(out.contains(msg(null, "dalritix_target_no_bankaccount")), out);
        assertEquals(msg("Alice", "no_player") + "\n", server.type("as Alice admin check Dave"));
        assertEquals(msg(null, "dalritix_check_syntax") + "\n", server.type("dalritix admin check"));
    }

    @Test
    void afkMoneyTakesFromOfflinePlayers() throws Exception {
        TestServer server = ready("");
        server.type("as Bob bank account create", "as Bob bank money deposit 40", "quit Bob", "quit Carl");
        // Worked numbers: Bob went offline with 40 in his pocket and 40 in the bank and loses 25%
        // of the bank only, 40 to 30. Carl has no account and loses 25% of his pocket, 100 to 75.
        // Alice is online and keeps 100.
        String out = server.type("as Alice dalritix admin afkmoney 25");
        assertEquals(msg("Alice", "admin_afkmoney_successful", "%percent%", "25.0") + "\n", out);
        YamlConfiguration data = server.file("playerdata.yml");
        assertEquals("100.0 40.0 30.0 75.0", data.getDouble("players.Alice.money") + " " + data.getDouble("players.Bob.money") + " "
                + data.getDouble("players.Bob.bank.money") + " " + data.getDouble("players.Carl.money"));
        // At 100% Carl's 75 drops to 0; the following lines check a non-number, a percent over 100
        // and a missing argument.
        assertEquals(msg(null, "admin_afkmoney_successful", "%percent%", "100.0") + "\n", server.type("admin afkmoney 100"));
        assertEquals(0.0, server.file("playerdata.yml").getDouble("players.Carl.money"));
        assertEquals(msg("Alice", "type_percent") + "\n", server.type("as Alice admin afkmoney half"));
        assertEquals(msg(null, "percent_error") + "\n", server.type("admin afkmoney 101"));
        assertEquals(msg("Alice", "admin_afkmoney_syntax") + "\n", server.type("as Alice admin afkmoney"));
    }

    @Test
    void setAndAddPocketOrBankMoney() throws Exception {
        TestServer server = ready("");
        // The target is told of the change. setmoney replaces the balance and addmoney adds to it,
        // giving 12 + 3 = 15.
        String out = server.type("as Alice dalritix admin setmoney pocket Bob 12");
        assertTrue(out.contains(msg("Bob", "admin_money_taken", "%amount%", "12.0", "%from%", "Alice", "%type%", "pocket")), out);
        out = server.type("as Alice admin addmoney pocket Bob 3");
        assertTrue(out.contains(msg("Alice", "admin_addmoney_given", "%amount%", "3.0", "%target%", "Bob", "%type%", "pocket")), out);
        // A bank change for a player without an account is refused and leaves pocket money as it
        // was.
        assertEquals(msg("Alice", "player_no_bank_account") + "\n", server.type("as Alice admin setmoney bank Bob 5"));
        assertEquals(15.0, server.file("playerdata.yml").getDouble("players.Bob.money"));
        // Bob has 35 after the add and 15 after the 20 account fee; then his bank is set to 5 and
        // 2.5 is added.
        server.type("as Alice admin addmoney pocket Bob 20", "as Bob bank account create", "as Alice admin setmoney bank Bob 5", "as Alice admin addmoney bank Bob 2.5");
        assertEquals(7.5, server.file("playerdata.yml").getDouble("players.Bob.bank.money"));
        assertEquals(msg("Alice", "admin_money_syntax") + "\n", server.type("as Alice admin setmoney purse Bob 5"));
        assertEquals(msg("Alice", "admin_addmoney_syntax") + "\n", server.type("as Alice admin addmoney pocket Bob"));
        assertEquals(msg("Alice", "no_player") + "\n", server.type("as Alice admin addmoney pocket Dave 1"));
        assertEquals(msg("Alice", "type_amount") + "\n", server.type("as Alice admin addmoney pocket Bob x"));
        // A non-operator gets no reply at all, so the output is empty.
        assertEquals("", server.type("as Bob dalritix admin addmoney pocket Bob 100"));
    }

    @Test
    void moneyStatsListsTheRichest() throws Exception {
        TestServer server = ready("");
        // The ranking adds pocket and bank: Carl's 30 in pocket and 50 in the bank give 80, which
        // places him between Bob's 130 and Alice's 70.
        server.type("as Alice money pay Bob 30", "as Carl bank account create", "as Carl bank money deposit 50");
        String out = server.type("as Alice money stats");
        assertEquals(msg("Alice", "dalritix_richest") + "\n"
                + msg("Alice", "dalritix_richest_people", "%number%", "1", "%name%", "Bob", "%money%", "130.0", "%currency%", "Dollars") + "\n"
                + msg("Alice", "dalritix_richest_people", "%number%", "2", "%name%", "Carl", "%money%", "80.0", "%currency%", "Dollars") + "\n"
                + msg("Alice", "dalritix_richest_people", "%number%", "3", "%name%", "Alice", "%money%", "70.0", "%currency%", "Dollars") + "\n", out);
    }

    @Test
    void versionAndHide() throws Exception {
        TestServer server = ready("");
        assertEquals(msg("Bob", "dalritix_version", "%version%", "1.3") + "\n", server.type("as Bob dalritix version"));
        // Any player may ask for the version, but hide needs the updater permission, which only
        // the operator here has.
        assertEquals(msg("Bob", "no_updater_permission") + "\n", server.type("as Bob dalritix hide"));
        // The toggle is saved to settings.yml at once. The reply names the new state of update
        // notices, so turning hiding on reads "disabled".
        assertEquals(msg("Alice", "update_hided", "%onoff%", "disabled") + "\n", server.type("as Alice dalritix hide"));
        assertTrue(server.file("settings.yml").getBoolean("hide_update"));
        assertEquals(msg("Alice", "update_hided", "%onoff%", "enabled") + "\n", server.type("as Alice dalritix hide"));
    }

    @Test
    void deathKeepsMoneyUnlessLoseMoneyAtDeath() throws Exception {
        TestServer server = ready("lose_money_at_death: false\n");
        // With the setting false, a death prints only the server's death line and the pocket stays
        // at 100.
        assertEquals("Bob died\n", server.type("die Bob"));
        assertEquals(100.0, server.file("playerdata.yml").getDouble("players.Bob.money"));
    }

    @Test
    void consoleBeforeSetupIsToldToSetUp() throws Exception {
        // An empty settings text leaves setup unfinished, so even the console is refused with
        // plugin_not_ready.
        TestServer server = new TestServer(folder, "");
        assertEquals(msg(null, "plugin_not_ready") + "\n", server.type("dalritix admin check Bob"));
    }
}
