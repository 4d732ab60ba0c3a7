/*
 * Covers player and admin commands and the join, death and timed-pay events with file storage,
 * checking replies and the values written to playerdata.yml and settings.yml. The setup test
 * starts from empty settings and walks the wizard. Every other test starts from ready, with two
 * joined players holding the starting 100 and the first an operator. Expected replies are built
 * with msg from a message key and its placeholder pairs, with a null player for the console.
 * Balances follow from the 100 start, a 20 account fee and a 5 bankcard price.
 */
package net.dalritix;

import static net.dalritix.TestServer.FOLDER;
import static net.dalritix.TestServer.msg;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Every command and event with settings.yml's file storage, through the console as a user types it. */
class FileStorageTest {
    @TempDir
    File folder;

    TestServer ready(String settings) throws Exception {
        TestServer server = new TestServer(folder, FOLDER + settings);
        server.type("join Alice", "join Bob", "op Alice");
        return server;
    }

    @Test
    void setupWizard() throws Exception {
        TestServer server = new TestServer(folder, "");
        // Before setup a non-operator is refused outright; the join line is stripped so that only
        // the reply is compared.
        assertEquals(msg("Bob", "no_permission") + "\n", server.type("join Bob", "as Bob dalritix setup").replace("Bob joined the game\n", ""));
        // Before setup, money commands answer plugin_not_ready, and currency with no name answers
        // with its syntax.
        String out = server.type("join Alice", "op Alice", "as Alice money", "as Alice dalritix setup", "as Alice dalritix currency");
        assertTrue(out.contains(msg("Alice", "plugin_not_ready")), out);
        assertTrue(out.contains(msg("Alice", "setup_currency_syntax")), out);
        // The steps go in order: singular name, plural name, starting money, account price and
        // bankcard price. A bankcard step with no price is refused once before 5 is accepted,
        // after which the reply ends with setup_paytime_end.
        out = server.type("as Alice dalritix currency Dollar", "as Alice dalritix currency Dollars", "as Alice dalritix startmoney 100",
                "as Alice dalritix bankaccount 20", "as Alice dalritix bankcard", "as Alice dalritix bankcard 5");
        assertTrue(out.contains(msg("Alice", "setup_bankcard_syntax")), out);
        assertTrue(out.endsWith(msg("Alice", "setup_bankcard") + "\n" + msg("Alice", "setup_paytime_end") + "\n"), out);
        // Choosing folder storage finishes setup; the reload then kicks the online player with a
        // reconnect text.
        out = server.type("as Alice dalritix folder", "reload");
        assertTrue(out.contains(msg("Alice", "setup_folder_finish")), out);
        assertTrue(out.contains("Alice lost connection: Setup ready! Reconnect!"), out);
        YamlConfiguration settings = server.file("settings.yml");
        assertTrue(settings.getBoolean("setup_ready"));
        assertFalse(settings.getBoolean("MySQL_use"));
        // The values are read back as stored: both currency names, then 100, 20 and 5 as doubles.
        assertEquals("Dollar Dollars 100.0 20.0 5.0", settings.getString("currency_name_singular") + " " + settings.getString("currency_name_plural")
                + " " + settings.getDouble("starting_money") + " " + settings.getDouble("bank_account_create_price") + " " + settings.getDouble("bankcard_buy_price"));
    }

    @Test
    void joinGivesStartingMoneyOnce() throws Exception {
        TestServer server = ready("");
        assertEquals(100.0, server.file("playerdata.yml").getDouble("players.Alice.money"));
        // paytime is stored here as the text "0", whereas MySQL storage keeps a number in its
        // PayTime column.
        assertEquals("0", server.file("playerdata.yml").getString("players.Alice.paytime"));
        // Quitting and rejoining keeps 70, so starting money is granted only on the first join.
        server.type("as Alice money pay Bob 30", "quit Alice", "join Alice");
        assertEquals(70.0, server.file("playerdata.yml").getDouble("players.Alice.money"));
    }

    @Test
    void moneyShowsPocketAndBank() throws Exception {
        TestServer server = ready("");
        String out = server.type("as Alice money");
        assertTrue(out.contains(msg("Alice", "pocket_money", "%money%", "100.0", "%currencytype%", "Dollars")), out);
        assertTrue(out.contains(msg("Alice", "no_bank_account")), out);
        out = server.type("as Alice bank account create", "as Alice bank money deposit 1", "as Alice money pay Bob 78.5", "as Alice money");
        // 100 − 20 − 1 − 78.5 leaves 0.5. Both 0.5 and 1.0 take the singular currency name, while
        // 100.0 and 5.0 take the plural.
        assertTrue(out.contains(msg("Alice", "pocket_money", "%money%", "0.5", "%currencytype%", "Dollar")), out);
        assertTrue(out.contains(msg("Alice", "bank_money", "%money%", "1.0", "%currencytype%", "Dollar")), out);
    }

