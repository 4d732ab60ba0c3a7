/*
 * Repeats the storage tests against a MySQL database, each test naming its own table through mysql
 * so that rows from one test do not meet another's. Assertions read one value straight from the
 * table with column. Numbers therefore arrive as the database returns them: doubles for Money,
 * integers for PayTime, booleans for the bank flags, and null when no row matches. Several tests
 * end by requiring leftOpen to be 0, so joins, deaths and admin work must close every connection
 * they open.
 */
package net.dalritix;

import static net.dalritix.TestServer.msg;
import static net.dalritix.TestServer.mysql;
import static net.dalritix.TestServer.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.milkbowl.vault.economy.Economy;

/** Every command and event that stores, with settings.yml's MySQL storage, each on a table of its own in test.sh's MariaDB database. */
class MysqlStorageTest {
    @TempDir
    File folder;

    /**
     * A missing connection line fails the test here, before any command runs.
     */
    TestServer ready(String table) throws Exception {
        TestServer server = new TestServer(folder, mysql(table));
        assertTrue(server.out.toString("UTF-8").contains("[DalriTix] Connected to MySQL database!"));
        server.type("join Alice", "join Bob", "op Alice");
        return server;
    }

    /**
     * Column names containing spaces, such as "Bank money", need the backquotes.
     */
    static Object column(String table, String player, String column) throws Exception {
        return sql("SELECT `" + column + "` FROM " + table + " WHERE PlayerName = '" + player + "'");
    }

    /** The connections to the test database that stay open, this count's own aside. */
    static Object leftOpen() throws Exception {
        return sql("SELECT COUNT(*) - 1 FROM information_schema.PROCESSLIST WHERE USER = 'dalritix'");
    }

    @Test
    void setupWizardMysqlBranch() throws Exception {
        // The returned settings text is not used: the server starts with none. The wizard then
        // enters host, port, database, the table this test reads, user name and password, one
        // command at a time.
        mysql("wizard");
        TestServer server = new TestServer(folder, "");
        server.type("join Alice", "op Alice", "as Alice dalritix setup", "as Alice dalritix currency Dollar", "as Alice dalritix currency Dollars",
                "as Alice dalritix startmoney 100", "as Alice dalritix bankaccount 20", "as Alice dalritix bankcard 5");
        // With no argument, the first call chooses MySQL storage and the second asks for the host
        // name.
        assertEquals(msg("Alice", "setup_mysql") + "\n", server.type("as Alice dalritix mysql"));
        assertEquals(msg("Alice", "mysql_hostname_syntax") + "\n", server.type("as Alice dalritix mysql"));
        String out = server.type("as Alice dalritix mysql localhost", "as Alice dalritix mysql 3306", "as Alice dalritix mysql dalritix_test",
                "as Alice dalritix mysql wizard", "as Alice dalritix mysql dalritix", "as Alice dalritix mysql");
        // An empty password is refused with its syntax; the next line supplies it and finishes
        // setup.
        assertTrue(out.endsWith(msg("Alice", "mysql_username_next") + "\n" + msg("Alice", "mysql_password_syntax") + "\n"), out);
        assertEquals(msg("Alice", "mysql_finish") + "\n", server.type("as Alice dalritix mysql dalritix"));
        out = server.type("reload", "join Alice");
        // After the reload, the player is kicked to reconnect and the plugin connects with the
        // entered values; joining again inserts a row with the starting 100.
        assertTrue(out.contains("Alice lost connection: Setup ready! Reconnect!") && out.contains("[DalriTix] Connected to MySQL database!"), out);
        assertEquals(100.0, column("wizard", "Alice", "Money"));
    }

    @Test
    void joinInsertsARowOnce() throws Exception {
        TestServer server = ready("joins");
        assertEquals(100.0, column("joins", "Alice", "Money"));
        // PayTime is an integer column, unlike the text "0" of file storage.
        assertEquals(0, column("joins", "Alice", "PayTime"));
        server.type("as Alice money pay Bob 30", "quit Alice", "join Alice");
        assertEquals(70.0, column("joins", "Alice", "Money"));
        server.type("join Carl");
        // A join by a new player must leave no connection open behind it.
        assertEquals(0L, leftOpen());
    }

    @Test
    void moneyShowsPocketAndBank() throws Exception {
        TestServer server = ready("money");
        assertEquals(msg("Alice", "pocket_money", "%money%", "100.0", "%currencytype%", "Dollars") + "\n" + msg("Alice", "no_bank_account") + "\n",
                server.type("as Alice money"));
        server.type("as Alice bank account create", "as Alice bank money deposit 1");
        // 100 − 20 − 1 leaves 79 in the pocket.
        assertEquals(msg("Alice", "pocket_money", "%money%", "79.0", "%currencytype%", "Dollars") + "\n"
                + msg("Alice", "bank_money", "%money%", "1.0", "%currencytype%", "Dollar") + "\n", server.type("as Alice money"));
    }

