/*
 * Provides the economy and bank operations of a server plugin, reading and writing player balances
 * in a YAML data store obtained from FileManager or, when the Mysql_methods flag is set,
 * delegating to a MySQL backend. Pocket money lives under "players.<name>.money" and bank data
 * under "players.<name>.bank.*", and every mutating method writes its changes and then calls
 * saveData once to persist them. The settings and message creators seed defaults only for groups
 * whose sentinel key is missing, so existing values survive. The check, delete, top-list and AFK
 * methods branch on Mysql.mysql and open and close connections around their MySQL calls.
 */
package net.dalritix;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Methods {

    /**
     * Shared handle to the file store; every data, config and message read in this class goes
     * through this one reference, captured when the instance is constructed.
     */
    FileManager adatok = FileManager.getInstance();
    /**
     * MySQL helper whose public mysql flag selects the backend in the delete, top-list, AFK, check
     * and paytime methods; the bank and balance methods above those read only the file store.
     */
    Mysql_methods Mysql = Mysql_methods.getInstance();
    /**
     * Eagerly created singleton, built when the class is first initialised, so the two fields
     * above hold whatever their getInstance calls return at that moment.
     */
    static Methods instance = new Methods();

    public static Methods getInstance() {
        return instance;
    }

    /**
     * Reads pocket money straight from the file store; Bukkit's getDouble yields 0.0 for a missing
     * path, so an unknown name reports a zero balance rather than failing.
     */
    public double getPlayerBalance(String name) {
        double balance = 0;
        balance = adatok.getData().getDouble("players." + name + ".money");
        return balance;
    }

    /**
     * Same lookup as getPlayerBalance but under the bank subtree; a player without a bank section
     * also reads as 0.0, so a zero here does not prove an account exists (use hasBankAccount for
     * that).
     */
    public double getPlayerBankBalance(String name) {
        double balance = 0;
        balance = adatok.getData().getDouble("players." + name + ".bank.money");
        return balance;
    }

    /**
     * Returns the configured plural currency label, or null if the key was never written;
     * createSettings seeds it with a placeholder so after setup it is normally present.
     */
    public String currencyPlural() {
        String currency = null;
        currency = adatok.getConfigData().getString("currency_name_plural");
        return currency;
    }

    /**
     * Singular counterpart of currencyPlural; format, GetTopPeople, CheckPlayer and AddMoney pick
     * between the two labels based on the amount.
     */
    public String currencySingular() {
        String currency = null;
        currency = adatok.getConfigData().getString("currency_name_singular");
        return currency;
    }

    /**
     * Initialises a fresh bank section and charges the creation price from pocket money in one
     * save. The deduction is unconditional here: with money 50 and price 100 the stored pocket
     * becomes -50, so an affordability check has to happen before this call.
     */
    public void createBankAccount(Player player) {
        // The new pocket value is computed first from the current money and
        // bank_account_create_price, e.g. 500 - 100 = 400, and only written after the bank fields
        // are set.
        double finalbalance = adatok.getData().getDouble("players." + player.getName() + ".money") - adatok.getConfigData().getDouble("bank_account_create_price");
        // Date-time
        Date now = new Date();
        // Timestamp pattern yields text like "2000-01-31 13:05:09" using the JVM's default time
        // zone; CheckPlayer prints this stored string unchanged.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // All counters start at zero and the bankcard flags are stored as the integer 0;
        // CheckPlayer treats only the value 1 as "yes", so other code must write 1 to mark a card.
        adatok.getData().set("players." + player.getName() + ".bank.created_time", format.format(now));
        adatok.getData().set("players." + player.getName() + ".bank.money", 0);
        adatok.getData().set("players." + player.getName() + ".bank.transfers_made", 0);
        adatok.getData().set("players." + player.getName() + ".bank.deposits_made", 0);
        adatok.getData().set("players." + player.getName() + ".bank.withdraws_made", 0);
        adatok.getData().set("players." + player.getName() + ".bank.bankcard", 0);
        adatok.getData().set("players." + player.getName() + ".bank.bankcard_use", 0);

        // Writing the reduced pocket and saving last means the whole account creation reaches disk
        // in a single saveData call.
        adatok.getData().set("players." + player.getName() + ".money", finalbalance);
        adatok.saveData();
    }

    /**
     * Seeds default config values in independent groups, each guarded by one sentinel key; a group
     * is written only when its sentinel is absent, so an admin's existing values are never
     * overwritten, but a group whose sentinel exists is skipped even if other keys in it are
     * missing.
     */
    public void createSettings() {
        // setup_ready doubles as the sentinel for the whole basic and MySQL block; getString
        // returns null only when the key is absent, so a stored false still counts as present.
        if (adatok.getConfigData().getString("setup_ready") == null) {
            adatok.getConfigData().set("setup_ready", false);
            //basic settings
            adatok.getConfigData().set("currency_name_singular", "none");
            // Currency names start as "none" and prices as 0, meaning a bank account or bankcard
            // is free until the setup wizard or a manual edit changes them.
            adatok.getConfigData().set("currency_name_plural", "none");
            adatok.getConfigData().set("starting_money", 0);
            adatok.getConfigData().set("bank_account_create_price", 0);
            adatok.getConfigData().set("bankcard_buy_price", 0);
            //mysql
            adatok.getConfigData().set("MySQL_use", false);
            adatok.getConfigData().set("MySQL.hostname", "none");
            // Port 0 and "none" strings are placeholders for the MySQL connection; MySQL_use false
            // keeps the file store in use until these are filled in.
            adatok.getConfigData().set("MySQL.port", 0);
            adatok.getConfigData().set("MySQL.database", "none");
            adatok.getConfigData().set("MySQL.table", "none");
            adatok.getConfigData().set("MySQL.username", "none");
            adatok.getConfigData().set("MySQL.password", "none");
        }
        // paytime group: disabled by default, with moneytime 3600 and money_for_time 100, i.e.
        // AddMoney would pay 100 each time a player's counter reaches 3600 calls.
        if (adatok.getConfigData().getString("paytime") == null) {
            adatok.getConfigData().set("paytime", false);
            adatok.getConfigData().set("moneytime", 3600);
            adatok.getConfigData().set("money_for_time", 100);
        }
        if (adatok.getConfigData().getString("hide_update") == null) {
            adatok.getConfigData().set("hide_update", false);
        }
        // Default base address for the update check is only written when no update_url is stored,
        // so a customised endpoint survives restarts.
        if (adatok.getConfigData().getString("update_url") == null) {
            adatok.getConfigData().set("update_url", "https://api.curseforge.com/servermods/files?projectIds=");
        }
        if (adatok.getConfigData().getString("lose_money_at_death") == null) {
            adatok.getConfigData().set("lose_money_at_death", true);
        }

        // One save after all groups, so the config file is rewritten once even when several groups
        // were added.
        adatok.saveConfigData();
    }

    /**
     * Seeds the chat message templates using the same sentinel-per-group pattern as
     * createSettings. Texts carry Minecraft § colour codes and %placeholders% that callers fill
     * with String.replace; renaming a placeholder here breaks the matching replace call.
     */
    public void createMessages() {
        // pocket_money is the sentinel for the largest block; if it already exists none of the
        // keys in this block are touched, including ones added to the block later.
        if (adatok.getMessageData().getString("pocket_money") == null) {
            adatok.getMessageData().set("pocket_money", "§2[§fDalriTix§2]§f: Balance: %money% §2%currencytype%");
            adatok.getMessageData().set("bank_money", "§2[§fDalriTix§2]§f: Bank account balance: %money% §2%currencytype%");
            adatok.getMessageData().set("no_bank_account", "§2[§fDalriTix§2]§f: You dont have a bank account.");
            adatok.getMessageData().set("bank_possibilities", "§2[§fDalriTix§2]§f: Possibilities: account, money, bankcard");
            adatok.getMessageData().set("bankcard_possibilities", "§2[§fDalriTix§2]§f: Possibilities: buy, use");
            adatok.getMessageData().set("bank_acc_possibilities", "§2[§fDalriTix§2]§f: Possibilities: create, delete, statistics(stats)");
            adatok.getMessageData().set("bank_money_possibilities", "§2[§fDalriTix§2]§f: Possibilities: transfer, deposit, withdraw");

            // Usage and error texts used by the money and bank commands; the two-argument forms
            // described here must stay in step with the command parsers that send them.
            adatok.getMessageData().set("pay_usage", "§2[§fDalriTix§2]§f: Use: /money pay [player name] [amount]");
            adatok.getMessageData().set("got_bank_account", "§2[§fDalriTix§2]§f: You already have a bank account.");
            adatok.getMessageData().set("dont_have_money", "§2[§fDalriTix§2]§f: You dont have enough money!");
            adatok.getMessageData().set("bank_account_created", "§2[§fDalriTix§2]§f: Your bank account have been created!");
            adatok.getMessageData().set("bank_account_deleted", "§2[§fDalriTix§2]§f: Your bank account have been deleted!");
            adatok.getMessageData().set("bank_stats_line0", "§2==========[§fBank account statistics§2]==========");
            adatok.getMessageData().set("bank_stats_line1", "§2[§fDalriTix§2]§f: Bank account created: %bank_created_time%");
            adatok.getMessageData().set("bank_stats_line2", "§2[§fDalriTix§2]§f: Bank account money: %bank_money%");
            adatok.getMessageData().set("bank_stats_line3", "§2[§fDalriTix§2]§f: Bank account transfers: %bank_transfers%");
            adatok.getMessageData().set("bank_stats_line4", "§2[§fDalriTix§2]§f: Bank account deposits: %bank_deposits%");
            adatok.getMessageData().set("bank_stats_line5", "§2[§fDalriTix§2]§f: Bank account withdraws: %bank_withdraws%");
            adatok.getMessageData().set("type_amount", "§2[§fDalriTix§2]§f: Type in an amount.");
            adatok.getMessageData().set("number_needed", "§2[§fDalriTix§2]§f: You need to type in a number!");
            adatok.getMessageData().set("insufficient_funds", "§2[§fDalriTix§2]§f: Insufficient funds!");
            adatok.getMessageData().set("deposit_success", "§2[§fDalriTix§2]§f: You have deposited %amount% §2%currencytype%");
            adatok.getMessageData().set("withdraw_success", "§2[§fDalriTix§2]§f: You have withdrawn %amount% §2%currencytype%");
            adatok.getMessageData().set("transfer_usage", "§2[§fDalriTix§2]§f: Use: /bank money transfer [player] [amount]");
            adatok.getMessageData().set("no_player", "§2[§fDalriTix§2]§f: Cant find a player with this name.");
            adatok.getMessageData().set("player_no_bank_account", "§2[§fDalriTix§2]§f: Player dont have a bank account.");
            adatok.getMessageData().set("transfer_success_sender", "§2[§fDalriTix§2]§f: You have transfered %amount% §2%currencytype% §fto %targetname%");
            adatok.getMessageData().set("transfer_success_target", "§2[§fDalriTix§2]§f: %sendername% transfered %amount% §2%currencytype% §fto your bank account.");
            adatok.getMessageData().set("pay_success_sender", "§2[§fDalriTix§2]§f: You have transfered %amount% §2%currencytype% §f to %targetname%");
            adatok.getMessageData().set("pay_success_target", "§2[§fDalriTix§2]§f: %sendername% transfered %amount% §2%currencytype% §f to your bank account.");
            adatok.getMessageData().set("bankcard_have", "§2[§fDalriTix§2]§f: You already have a bankcard.");
            adatok.getMessageData().set("no_money_bankcard", "§2[§fDalriTix§2]§f: You dont have enough money.");
            adatok.getMessageData().set("bankcard_purchased", "§2[§fDalriTix§2]§f: You have successfully purchased a bankcard.");
            adatok.getMessageData().set("no_bankcard", "§2[§fDalriTix§2]§f: You dont have a bankcard!");
            adatok.getMessageData().set("bankcard_use", "§2[§fDalriTix§2]§f: From now you using the bankcard!");
            adatok.getMessageData().set("bankcard_notuse", "§2[§fDalriTix§2]§f: From now you not using the bankcard!");

            //setup messages
            adatok.getMessageData().set("plugin_not_ready", "§2[§fDalriTix§2]§f: Plugin setup needed! Type /dalritix setup to start the configuration.");
            // Setup wizard texts walk through currency, starting money, bank prices, paytime and
            // storage choice; each "next" message names the command for the following step, so the
            // chain must be edited as a whole.
            adatok.getMessageData().set("plugin_setup_start", "§2[§fDalriTix§2]§f: Welcome at the setup wizzard, in this setup you can customize the plugin. §cIf you dont want to customize the plugin step by step you can find a DalriTix folder in your server plugin folder. Open the settings.yml file and you can rewrite it easily. §fIf you want to continue this setup just type §2/dalritix currency §fto setup the currency type.");
            adatok.getMessageData().set("setup_currency_syntax", "§2[§fDalriTix§2]§f: Use: §2/dalritix currency [currency name] §fto customize your singular currency, for example: §2Dollar, Coin");
            adatok.getMessageData().set("setup_currency_singular", "§2[§fDalriTix§2]§f: You have successfully customized your singular currency, now type §2/dalritix currency §fagain to customize your plural currency.");
            adatok.getMessageData().set("setup_currency_plural_syntax", "§2[§fDalriTix§2]§f: Use: §2/dalritix currency [currency name] §fto customize your plural currency, for example: §2Dollars, Coins");
            adatok.getMessageData().set("setup_currency_plural", "§2[§fDalriTix§2]§f: You have successfully customized your plural currency, now type §2/dalritix startmoney §fto set the players starting money.");
            adatok.getMessageData().set("setup_money_syntax", "§2[§fDalriTix§2]§f: Use: §2/dalritix startmoney [amount] §fto set the starting money for a player.");
            adatok.getMessageData().set("setup_starting_money", "§2[§fDalriTix§2]§f: You have successfully set the starting money, now type    §2/dalritix bankaccount §fto set the bank account creating price.");
            adatok.getMessageData().set("setup_bank_money_syntax", "§2[§fDalriTix§2]§f: Use: §2/dalritix bankaccount [price] §fto set the bank account creating price.");
            adatok.getMessageData().set("setup_bankacc", "§2[§fDalriTix§2]§f: You have successfully set the bank account creating price, now type §2/dalritix bankcard §fto set the bankcard price.");
            adatok.getMessageData().set("setup_bankcard_syntax", "§2[§fDalriTix§2]§f: Use: §2/dalritix bankcard [price] §fto set the bankcard price.");
            adatok.getMessageData().set("setup_bankcard", "§2[§fDalriTix§2]§f: You have successfully set the bankcard price.");
            adatok.getMessageData().set("setup_folder_finish", "§2[§fDalriTix§2]§f: So you choosed the plugin folder save type. Now the setup is completed, just reload the plugin and it will work. Thanks for using this plugin. :)");
            // MySQL wizard prompts for hostname, port, database, table, username and password in
            // that order, matching the MySQL.* keys seeded by createSettings.
            adatok.getMessageData().set("setup_mysql", "§2[§fDalriTix§2]§f: So you want the §cMySQL §fdatabase, OK. We need to configurate it first, so type §2/dalritix mysql [hostname]§f.");
            adatok.getMessageData().set("mysql_hostname_syntax", "§2[§fDalriTix§2]§f: Use /dalritix mysql [hostname] to tell the plugin where it need to connect.");
            adatok.getMessageData().set("mysql_hostname_next", "§2[§fDalriTix§2]§f: You have set the mysql hostname, now type §2/dalritix mysql [port]§f.");
            adatok.getMessageData().set("mysql_port_syntax", "§2[§fDalriTix§2]§f: Use /dalritix mysql [port] to tell the plugin what port it need to connect.");
            adatok.getMessageData().set("mysql_port_next", "§2[§fDalriTix§2]§f: You have set the mysql port, now type §2/dalritix mysql [database]§f.");
            adatok.getMessageData().set("mysql_database_syntax", "§2[§fDalriTix§2]§f: Use /dalritix mysql [database] to create a database with this name.");
            adatok.getMessageData().set("mysql_database_next", "§2[§fDalriTix§2]§f: You have set the mysql database, now type §2/dalritix mysql [table]§f.");
            adatok.getMessageData().set("mysql_table_syntax", "§2[§fDalriTix§2]§f: Use /dalritix mysql [table] to create a table with this name.");
            adatok.getMessageData().set("mysql_table_next", "§2[§fDalriTix§2]§f: You have set the mysql table, now type §2/dalritix mysql [username]§f.");
            adatok.getMessageData().set("mysql_username_syntax", "§2[§fDalriTix§2]§f: Use /dalritix mysql [username] to tell the plugin which username it can use.");
            adatok.getMessageData().set("mysql_username_next", "§2[§fDalriTix§2]§f: You have set the mysql username, now type §2/dalritix mysql [password]§f.");
            adatok.getMessageData().set("mysql_password_syntax", "§2[§fDalriTix§2]§f: Use /dalritix mysql [password] to tell the plugin which password it can use.");
            adatok.getMessageData().set("mysql_finish", "§2[§fDalriTix§2]§f: You have successfully configured the plugin for the mysql database, reload it and if the datas are correct it will connect to the database. Thanks for using this plugin. :)");

            //player punishment
            adatok.getMessageData().set("money_death", "§2[§fDalriTix§2]§f: You lost all the money from your pocket.");
            //admin money message
            adatok.getMessageData().set("admin_money_syntax", "§2[§fDalriTix§2]§f: Use /admin (set/add)money (pocket/bank) [player name] [amount]");
            // admin_money_given and admin_money_taken are written here and again in the
            // dalritix_usage block; on a fresh file both blocks run and the later write wins,
            // though the texts are identical.
            adatok.getMessageData().set("admin_money_given", "§2[§fDalriTix§2]§f: §2You have set §f%target% §2(%type%)money to §f%amount%§2.");
            adatok.getMessageData().set("admin_money_taken", "§2[§fDalriTix§2]§f: §2Admin §f%from% §2set your (%type%)money to §f%amount%§2.");
            //admin reset message
            adatok.getMessageData().set("admin_reset_syntax", "§2[§fDalriTix§2]§f: Use /admin reset [player name]");
            // %target% and %from% are substituted with the affected player's name and the acting
            // admin's name respectively.
            adatok.getMessageData().set("admin_reset_given", "§2[§fDalriTix§2]§f: §2You have reseted §f%target% §2datas.");
            adatok.getMessageData().set("admin_reset_taken", "§2[§fDalriTix§2]§f: §2Admin §f%from% §2reset your datas to default.");
            //send money for yourself message
            adatok.getMessageData().set("cant_send_yourself", "§2[§fDalriTix§2]§f: You cant send money for yourself.");
            //updates messages
            adatok.getMessageData().set("no_version_available", "§2[§fDalriTix§2]§f: No new version available.");
            // Updater texts; no_updater_permission is also rewritten in the dalritix_usage block
            // below with the same text.
            adatok.getMessageData().set("no_updater_permission", "§2[§fDalriTix§2]§f: You dont have updater permission!");
            adatok.getMessageData().set("already_updated", "§2[§fDalriTix§2]§f: Plugin update already downloaded, restart the server or reload all the plugins to install the update.");
            adatok.getMessageData().set("update_started", "§2[§fDalriTix§2]§f: Download started!");
            adatok.getMessageData().set("update_finished", "§2[§fDalriTix§2]§f: Download finished!");
            adatok.getMessageData().set("version_available", "§2[§fDalriTix§2]§f: New version available! Use: §c/dalritix update §fto update the plugin.");
        }
        // Separate sentinel groups follow so that files that already contain the first block still
        // receive these keys when they are missing.
        if (adatok.getMessageData().getString("paytime") == null) {
            adatok.getMessageData().set("paytime", "§2[§fDalriTix§2]§f: PayTime is here! We added %money% §2%currencytype% §fto your wallet!");
            adatok.getMessageData().set("paytime_timeleft", "§2[§fDalriTix§2]§f: §2%timeleft% §fmin(s) left until you get your plus money!");
            adatok.getMessageData().set("paytime_disabled", "§2[§fDalriTix§2]§f: The PayTime function is disabled!");
        }
        // %onoff% is the only placeholder in this template and is filled with the new state of the
        // update announcer.
        if (adatok.getMessageData().getString("update_hided") == null) {
            adatok.getMessageData().set("update_hided", "§2[§fDalriTix§2]§f: The update announcer has been §2%onoff%§f!");
        }
        // dalritix_usage is the sentinel for the admin and help block; its admin_money_syntax
        // overwrites the shorter form written in the first block when both run.
        if (adatok.getMessageData().getString("dalritix_usage") == null) {
            adatok.getMessageData().set("dalritix_usage", "§2[§fDalriTix§2]§f: Commands: update, hide, admin, setup, version");
            adatok.getMessageData().set("dalritix_admin_usage", "§2[§fDalriTix§2]§f: Admin commands: reset, setmoney, addmoney, delete, check, afkmoney, setbank");
            adatok.getMessageData().set("dalritix_delete_syntax", "§2[§fDalriTix§2]§f: Use /dalritix admin delete [player name]");
            adatok.getMessageData().set("dalritix_check_syntax", "§2[§fDalriTix§2]§f: Use /dalritix admin check [player name]");
            adatok.getMessageData().set("dalritix_player_deleted", "§2[§fDalriTix§2]§f: Player §2%name% §fhas been deleted from the database.");
            adatok.getMessageData().set("your_datas_deleted", "§2[§fDalriTix§2]§f: Your playerdata has been deleted.");
            // These templates back CheckPlayer and CheckPlayerConsole; %created%, %money%,
            // %currency%, %transfers%, %deposits%, %withdraws%, %bankcard%, %bankcarduse% and
            // %paytime% are replaced there.
            adatok.getMessageData().set("dalritix_target_stats", "§2==========[§f%target%s statistics§2]==========");
            adatok.getMessageData().set("dalritix_target_money", "§2[§fDalriTix§2]§f: Money in hand: %money% §2%currency%");
            adatok.getMessageData().set("dalritix_target_bankaccount_created", "§2[§fDalriTix§2]§f: Bank account created: %created%");
            adatok.getMessageData().set("dalritix_target_bankaccount_money", "§2[§fDalriTix§2]§f: Money in bank: %money% §2%currency%");
            adatok.getMessageData().set("dalritix_target_bankaccount_transfers", "§2[§fDalriTix§2]§f: Bank account transfers: %transfers%");
            adatok.getMessageData().set("dalritix_target_bankaccount_deposits", "§2[§fDalriTix§2]§f: Bank account deposits: %deposits%");
            adatok.getMessageData().set("dalritix_target_bankaccount_withdraws", "§2[§fDalriTix§2]§f: Bank account withdraws: %withdraws%");
            adatok.getMessageData().set("dalritix_target_bankaccount_bankcard", "§2[§fDalriTix§2]§f: Have bankcard: %bankcard%");
            adatok.getMessageData().set("dalritix_target_bankaccount_bankcarduse", "§2[§fDalriTix§2]§f: Bankcard in use: %bankcarduse%");
            adatok.getMessageData().set("dalritix_target_paytime", "§2[§fDalriTix§2]§f: Time left until paytime: %paytime% min(s).");
            adatok.getMessageData().set("dalritix_target_no_bankaccount", "§2[§fDalriTix§2]§f: The player dont have a bankaccount.");
            adatok.getMessageData().set("dalritix_version", "§2[§fDalriTix§2]§f: Current version: §2%version%");
            adatok.getMessageData().set("dalritix_richest", "§2==========[§fRichest people§2]==========");
            // Template for each GetTopPeople line: %number% gets the rank, %name% the player,
            // %money% the combined total and %currency% the singular or plural label.
            adatok.getMessageData().set("dalritix_richest_people", "§2TOP §f%number% §2| Name: §f%name% §2| Money: §f%money% §2%currency% ");
            adatok.getMessageData().set("no_updater_permission", "§2[§fDalriTix§2]§f: You dont have updater permission!");
            adatok.getMessageData().set("no_permission", "§2[§fDalriTix§2]§f: You dont have permission for this command!");

            adatok.getMessageData().set("dalritix_money_help1", "§2[§fDalriTix§2]§f: /money -- check your balance.");
            adatok.getMessageData().set("dalritix_money_help2", "§2[§fDalriTix§2]§f: /money pay -- pay money to a player.");
            // The help text promises nine entries, which matches GetTopPeople printing at most
            // ranks 1 to 9.
            adatok.getMessageData().set("dalritix_money_help3", "§2[§fDalriTix§2]§f: /money stats -- check the top 9 richest people.");

            // Sets admin_money_syntax to the /dalritix admin form; being written after the first
            // block, this is the text that remains on a fresh file.
            adatok.getMessageData().set("admin_money_syntax", "§2[§fDalriTix§2]§f: Use /dalritix admin setmoney [pocket/bank] [player name] [amount]");
            adatok.getMessageData().set("admin_addmoney_syntax", "§2[§fDalriTix§2]§f: Use /dalritix admin addmoney [pocket/bank] [player name] [amount]");
            adatok.getMessageData().set("admin_addmoney_given", "§2[§fDalriTix§2]§f: §2You have added §f+%amount% §2(%type%)money to §f%target%.");
            adatok.getMessageData().set("admin_addmoney_taken", "§2[§fDalriTix§2]§f: §2Admin §f%from% §2added you §f+%amount%§2 (%type%)money.");
            adatok.getMessageData().set("admin_money_given", "§2[§fDalriTix§2]§f: §2You have set §f%target% §2(%type%)money to §f%amount%§2.");
            adatok.getMessageData().set("admin_money_taken", "§2[§fDalriTix§2]§f: §2Admin §f%from% §2set your (%type%)money to §f%amount%§2.");
            adatok.getMessageData().set("dalritix_setupneeded", "§2[§fDalriTix§2]§f: First setup the plugin!");
        }
        if (adatok.getMessageData().getString("dalritix_setbank_usage") == null) {
            // dalritix_admin_usage is written in three groups with identical text, so whichever
            // group runs last leaves the same value.
            adatok.getMessageData().set("dalritix_admin_usage", "§2[§fDalriTix§2]§f: Admin commands: reset, setmoney, addmoney, delete, check, afkmoney, setbank");
            adatok.getMessageData().set("dalritix_setbank_usage", "§2[§fDalriTix§2]§f: Use /dalritix admin setbank [world] [true/false]");
            adatok.getMessageData().set("dalritix_no_world", "§2[§fDalriTix§2]§f: World not found with this name!");
            adatok.getMessageData().set("dalritix_bank_enabled", "§2[§fDalriTix§2]§f: Bank commands have been enabled on world§6 %worldname%§f.");
            adatok.getMessageData().set("dalritix_bank_disabled", "§2[§fDalriTix§2]§f: Bank commands have been disabled on world§6 %worldname%§f.");
            adatok.getMessageData().set("dalritix_bank_notenabled", "§2[§fDalriTix§2]§f: The bank function on this world is disabled!");
        }
        if (adatok.getMessageData().getString("admin_afkmoney_syntax") == null) {
            adatok.getMessageData().set("admin_afkmoney_syntax", "§2[§fDalriTix§2]§f: Use /dalritix admin afkmoney [percent]");
            adatok.getMessageData().set("type_percent", "§2[§fDalriTix§2]§f: You need to write a valid percent number.");
            adatok.getMessageData().set("admin_afkmoney_successful", "§2[§fDalriTix§2]§f: %percent% §2percent money removed from the offline players.");
            adatok.getMessageData().set("percent_error", "§2[§fDalriTix§2]§f: You cant set the percent value above 100!");
            // Sentinel admin_afkmoney_syntax guards the AFK-money texts; %percent% in the success
            // message receives the value RemoveAFKmoney was given.
            adatok.getMessageData().set("dalritix_admin_usage", "§2[§fDalriTix§2]§f: Admin commands: reset, setmoney, addmoney, delete, check, afkmoney, setbank");
        }
        if (adatok.getMessageData().getString("setup_paytime") == null) {
            // Paytime wizard steps enable the feature, then set seconds, then the amount, then
            // choose storage; the end message hands over to the MySQL or folder branch.
            adatok.getMessageData().set("setup_paytime", "§2[§fDalriTix§2]§f: Now setup the paytime, if the paytime is active the players get an amount of money every paytime. You can enable/disable the function, set the time interval and set the money that the players will get. Type §2/dalritix paytime [true/false] §fto enable/disable this function.");
            adatok.getMessageData().set("setup_paytime_syntax", "§2[§fDalriTix§2]§f: Type §2/dalritix paytime [true/false] §fto enable/disable this function.");
            adatok.getMessageData().set("setup_paytime_time", "§2[§fDalriTix§2]§f: Now setup the timer in seconds. Type §2/dalritix paytime [time in seconds] §f.");
            adatok.getMessageData().set("setup_paytime_time_syntax", "§2[§fDalriTix§2]§f: Type §2/dalritix paytime [time in seconds] §f.");
            adatok.getMessageData().set("setup_paytime_money", "§2[§fDalriTix§2]§f: Now setup the money value the players will get. Type §2/dalritix paytime [money amount] §f.");
            adatok.getMessageData().set("setup_paytime_money_syntax", "§2[§fDalriTix§2]§f: Type §2/dalritix paytime [money amount] §f.");
            adatok.getMessageData().set("setup_paytime_end", "§2[§fDalriTix§2]§f: §cWhere do you want to save the playerdatas? (MySQL or plugin folder) §fIf you want to save the datas to a §cMySQL §fdatabase, just type §2/dalritix MySQL. §fIf you want to save the datas to the §cplugin folder§f, just type §2 /dalritix folder.");
            // version_available is rewritten here with the same text as in the first block, so
            // either order of groups leaves the same result.
            adatok.getMessageData().set("version_available", "§2[§fDalriTix§2]§f: New version available! Use: §c/dalritix update §fto update the plugin.");
            adatok.getMessageData().set("money_info", "§2[§fDalriTix§2]§f: Use §c/money help §ffor more commands.");
        }
        // Single save after all groups, mirroring createSettings.
        adatok.saveMessageData();
    }

    /**
     * Removing the whole bank subtree makes hasBankAccount return false afterwards and makes
     * getPlayerBankBalance read 0.0; pocket money and paytime under the player are kept.
     */
    public void deleteBankAccount(Player player) {
        adatok.getData().set("players." + player.getName() + ".bank", null);
        adatok.saveData();
    }

    /**
     * Builds "<amount> <label>" with the singular label for 0 to 1 inclusive and the plural
     * otherwise, e.g. 1.0 gives the singular and 2.5 or -3.0 the plural; Double.toString renders
     * whole numbers with ".0".
     */
    public String format(double amount) {
        if (amount <= 1 && amount >= 0) {
            return String.format(Double.toString(amount) + " %s", this.currencySingular());
        }
        return String.format(Double.toString(amount) + " %s", this.currencyPlural());
    }

    /**
     * Reports whether Double.parseDouble accepts the text; note that it accepts forms such as
     * "NaN", "Infinity", "1e3" and surrounding whitespace, so callers that need a plain positive
     * amount must check the parsed value too.
     */
    public boolean isDouble(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * A player counts as having an account when the lookup at "players.<name>.bank" is non-null;
     * createBankAccount creates that path and deleteBankAccount sets it to null, which is how the
     * two stay in agreement.
     */
    public boolean hasBankAccount(String playerName) {
        boolean account = false;
        if (adatok.getData().getString("players." + playerName + ".bank") == null) {
            return account;
        }
        account = true;
        return account;
    }

    /**
     * Linear scan of online players with an exact, case-sensitive name match; returns null when
     * nobody matches, and with duplicates the last match would be kept since the loop does not
     * break.
     */
    public Player getPlayer(String playerName) {
        Player player = null;
        for (Player players : Bukkit.getServer().getOnlinePlayers()) {
            if (players.getName().equals(playerName)) {
                player = players;
            }
        }
        return player;
    }

    /**
     * Same scan as getPlayer but with equalsIgnoreCase, so "steve" finds "Steve"; the MySQL delete
     * branches use this variant while the file branches use the exact one.
     */
    public Player getPlayerIgnoreCase(String playerName) {
        Player player = null;
        for (Player players : Bukkit.getServer().getOnlinePlayers()) {
            if (players.getName().equalsIgnoreCase(playerName)) {
                player = players;
            }
        }
        return player;
    }

    /**
     * Moves money from pocket to bank; negative amounts and amounts above the pocket balance
     * return silently without any message, so callers that want feedback must check these
     * conditions themselves.
     */
    public void playerDeposit(String playerName, double amount) {
        double balance = getPlayerBalance(playerName);

        if (amount < 0) {
            return;
        }
        // An amount equal to the balance passes, emptying the pocket; an amount of 0 also passes
        // and still counts as a deposit.
        if (amount > balance) {
            return;
        }

        // Worked example: pocket 300, bank 50, deposit 100 gives bank 150, pocket 200 and
        // deposits_made incremented by one.
        double finalbalance = adatok.getData().getDouble("players." + playerName + ".bank.money") + amount;
        int deposits = adatok.getData().getInt("players." + playerName + ".bank.deposits_made") + 1;

        adatok.getData().set("players." + playerName + ".bank.money", finalbalance);

        // The pocket result reuses the balance read at the start rather than re-reading the store;
        // nothing writes the pocket in between, so the two agree.
        finalbalance = balance - amount;
        adatok.getData().set("players." + playerName + ".money", finalbalance);

        adatok.getData().set("players." + playerName + ".bank.deposits_made", deposits);

        // One save persists bank, pocket and counter together.
        adatok.saveData();
    }

    /**
     * Mirror of playerDeposit moving money from bank back to pocket; rejects negatives and amounts
     * above the bank balance by returning silently.
     */
    public void playerWithdraw(String playerName, double amount) {
        double bankbalance = getPlayerBankBalance(playerName);
        double balance = getPlayerBalance(playerName);

        if (amount < 0) {
            return;
        }
        if (amount > bankbalance) {
            return;
        }

        // Example: bank 150, pocket 200, withdraw 100 gives bank 50, pocket 300 and withdraws_made
        // plus one; withdrawing exactly the bank balance leaves 0.
        double finalbalance = adatok.getData().getDouble("players." + playerName + ".bank.money") - amount;
        int withdraws = adatok.getData().getInt("players." + playerName + ".bank.withdraws_made") + 1;

        adatok.getData().set("players." + playerName + ".bank.money", finalbalance);

        finalbalance = balance + amount;
        adatok.getData().set("players." + playerName + ".money", finalbalance);

        adatok.getData().set("players." + playerName + ".bank.withdraws_made", withdraws);

        adatok.saveData();
    }

    /**
     * Moves bank money from sender to target; the amount must be non-negative, at most the
     * sender's bank balance, and the target must be online under the exact-case name, otherwise
     * the method returns without changes.
     */
    public void playerTransfer(String senderName, String targetName, double amount) {
        double bankbalance = getPlayerBankBalance(senderName);

        if (amount < 0) {
            return;
        }
        if (amount > bankbalance) {
            return;
        }
        if (getPlayer(targetName) == null) {
            return;
        }

        // Only the sender's transfers_made counter increases; the target's counters are left as
        // they were.
        int transfers = adatok.getData().getInt("players." + senderName + ".bank.transfers_made") + 1;
        double finalbalance = adatok.getData().getDouble("players." + senderName + ".bank.money") - amount;
        adatok.getData().set("players." + senderName + ".bank.money", finalbalance);
        adatok.getData().set("players." + senderName + ".bank.transfers_made", transfers);

        // Example: sender bank 500 sends 120 to a target with bank 30, leaving 380 and 150; a
        // target without a bank.money value is read as 0.0, so it ends with exactly the amount
        // sent.
        finalbalance = adatok.getData().getDouble("players." + targetName + ".bank.money") + amount;
        adatok.getData().set("players." + targetName + ".bank.money", finalbalance);

        adatok.saveData();

    }

    /**
     * Same result as getPlayerBankBalance, reading bank.money and returning 0.0 when absent.
     */
    public double getBankMoney(String playerName) {
        double money = 0;
        money = adatok.getData().getDouble("players." + playerName + ".bank.money");
        return money;
    }

    /**
     * Counts online players by iterating the collection; AddMoney uses a positive count as its
     * entry condition.
     */
    public int OnlinePlayersNumber() {
        int number = 0;
        for (Player players : Bukkit.getServer().getOnlinePlayers()) {
            number++;
        }
        return number;
    }

    /**
     * Deletes a player's stored data on request of an in-game sender and reports back to that
     * sender; when the player is online they are kicked after the confirmation is sent.
     */
    public void DeletePlayer(Player player, String playername) {

        // File branch: the existence test uses the exact key under "players.", so the name's case
        // must match how it was stored.
        if (!Mysql.mysql) {
            if (adatok.getData().getString("players." + playername) == null) {
                player.sendMessage(adatok.getMessageData().getString("no_player"));
                return;
            }
            // Setting the whole player subtree to null removes pocket money, paytime and bank data
            // in one step before saving.
            adatok.getData().set("players." + playername, null);
            adatok.saveData();
            player.sendMessage(adatok.getMessageData().getString("dalritix_player_deleted").replace("%name%", playername));
            // The exact-case getPlayer must match here, otherwise an online player whose data was
            // removed stays connected.
            if (getPlayer(playername) != null) {
                Player target = getPlayer(playername);
                target.kickPlayer(adatok.getMessageData().getString("your_datas_deleted"));
            }
        } else {
            // MySQL branch: the connection is opened before the existence check and opened again
            // before the delete; closeConnection follows the delete.
            Mysql.openConnection();
            if (!Mysql.DataContainsPlayerName(playername)) {
                player.sendMessage(adatok.getMessageData().getString("no_player"));
                return;
            }
            Mysql.openConnection();
            Mysql.MysqlPlayerDelete(playername);
            Mysql.closeConnection();
            player.sendMessage(adatok.getMessageData().getString("dalritix_player_deleted").replace("%name%", playername));
            // The MySQL branch looks up the online player case-insensitively, unlike the file
            // branch above.
            if (getPlayerIgnoreCase(playername) != null) {
                Player target = getPlayerIgnoreCase(playername);
                target.kickPlayer(adatok.getMessageData().getString("your_datas_deleted"));
            }
        }
    }

    /**
     * Console variant of DeletePlayer with the same two branches, writing its feedback to the
     * server logger instead of a chat message.
     */
    public void DeletePlayerConsole(String playername) {

        if (!Mysql.mysql) {
            if (adatok.getData().getString("players." + playername) == null) {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("no_player"));
                return;
            }
            adatok.getData().set("players." + playername, null);
            adatok.saveData();
            Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_player_deleted").replace("%name%", playername));
            if (getPlayer(playername) != null) {
                Player target = getPlayer(playername);
                target.kickPlayer(adatok.getMessageData().getString("your_datas_deleted"));
            }
        } else {
            Mysql.openConnection();
            if (!Mysql.DataContainsPlayerName(playername)) {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("no_player"));
                return;
            }
            Mysql.openConnection();
            Mysql.MysqlPlayerDelete(playername);
            Mysql.closeConnection();
            Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_player_deleted").replace("%name%", playername));
            if (getPlayerIgnoreCase(playername) != null) {
                Player target = getPlayerIgnoreCase(playername);
                target.kickPlayer(adatok.getMessageData().getString("your_datas_deleted"));
            }
        }
    }

    /**
     * Sends the richest-player list to the given player; in file mode it combines pocket and bank
     * money per player, sorts descending and prints up to nine entries, and in MySQL mode it
     * delegates entirely to Mysql.MoneyTop.
     */
    public void GetTopPeople(Player player) {

        if (!Mysql.mysql) {
            // When no players section exists nothing is sent at all, not even the header line.
            if (adatok.getData().getString("players.") == null) {
                return;
            }
            // Counting starts at 1 so the arrays get one more slot than there are players; slot 0
            // is never filled and keeps 0.0, which the print loop skips.
            int helper = 1;

            for (String playername : adatok.getData().getConfigurationSection("players.").getKeys(false)) {
                helper++;
            }
            int darab = helper;

            // penz holds combined totals and nev the matching names at the same index; the two
            // arrays are always swapped together to keep pairs aligned.
            double[] penz = new double[helper];
            String[] nev = new String[helper];

            helper = 1;
            for (String playername : adatok.getData().getConfigurationSection("players.").getKeys(false)) {
                // Players with both pocket and bank money get their sum; players with only pocket
                // money get that; players with no pocket money are left out, so helper can end
                // lower than the array size.
                if (adatok.getData().getString("players." + playername + ".money") != null && adatok.getData().getString("players." + playername + ".bank.money") != null) {

                    penz[helper] = (adatok.getData().getDouble("players." + playername + ".money") + adatok.getData().getDouble("players." + playername + ".bank.money"));
                    nev[helper] = playername;
                    helper++;
                } else if (adatok.getData().getString("players." + playername + ".money") != null && adatok.getData().getString("players." + playername + ".bank.money") == null) {

                    penz[helper] = (adatok.getData().getDouble("players." + playername + ".money"));
                    nev[helper] = playername;
                    helper++;
                }
            }

            // bubble rendezes
            double csere = 0;
            String cserename = "";
            for (int i = helper - 1; i > 1; --i) { // back to front
                for (int j = 1; j < i; ++j) { // front to back
                    // Example: totals [_, 50, 200, 0.5] become [_, 200, 50, 0.5] after the passes,
                    // so slot 1 holds the richest player.
                    if (penz[j] < penz[j + 1]) {
                        csere = penz[j];
                        cserename = nev[j];
                        penz[j] = penz[j + 1];
                        nev[j] = nev[j + 1];
                        penz[j + 1] = csere;
                        nev[j + 1] = cserename;
                    }
                }
            }
            // rendezes vege

            if (darab >= 10) {
                // darab is the player count plus one, capped at 10; since slot 0 is always
                // skipped, at most ranks 1 to 9 appear.
                darab = 10;
            }

            player.sendMessage(adatok.getMessageData().getString("dalritix_richest"));

            for (int x = 0; x < darab; x++) {
                // Zero totals are skipped, which drops slot 0 and any player whose money sums to
                // exactly 0; the rank printed is the slot index, so ranks begin at 1.
                if (penz[x] != 0) {
                    double balance = penz[x];
                    // Singular is used only strictly between 0 and 1 here, so a total of exactly
                    // 1.0 gets the plural label, unlike format, which treats 1 as singular.
                    if (balance < 1 && balance > 0) {
                        player.sendMessage(adatok.getMessageData().getString("dalritix_richest_people").replace("%number%", Integer.toString(x)).replace("%name%", nev[x]).replace("%money%", Double.toString(penz[x])).replace("%currency%", this.currencySingular()));
                    } else {
                        player.sendMessage(adatok.getMessageData().getString("dalritix_richest_people").replace("%number%", Integer.toString(x)).replace("%name%", nev[x]).replace("%money%", Double.toString(penz[x])).replace("%currency%", this.currencyPlural()));
                    }
                }
            }
        } else {
            Mysql.MoneyTop(player);
        }
    }

    /**
     * Reduces money of players who are not online by the given percent and then reports to the
     * admin; in MySQL mode the reduction is delegated to Mysql.RemoveAFKMoney and the report is
     * still sent.
     */
    public void RemoveAFKmoney(Player player, double percent) {

        // talalat marks whether the current stored name belongs to an online player; it is reset
        // after each stored name so the next one starts as offline.
        boolean talalat = false;

        if (!Mysql.mysql) {
            for (String playername : adatok.getData().getConfigurationSection("players.").getKeys(false)) {
                for (Player OnlinePlayers : Bukkit.getServer().getOnlinePlayers()) {
                    // Online detection is case-insensitive; the inner loop stops at the first
                    // match.
                    if (playername.equalsIgnoreCase(OnlinePlayers.getName())) {
                        if (!talalat) {
                            talalat = true;
                        }
                        break;
                    }
                }

                if (!talalat) {
                    double bankmoney = adatok.getData().getDouble("players." + playername + ".bank.money");
                    double pocketmoney = adatok.getData().getDouble("players." + playername + ".money");
                    // Only one balance is cut per player: bank money when positive, otherwise
                    // pocket money, so a player with bank money keeps their pocket untouched.
                    if (bankmoney > 0) {
                        // Example: percent 25 on bank 200 leaves 150; percent 150 on bank 100
                        // gives -50, which the next check raises to 0.
                        bankmoney = bankmoney - (bankmoney * (percent / 100));
                        if (bankmoney < 0) {
                            bankmoney = 0;
                        }
                        adatok.getData().set("players." + playername + ".bank.money", bankmoney);
                    } else if (pocketmoney > 0 && bankmoney <= 0) {
                        // Same reduction applied to pocket money, reached only when the bank
                        // balance is zero or below.
                        pocketmoney = pocketmoney - (pocketmoney * (percent / 100));
                        if (pocketmoney < 0) {
                            pocketmoney = 0;
                        }
                        adatok.getData().set("players." + playername + ".money", pocketmoney);
                    }
                    // Saving happens once per offline player inside the loop, so a large player
                    // list rewrites the file many times.
                    adatok.saveData();
                }
                talalat = false;
            }
        } else {
            Mysql.RemoveAFKMoney(percent);
        }
        // The percent is echoed via Double.toString, so an input of 10 is shown as "10.0".
        String spercent = Double.toString(percent);
        player.sendMessage(adatok.getMessageData().getString("admin_afkmoney_successful").replace("%percent%", spercent));

    }

    /**
     * Console variant of RemoveAFKmoney with the same per-player logic, reporting through the
     * server logger instead of a chat message.
     */
    public void RemoveAFKmoneyConsole(double percent) {

        boolean talalat = false;

        if (!Mysql.mysql) {
            for (String playername : adatok.getData().getConfigurationSection("players.").getKeys(false)) {
                for (Player OnlinePlayers : Bukkit.getServer().getOnlinePlayers()) {
                    if (playername.equalsIgnoreCase(OnlinePlayers.getName())) {
                        if (!talalat) {
                            talalat = true;
                        }
                        break;
                    }
                }

                if (!talalat) {
                    double bankmoney = adatok.getData().getDouble("players." + playername + ".bank.money");
                    double pocketmoney = adatok.getData().getDouble("players." + playername + ".money");
                    if (bankmoney > 0) {
                        bankmoney = bankmoney - (bankmoney * (percent / 100));
                        if (bankmoney < 0) {
                            bankmoney = 0;
                        }
                        adatok.getData().set("players." + playername + ".bank.money", bankmoney);
                    } else if (pocketmoney > 0 && bankmoney <= 0) {
                        pocketmoney = pocketmoney - (pocketmoney * (percent / 100));
                        if (pocketmoney < 0) {
                            pocketmoney = 0;
                        }
                        adatok.getData().set("players." + playername + ".money", pocketmoney);
                    }
                    adatok.saveData();
                }
                talalat = false;
            }
        } else {
            Mysql.RemoveAFKMoney(percent);
        }

        String spercent = Double.toString(percent);
        Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("admin_afkmoney_successful").replace("%percent%", spercent));

    }

    /**
     * Shows a target player's statistics to another player: pocket money, bank details when an
     * account exists, and minutes until the next payout when paytime is enabled. The file branch
     * reads the YAML store; the MySQL branch reads named columns between one openConnection and
     * one closeConnection.
     */
    public void CheckPlayer(Player player, Player target) {

        if (!Mysql.mysql) {
            // All values are read up front even when the target has no bank account; created is
            // then null but is only used inside the bank branch.
            String created = adatok.getData().getString("players." + target.getName() + ".bank.created_time");
            String money = Double.toString(adatok.getData().getDouble("players." + target.getName() + ".money"));
            String bmoney = Double.toString(adatok.getData().getDouble("players." + target.getName() + ".bank.money"));
            String transfers = Integer.toString(adatok.getData().getInt("players." + target.getName() + ".bank.transfers_made"));
            String deposits = Integer.toString(adatok.getData().getInt("players." + target.getName() + ".bank.deposits_made"));
            String withdraws = Integer.toString(adatok.getData().getInt("players." + target.getName() + ".bank.withdraws_made"));
            // Minutes left use integer division: moneytime 3600 with a counter of 1500 gives 2100
            // / 60 = 35, and a counter of 3541 gives 59 / 60 = 0.
            String paytime = Integer.toString((adatok.getConfigData().getInt("moneytime") - adatok.getData().getInt("players." + target.getName() + ".paytime")) / 60);
            String eredmeny = "no";
            String singular = this.currencySingular();
            String plural = this.currencyPlural();

            double balance = adatok.getData().getDouble("players." + target.getName() + ".money");

            player.sendMessage(adatok.getMessageData().getString("dalritix_target_stats").replace("%target%", target.getName()));

            // target money
            if (balance > 0 && balance <= 1) {
                // Pocket money is labelled singular for values greater than 0 up to 1 inclusive,
                // e.g. 0.5 and 1.0; 0 and anything above 1 use the plural.
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_money").replace("%money%", money).replace("%currency%", singular));
            } else {
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_money").replace("%money%", money).replace("%currency%", plural));
            }

            // target bank account
            if (adatok.getData().getString("players." + target.getName() + ".bank") != null) {
                // Account presence uses the same non-null test on the bank path as hasBankAccount.
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_created").replace("%created%", created));
                // target bank balance
                balance = adatok.getData().getDouble("players." + target.getName() + ".bank.money");
                if (balance > 0 && balance <= 1) {
                    player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_money").replace("%money%", bmoney).replace("%currency%", singular));
                } else {
                    player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_money").replace("%money%", bmoney).replace("%currency%", plural));
                }
                // target transfers, deposits, withdraws
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_transfers").replace("%transfers%", transfers));
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_deposits").replace("%deposits%", deposits));
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_withdraws").replace("%withdraws%", withdraws));
                // target bankcard
                if (adatok.getData().getInt("players." + target.getName() + ".bank.bankcard") == 1) {
                    // In file mode the bankcard flags are integers and only 1 means yes; any other
                    // stored number prints "no".
                    eredmeny = "yes";
                }
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_bankcard").replace("%bankcard%", eredmeny));
                // target bankcard usage
                eredmeny = "no";
                if (adatok.getData().getInt("players." + target.getName() + ".bank.bankcard_use") == 1) {
                    eredmeny = "yes";
                }
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_bankcarduse").replace("%bankcarduse%", eredmeny));

            } else {
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_no_bankaccount"));
            }

            // target paytime
            if (adatok.getConfigData().getBoolean("paytime")) {
                // The paytime line is sent only when the paytime config flag is true, although the
                // minutes were computed regardless.
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_paytime").replace("%paytime%", paytime));
            }

        } else {

            // MySQL branch: values come from per-player columns named "Money", "Bank money", "Bank
            // transfers" and so on, read through Mysql_methods while this connection is open.
            Mysql.openConnection();
            String created = Mysql.MysqlRowGetDataString("Bank created", target);
            String money = Double.toString(Mysql.MysqlRowGetDataDouble("Money", target));
            String bmoney = Double.toString(Mysql.MysqlRowGetDataDouble("Bank money", target));
            String transfers = Integer.toString(Mysql.MysqlRowGetDataInt("Bank transfers", target));
            String deposits = Integer.toString(Mysql.MysqlRowGetDataInt("Bank deposits", target));
            String withdraws = Integer.toString(Mysql.MysqlRowGetDataInt("Bank withdraws", target));
            // Same minute calculation as the file branch, with the counter taken from the
            // "PayTime" column instead of the YAML path.
            String paytime = Integer.toString((adatok.getConfigData().getInt("moneytime") - Mysql.MysqlRowGetDataInt("PayTime", target)) / 60);
            String eredmeny = "no";
            String singular = this.currencySingular();
            String plural = this.currencyPlural();

            double balance = Mysql.MysqlRowGetDataDouble("Money", target);

            player.sendMessage(adatok.getMessageData().getString("dalritix_target_stats").replace("%target%", target.getName()));

            // target money
            if (balance > 0 && balance <= 1) {
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_money").replace("%money%", money).replace("%currency%", singular));
            } else {
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_money").replace("%money%", money).replace("%currency%", plural));
            }

            // target bank account
            if (Mysql.MysqlRowGetDataBoolean("Bank", target)) {
                // Here account presence comes from the boolean "Bank" column rather than a path
                // test, so the two storage modes must keep that column in step with bank creation
                // and deletion.
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_created").replace("%created%", created));
                // target bank balance
                balance = Mysql.MysqlRowGetDataDouble("Bank money", target);
                if (balance > 0 && balance <= 1) {
                    player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_money").replace("%money%", bmoney).replace("%currency%", singular));
                } else {
                    player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_money").replace("%money%", bmoney).replace("%currency%", plural));
                }
                // target transfers, deposits, withdraws
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_transfers").replace("%transfers%", transfers));
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_deposits").replace("%deposits%", deposits));
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_withdraws").replace("%withdraws%", withdraws));
                // target bankcard
                if (Mysql.MysqlRowGetDataBoolean("Bankcard", target)) {
                    // Bankcard flags are boolean columns in MySQL mode, unlike the integer 1 used
                    // in the file store.
                    eredmeny = "yes";
                }
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_bankcard").replace("%bankcard%", eredmeny));
                // target bankcard usage
                eredmeny = "no";
                if (Mysql.MysqlRowGetDataBoolean("Bankcarduse", target)) {
                    eredmeny = "yes";
                }
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_bankaccount_bankcarduse").replace("%bankcarduse%", eredmeny));

            } else {
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_no_bankaccount"));
            }

            // target paytime
            if (adatok.getConfigData().getBoolean("paytime")) {
                player.sendMessage(adatok.getMessageData().getString("dalritix_target_paytime").replace("%paytime%", paytime));
            }
            // The connection opened at the start of this branch is closed here after all reads and
            // messages.
            Mysql.closeConnection();

        }
    }

    /**
     * Console variant of CheckPlayer with identical reads, labels and conditions, writing each
     * line to the server logger instead of sending it to a player.
     */
    public void CheckPlayerConsole(Player target) {

        if (!Mysql.mysql) {
            String created = adatok.getData().getString("players." + target.getName() + ".bank.created_time");
            String money = Double.toString(adatok.getData().getDouble("players." + target.getName() + ".money"));
            String bmoney = Double.toString(adatok.getData().getDouble("players." + target.getName() + ".bank.money"));
            String transfers = Integer.toString(adatok.getData().getInt("players." + target.getName() + ".bank.transfers_made"));
            String deposits = Integer.toString(adatok.getData().getInt("players." + target.getName() + ".bank.deposits_made"));
            String withdraws = Integer.toString(adatok.getData().getInt("players." + target.getName() + ".bank.withdraws_made"));
            // Same integer minute calculation as in CheckPlayer, e.g. (3600 - 600) / 60 = 50.
            String paytime = Integer.toString((adatok.getConfigData().getInt("moneytime") - adatok.getData().getInt("players." + target.getName() + ".paytime")) / 60);
            String eredmeny = "no";
            String singular = this.currencySingular();
            String plural = this.currencyPlural();

            double balance = adatok.getData().getDouble("players." + target.getName() + ".money");

            Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_stats").replace("%target%", target.getName()));

            // target money
            if (balance > 0 && balance <= 1) {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_money").replace("%money%", money).replace("%currency%", singular));
            } else {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_money").replace("%money%", money).replace("%currency%", plural));
            }

            // target bank account
            if (adatok.getData().getString("players." + target.getName() + ".bank") != null) {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_created").replace("%created%", created));
                // target bank balance
                balance = adatok.getData().getDouble("players." + target.getName() + ".bank.money");
                if (balance > 0 && balance <= 1) {
                    Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_money").replace("%money%", bmoney).replace("%currency%", singular));
                } else {
                    Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_money").replace("%money%", bmoney).replace("%currency%", plural));
                }
                // target transfers, deposits, withdraws
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_transfers").replace("%transfers%", transfers));
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_deposits").replace("%deposits%", deposits));
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_withdraws").replace("%withdraws%", withdraws));
                // target bankcard
                if (adatok.getData().getInt("players." + target.getName() + ".bank.bankcard") == 1) {
                    eredmeny = "yes";
                }
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_bankcard").replace("%bankcard%", eredmeny));
                // target bankcard usage
                eredmeny = "no";
                if (adatok.getData().getInt("players." + target.getName() + ".bank.bankcard_use") == 1) {
                    eredmeny = "yes";
                }
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_bankcarduse").replace("%bankcarduse%", eredmeny));

            } else {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_no_bankaccount"));
            }

            // target paytime
            if (adatok.getConfigData().getBoolean("paytime")) {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_paytime").replace("%paytime%", paytime));
            }

        } else {

            // MySQL branch of the console check, opening a connection for the column reads and
            // closing it at the end.
            Mysql.openConnection();
            String created = Mysql.MysqlRowGetDataString("Bank created", target);
            String money = Double.toString(Mysql.MysqlRowGetDataDouble("Money", target));
            String bmoney = Double.toString(Mysql.MysqlRowGetDataDouble("Bank money", target));
            String transfers = Integer.toString(Mysql.MysqlRowGetDataInt("Bank transfers", target));
            String deposits = Integer.toString(Mysql.MysqlRowGetDataInt("Bank deposits", target));
            String withdraws = Integer.toString(Mysql.MysqlRowGetDataInt("Bank withdraws", target));
            String paytime = Integer.toString((adatok.getConfigData().getInt("moneytime") - Mysql.MysqlRowGetDataInt("PayTime", target)) / 60);
            String eredmeny = "no";
            String singular = this.currencySingular();
            String plural = this.currencyPlural();

            double balance = Mysql.MysqlRowGetDataDouble("Money", target);

            Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_stats").replace("%target%", target.getName()));

            // target money
            if (balance > 0 && balance <= 1) {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_money").replace("%money%", money).replace("%currency%", singular));
            } else {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_money").replace("%money%", money).replace("%currency%", plural));
            }

            // target bank account
            if (Mysql.MysqlRowGetDataBoolean("Bank", target)) {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_created").replace("%created%", created));
                // target bank balance
                balance = Mysql.MysqlRowGetDataDouble("Bank money", target);
                if (balance > 0 && balance <= 1) {
                    Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_money").replace("%money%", bmoney).replace("%currency%", singular));
                } else {
                    Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_money").replace("%money%", bmoney).replace("%currency%", plural));
                }
                // target transfers, deposits, withdraws
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_transfers").replace("%transfers%", transfers));
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_deposits").replace("%deposits%", deposits));
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_withdraws").replace("%withdraws%", withdraws));
                // target bankcard
                if (Mysql.MysqlRowGetDataBoolean("Bankcard", target)) {
                    eredmeny = "yes";
                }
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_bankcard").replace("%bankcard%", eredmeny));
                // target bankcard usage
                eredmeny = "no";
                if (Mysql.MysqlRowGetDataBoolean("Bankcarduse", target)) {
                    eredmeny = "yes";
                }
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_bankaccount_bankcarduse").replace("%bankcarduse%", eredmeny));

            } else {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_no_bankaccount"));
            }

            // target paytime
            if (adatok.getConfigData().getBoolean("paytime")) {
                Bukkit.getServer().getLogger().info(adatok.getMessageData().getString("dalritix_target_paytime").replace("%paytime%", paytime));
            }
            // Closes the connection opened at the start of this branch.
            Mysql.closeConnection();

        }
    }

    /**
     * Advances each online player's paytime counter by one per call and pays money_for_time when
     * the counter reaches moneytime, then resets it to 0. With moneytime 3600 a player is paid on
     * every 3600th call while online; offline players' counters do not move.
     */
    public void AddMoney() {

        // With nobody online the method does nothing, skipping both storage branches.
        if (this.OnlinePlayersNumber() > 0) {
            if (!Mysql.mysql) {
                for (Player players : Bukkit.getServer().getOnlinePlayers()) {
                    // The counter is written and saved before the threshold check, so progress
                    // persists across restarts even when no payout happens.
                    int time = adatok.getData().getInt("players." + players.getName() + ".paytime");
                    time++;
                    adatok.getData().set("players." + players.getName() + ".paytime", time);
                    adatok.saveData();

                    // The check uses >=, so lowering moneytime below a stored counter triggers a
                    // payout on the next call.
                    if (adatok.getData().getInt("players." + players.getName() + ".paytime") >= adatok.getConfigData().getInt("moneytime")) {
                        // Example: pocket 250 with money_for_time 100 becomes 350, and the counter
                        // is reset in the same save.
                        double money = adatok.getData().getDouble("players." + players.getName() + ".money") + adatok.getConfigData().getDouble("money_for_time");
                        adatok.getData().set("players." + players.getName() + ".paytime", 0);
                        adatok.getData().set("players." + players.getName() + ".money", money);
                        adatok.saveData();

                        // The message shows the configured payout, not the new balance; 0 to 1
                        // uses the singular label, above 1 the plural, and a negative payout sends
                        // no message.
                        double balance = adatok.getConfigData().getDouble("money_for_time");
                        if (balance <= 1 && balance >= 0) {
                            players.sendMessage(adatok.getMessageData().getString("paytime").replace("%money%", Double.toString(balance)).replace("%currencytype%", this.currencySingular()));
                        }
                        if (balance > 1) {
                            players.sendMessage(adatok.getMessageData().getString("paytime").replace("%money%", Double.toString(balance)).replace("%currencytype%", this.currencyPlural()));
                        }
                    }
                }
            } else {
                // MySQL branch: a connection is opened for each online player before reading and
                // incrementing the "PayTime" column.
                for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                    Mysql.openConnection();
                    int time = Mysql.MysqlRowGetDataInt("PayTime", player) + 1;
                    Mysql.MysqlRowUpdateDataInt("PayTime", time, player);

                    // The counter is re-read after the update, so the comparison sees the value
                    // just written.
                    if (Mysql.MysqlRowGetDataInt("PayTime", player) >= adatok.getConfigData().getInt("moneytime")) {
                        // Money is increased and the counter reset in two separate column updates
                        // while the same connection is open.
                        double money = Mysql.MysqlRowGetDataDouble("Money", player) + adatok.getConfigData().getDouble("money_for_time");
                        Mysql.MysqlRowUpdateDataDouble("Money", money, player);
                        Mysql.MysqlRowUpdateDataInt("PayTime", 0, player);

                        double balance = adatok.getConfigData().getDouble("money_for_time");
                        if (balance <= 1 && balance >= 0) {
                            player.sendMessage(adatok.getMessageData().getString("paytime").replace("%money%", Double.toString(balance)).replace("%currencytype%", this.currencySingular()));
                        }
                        if (balance > 1) {
                            player.sendMessage(adatok.getMessageData().getString("paytime").replace("%money%", Double.toString(balance)).replace("%currencytype%", this.currencyPlural()));
                        }
                        // closeConnection is reached only when a payout happened for this player.
                        Mysql.closeConnection(); // close connection after the task
                    }
                }
            }
        }
    }
}