    @Test
    void payMovesMoneyAndTellsBoth() throws Exception {
        TestServer server = ready("");
        String out = server.type("as Alice money pay Bob 5");
        assertTrue(out.contains(msg("Alice", "pay_success_sender", "%amount%", "5.0", "%currencytype%", "Dollars", "%targetname%", "Bob")), out);
        assertTrue(out.contains(msg("Bob", "pay_success_target", "%amount%", "5.0", "%currencytype%", "Dollars", "%sendername%", "Alice")), out);
        assertEquals(95.0, server.file("playerdata.yml").getDouble("players.Alice.money"));
        assertEquals(105.0, server.file("playerdata.yml").getDouble("players.Bob.money"));
        assertEquals(msg("Alice", "pay_usage") + "\n", server.type("as Alice money pay Bob"));
        assertEquals(msg("Alice", "no_player") + "\n", server.type("as Alice money pay Carl 5"));
        assertEquals(msg("Alice", "type_amount") + "\n", server.type("as Alice money pay Bob five"));
        assertEquals(msg("Alice", "cant_send_yourself") + "\n", server.type("as Alice money pay Alice 5"));
        // 95.5 exceeds the 95 left, so the payment is refused and the balance stays at 95.
        assertEquals(msg("Alice", "insufficient_funds") + "\n", server.type("as Alice money pay Bob 95.5"));
        assertEquals(95.0, server.file("playerdata.yml").getDouble("players.Alice.money"));
    }

    @Test
    void bankAccountCreateDeleteStats() throws Exception {
        TestServer server = ready("");
        // Bob keeps 15 after paying 85, which is under the 20 account price, so his create fails;
        // Alice's 185 less 20 gives 165.
        server.type("as Bob money pay Alice 85");
        assertEquals(msg("Bob", "dont_have_money") + "\n", server.type("as Bob bank account create"));
        assertEquals(msg("Alice", "bank_account_created") + "\n", server.type("as Alice bank account create"));
        assertEquals(msg("Alice", "got_bank_account") + "\n", server.type("as Alice bank account create"));
        assertEquals(165.0, server.file("playerdata.yml").getDouble("players.Alice.money"));
        String out = server.type("as Alice bank money deposit 10", "as Alice bank account stats");
        // The creation time is read back from the file, so the expected text does not depend on
        // the clock or its format.
        String created = server.file("playerdata.yml").getString("players.Alice.bank.created_time");
        assertTrue(out.contains(msg("Alice", "bank_stats_line1", "%bank_created_time%", created)), out);
        assertTrue(out.contains(msg("Alice", "bank_stats_line2", "%bank_money%", "10.0 Dollars")), out);
        assertTrue(out.contains(msg("Alice", "bank_stats_line4", "%bank_deposits%", "1")), out);
        assertTrue(out.contains(msg("Alice", "bank_stats_line5", "%bank_withdraws%", "0")), out);
        // Deletion removes the account, after which stats answers no_bank_account.
        assertEquals(msg("Alice", "bank_account_deleted") + "\n", server.type("as Alice bank account delete"));
        assertEquals(msg("Alice", "no_bank_account") + "\n", server.type("as Alice bank account stats"));
    }

    @Test
    void bankMoneyDepositWithdrawTransfer() throws Exception {
        TestServer server = ready("");
        assertEquals(msg("Alice", "no_bank_account") + "\n", server.type("as Alice bank money deposit 10"));
        server.type("as Alice bank account create");
        // Alice has 80 after the fee, so 81 is refused. A non-number answers number_needed here,
        // not type_amount as pay does.
        assertEquals(msg("Alice", "insufficient_funds") + "\n", server.type("as Alice bank money deposit 81"));
        assertEquals(msg("Alice", "number_needed") + "\n", server.type("as Alice bank money deposit ten"));
        assertEquals(msg("Alice", "deposit_success", "%amount%", "50.0", "%currencytype%", "Dollars") + "\n", server.type("as Alice bank money deposit 50"));
        // Pocket is 30 and bank 50 now: 51 exceeds the bank, while 0.5 is allowed and takes the
        // singular name.
        assertEquals(msg("Alice", "insufficient_funds") + "\n", server.type("as Alice bank money withdraw 51"));
        assertEquals(msg("Alice", "withdraw_success", "%amount%", "0.5", "%currencytype%", "Dollar") + "\n", server.type("as Alice bank money withdraw 0.5"));
        // A transfer needs an account on the receiving side as well.
        assertEquals(msg("Alice", "player_no_bank_account") + "\n", server.type("as Alice bank money transfer Bob 10"));
        server.type("as Bob bank account create");
        // The bank holds 49.5, so 50 fails; then 10 moves to Bob's bank.
        assertEquals(msg("Alice", "insufficient_funds") + "\n", server.type("as Alice bank money transfer Bob 50"));
        String out = server.type("as Alice bank money transfer Bob 10");
        assertTrue(out.contains(msg("Bob", "transfer_success_target", "%amount%", "10.0", "%currencytype%", "Dollars", "%sendername%", "Alice")), out);
        YamlConfiguration data = server.file("playerdata.yml");
        // Only successful actions raise the counters, so each shows 1 despite the refused
        // attempts.
        assertEquals("30.5 39.5 10.0 1 1 1", data.getDouble("players.Alice.money") + " " + data.getDouble("players.Alice.bank.money") + " "
                + data.getDouble("players.Bob.bank.money") + " " + data.getInt("players.Alice.bank.deposits_made") + " "
                + data.getInt("players.Alice.bank.withdraws_made") + " " + data.getInt("players.Alice.bank.transfers_made"));
    }