    @Test
    void payMovesMoney() throws Exception {
        TestServer server = ready("pay");
        assertTrue(server.type("as Alice money pay Bob 5").contains(msg("Bob", "pay_success_target", "%amount%", "5.0", "%currencytype%", "Dollars", "%sendername%", "Alice")));
        assertEquals(msg("Alice", "insufficient_funds") + "\n", server.type("as Alice money pay Bob 96"));
        assertEquals(95.0, column("pay", "Alice", "Money"));
        assertEquals(105.0, column("pay", "Bob", "Money"));
        // In a SQL LIKE pattern "_" matches any one character, so this checks that a payment by a
        // player named Al_ce does not touch Alice's row, which stays at 95.
        server.type("join Al_ce", "as Al_ce money pay Bob 1");
        assertEquals(95.0, column("pay", "Alice", "Money"));
    }

    @Test
    void bankAccountCreateStatsDelete() throws Exception {
        TestServer server = ready("accounts");
        assertEquals(msg("Alice", "bank_account_created") + "\n", server.type("as Alice bank account create"));
        assertEquals(msg("Alice", "got_bank_account") + "\n", server.type("as Alice bank account create"));
        assertEquals(80.0, column("accounts", "Alice", "Money"));
        String out = server.type("as Alice bank money deposit 2.5", "as Alice bank account stats");
        // The "Bank created" column holds text, which is compared as the bank_stats_line1
        // placeholder.
        String created = (String) column("accounts", "Alice", "Bank created");
        assertFalse(created.isEmpty());
        assertTrue(out.contains(msg("Alice", "bank_stats_line1", "%bank_created_time%", created)), out);
        assertTrue(out.contains(msg("Alice", "bank_stats_line2", "%bank_money%", "2.5 Dollars")), out);
        assertTrue(out.contains(msg("Alice", "bank_stats_line4", "%bank_deposits%", "1")), out);
        assertEquals(msg("Alice", "bank_account_deleted") + "\n", server.type("as Alice bank account delete"));
        // Deleting the account sets the Bank flag to false; the row itself remains.
        assertEquals(false, column("accounts", "Alice", "Bank"));
        assertEquals(msg("Alice", "no_bank_account") + "\n", server.type("as Alice bank account stats"));
    }

    @Test
    void bankMoneyDepositWithdrawTransfer() throws Exception {
        TestServer server = ready("bankmoney");
        assertEquals(msg("Bob", "no_bank_account") + "\n", server.type("as Bob bank money deposit 10"));
        server.type("as Alice bank account create", "as Bob bank account create", "as Alice bank money deposit 50", "as Alice bank money withdraw 0.5");
        assertEquals(msg("Alice", "insufficient_funds") + "\n", server.type("as Alice bank money withdraw 50"));
        assertTrue(server.type("as Alice bank money transfer Bob 10").contains(msg("Alice", "transfer_success_sender", "%amount%", "10.0",
                "%currencytype%", "Dollars", "%targetname%", "Bob")));
        // The steps are 80 after the fee, 50 deposited, 0.5 withdrawn, a refused 50 withdrawal,
        // then 10 transferred. That leaves pocket 30.5, bank 39.5, Bob 10 and one of each counter.
        assertEquals("30.5 39.5 10.0 1 1 1", column("bankmoney", "Alice", "Money") + " " + column("bankmoney", "Alice", "Bank money") + " "
                + column("bankmoney", "Bob", "Bank money") + " " + column("bankmoney", "Alice", "Bank deposits") + " "
                + column("bankmoney", "Alice", "Bank withdraws") + " " + column("bankmoney", "Alice", "Bank transfers"));
    }

    @Test
    void bankcardBuyAndUse() throws Exception {
        TestServer server = ready("bankcards");
        assertEquals(msg("Alice", "no_bank_account") + "\n", server.type("as Alice bank bankcard buy"));
        server.type("as Alice bank account create");
        assertEquals(msg("Alice", "bankcard_purchased") + "\n", server.type("as Alice bank bankcard buy"));
        assertEquals(msg("Alice", "bankcard_have") + "\n", server.type("as Alice bank bankcard buy"));
        assertEquals(75.0, column("bankcards", "Alice", "Money"));
        assertEquals(msg("Alice", "bankcard_use") + "\n", server.type("as Alice bank bankcard use"));
        // The Bankcarduse column holds the switch as a boolean.
        assertEquals(true, column("bankcards", "Alice", "Bankcarduse"));
        assertEquals(msg("Alice", "bankcard_notuse") + "\n", server.type("as Alice bank bankcard use"));
    }

    @Test
    void payTimePaysOnlinePlayers() throws Exception {
        // ready is not used because the paytime lines must be appended to the MySQL settings; with
        // moneytime 3 seconds the reply shows 0 whole minutes left.
        TestServer server = new TestServer(folder, mysql("paytimes") + "paytime: true\nmoneytime: 3\nmoney_for_time: 50\n");
        server.type("join Alice", "join Bob", "quit Bob");
        assertEquals(msg("Alice", "paytime_timeleft", "%timeleft%", "0") + "\n", server.type("as Alice paytime"));
        // The output is exactly one payment line, for Alice alone, since Bob has quit.
        assertEquals(msg("Alice", "paytime", "%money%", "50.0", "%currencytype%", "Dollars") + "\n", server.seconds(3));
        assertEquals(150.0, column("paytimes", "Alice", "Money"));
        assertEquals(100.0, column("paytimes", "Bob", "Money"));
    }

    @Test
    void deathTakesPocketMoney() throws Exception {
        TestServer server = ready("deaths");
        assertTrue(server.type("die Bob").contains(msg("Bob", "money_death")));
        assertEquals(0.0, column("deaths", "Bob", "Money"));
        // A second death with an empty pocket prints only the death line, with no money_death
        // message.
        assertEquals("Bob died\n", server.type("die Bob"));
        assertEquals(0L, leftOpen());
    }

    @Test
    void adminCommands() throws Exception {
        TestServer server = ready("admins");
        // Bob is set to 7 plus 3, giving 10; Alice's bank is set to 9 plus 1, giving 10.
        server.type("as Alice admin money Bob 7", "as Alice dalritix admin addmoney pocket Bob 3", "as Alice bank account create",
                "as Alice admin setmoney bank Alice 9", "as Alice admin addmoney bank Alice 1");
        assertEquals(10.0, column("admins", "Bob", "Money"));
        assertEquals(10.0, column("admins", "Alice", "Bank money"));
        assertTrue(server.type("as Alice admin check Alice").contains(msg("Alice", "dalritix_target_bankaccount_money", "%money%", "10.0", "%currency%", "Dollars")));
        // The reset returns Bob to 100. Bob and Carl are then both offline at 100 with no bank
        // account, so afkmoney 50 halves each pocket to 50.
        server.type("as Alice admin reset Bob", "quit Bob", "join Carl", "quit Carl");
        assertEquals(msg(null, "admin_afkmoney_successful", "%percent%", "50.0") + "\n", server.type("admin afkmoney 50"));
        assertEquals(50.0, column("admins", "Bob", "Money"));
        assertEquals(50.0, column("admins", "Carl", "Money"));
        assertEquals(0L, leftOpen());
        assertEquals(msg(null, "dalritix_player_deleted", "%name%", "Bob") + "\n", server.type("admin delete Bob"));
        // With the row deleted, column finds no match and gives null.
        assertNull(column("admins", "Bob", "Money"));
    }

    @Test
    void moneyStatsListsTheRichest() throws Exception {
        TestServer server = ready("tops");
        server.type("as Alice money pay Bob 30");
        // Only the two players who joined appear, ranked by total.
        assertEquals(msg("Alice", "dalritix_richest") + "\n"
                + msg("Alice", "dalritix_richest_people", "%number%", "1", "%name%", "Bob", "%money%", "130.0", "%currency%", "Dollars") + "\n"
                + msg("Alice", "dalritix_richest_people", "%number%", "2", "%name%", "Alice", "%money%", "70.0", "%currency%", "Dollars") + "\n",
                server.type("as Alice money stats"));
    }

    @Test
    void vaultEconomy() throws Exception {
        TestServer server = ready("vaults");
        // The economy is looked up through Bukkit's services manager, as another plugin would find
        // it.
        Economy economy = Bukkit.getServer().getServicesManager().load(Economy.class);
        // 100 + 25 − 10 = 115; 200 exceeds that and fails without changing the row.
        assertTrue(economy.depositPlayer("Alice", 25).transactionSuccess() && economy.withdrawPlayer("Alice", 10).transactionSuccess());
        assertFalse(economy.withdrawPlayer("Alice", 200).transactionSuccess());
        assertEquals(115.0, column("vaults", "Alice", "Money"));
        // Bob has a row; Carl never joined, so he has none.
        assertTrue(economy.hasAccount("Bob") && !economy.hasAccount("Carl"));
        server.type("quit Bob");
        // Under MySQL an offline player's deposit is refused, because depositPlayer checks for an
        // online player first.
        assertFalse(economy.depositPlayer("Bob", 5).transactionSuccess());
    }
}