    @Test
    void bankcardBuyAndUse() throws Exception {
        TestServer server = ready("");
        assertEquals(msg("Alice", "no_bank_account") + "\n", server.type("as Alice bank bankcard buy"));
        assertEquals(msg("Alice", "no_bankcard") + "\n", server.type("as Alice bank bankcard use"));
        server.type("as Alice bank account create");
        // Buying needs an account, and a second buy is refused, so only one 5 is taken: 100 − 20 −
        // 5 = 75.
        assertEquals(msg("Alice", "bankcard_purchased") + "\n", server.type("as Alice bank bankcard buy"));
        assertEquals(msg("Alice", "bankcard_have") + "\n", server.type("as Alice bank bankcard buy"));
        assertEquals(75.0, server.file("playerdata.yml").getDouble("players.Alice.money"));
        // use is a toggle: the first call turns the card on and the second turns it off.
        assertEquals(msg("Alice", "bankcard_use") + "\n", server.type("as Alice bank bankcard use"));
        assertEquals(msg("Alice", "bankcard_notuse") + "\n", server.type("as Alice bank bankcard use"));
    }

    @Test
    void payTimePaysOnlinePlayers() throws Exception {
        // moneytime is in seconds and the reply counts whole minutes: 120 seconds shows 2, and
        // after 60 seconds it shows 1.
        TestServer server = ready("paytime: true\nmoneytime: 120\nmoney_for_time: 50\n");
        assertEquals(msg("Alice", "paytime_timeleft", "%timeleft%", "2") + "\n", server.type("as Alice paytime"));
        server.seconds(60);
        assertEquals(msg("Alice", "paytime_timeleft", "%timeleft%", "1") + "\n", server.type("as Alice paytime"));
        // Bob leaves before the period ends, so only the online Alice is paid 50 at the 120-second
        // mark, reaching 150, while Bob stays at 100.
        server.type("quit Bob");
        String out = server.seconds(60);
        assertTrue(out.contains(msg("Alice", "paytime", "%money%", "50.0", "%currencytype%", "Dollars")), out);
        assertEquals(150.0, server.file("playerdata.yml").getDouble("players.Alice.money"));
        assertEquals(100.0, server.file("playerdata.yml").getDouble("players.Bob.money"));
        server.type("stop");
        // A restart on the same folder with FOLDER's settings alone lacks paytime: true, so the
        // command then reports it disabled.
        server = new TestServer(folder, FOLDER);
        assertEquals(msg("Bob", "paytime_disabled") + "\n", server.type("join Bob", "as Bob paytime").replace("Bob joined the game\n", ""));
    }

    @Test
    void deathTakesPocketMoney() throws Exception {
        TestServer server = ready("");
        // Under these settings a death takes the whole pocket, 100 to 0, and leaves other players
        // alone; AdminTest turns this off with lose_money_at_death: false.
        assertTrue(server.type("die Bob").contains(msg("Bob", "money_death")));
        assertEquals(0.0, server.file("playerdata.yml").getDouble("players.Bob.money"));
        assertEquals(100.0, server.file("playerdata.yml").getDouble("players.Alice.money"));
    }

    @Test
    void adminMoneyAndReset() throws Exception {
        TestServer server = ready("");
        // A non-operator's admin command yields no output.
        assertEquals("", server.type("as Bob admin money Bob 1000"));
        // admin money sets the pocket outright, to 7.5 rather than 100 + 7.5.
        String out = server.type("as Alice admin money Bob 7.5");
        assertTrue(out.contains(msg("Bob", "admin_money_taken", "%amount%", "7.5", "%from%", "Alice", "%type%", "pocket")), out);
        assertEquals(7.5, server.file("playerdata.yml").getDouble("players.Bob.money"));
        assertEquals(msg("Alice", "no_player") + "\n", server.type("as Alice admin money Carl 7"));
        server.type("as Alice admin money Bob 50", "as Bob bank account create");
        // Reset gives back the starting 100 and removes the whole bank section, not just its
        // money.
        out = server.type("as Alice admin reset Bob");
        assertTrue(out.contains(msg("Bob", "admin_reset_taken", "%from%", "Alice")), out);
        assertEquals(100.0, server.file("playerdata.yml").getDouble("players.Bob.money"));
        assertFalse(server.file("playerdata.yml").getString("players.Bob").contains("bank"));
    }
}
