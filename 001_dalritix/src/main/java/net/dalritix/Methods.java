package net.dalritix;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class Methods 
{
	FileManager adatok = FileManager.getInstance();
	Mysql_methods Mysql = Mysql_methods.getInstance();

	static Methods instance = new Methods();

	public static Methods getInstance()
	{
		return instance;
	}

	public double getPlayerBalance(String name)
	{
		double balance = 0.0;
		balance = adatok.getData().getDouble("players." + name + ".money");
		return balance;
	}
	
	public double getPlayerBankBalance(String name)
	{
		double balance = 0.0;
		balance = adatok.getData().getDouble("players." + name + ".bank.money");
		return balance;
	}
	
	public String currencyPlural()
	{
		String currency = null;
		currency = adatok.getConfigData().getString("currency_name_plural");
		return currency;
	}
	
	public String currencySingular()
	{
		String currency = null;
		currency = adatok.getConfigData().getString("currency_name_singular");
		return currency;
	}
	
	public void createBankAccount(Player player)
	{
		double finalbalance = adatok.getData().getDouble("players." + player.getName() + ".money") - adatok.getConfigData().getDouble("bank_account_create_price");
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		adatok.getData().set("players." + player.getName() + ".bank.created_time", format.format(now));
		adatok.getData().set("players." + player.getName() + ".bank.money", 0);
		adatok.getData().set("players." + player.getName() + ".bank.transfers_made", 0);
		adatok.getData().set("players." + player.getName() + ".bank.deposits_made", 0);
		adatok.getData().set("players." + player.getName() + ".bank.withdraws_made", 0);
		adatok.getData().set("players." + player.getName() + ".bank.bankcard", 0);
		adatok.getData().set("players." + player.getName() + ".bank.bankcard_use", 0);
		adatok.getData().set("players." + player.getName() + ".money", finalbalance);
		adatok.saveData();
	}

	public void createSettings()
	{
		if(adatok.getConfigData().getString("setup_ready") == null)
		{
			adatok.getConfigData().set("setup_ready", false);
			adatok.getConfigData().set("currency_name_singular", "none");
			adatok.getConfigData().set("currency_name_plural", "none");
			adatok.getConfigData().set("starting_money", 0);
			adatok.getConfigData().set("bank_account_create_price", 0);
			adatok.getConfigData().set("bankcard_buy_price", 0);
			adatok.getConfigData().set("MySQL_use", false);
			adatok.getConfigData().set("MySQL.hostname", "none");
			adatok.getConfigData().set("MySQL.port", 0);
			adatok.getConfigData().set("MySQL.database", "none");
			adatok.getConfigData().set("MySQL.table", "none");
			adatok.getConfigData().set("MySQL.username", "none");
			adatok.getConfigData().set("MySQL.password", "none");
		}

		if(adatok.getConfigData().getString("paytime") == null)
		{
			adatok.getConfigData().set("paytime", false);
			adatok.getConfigData().set("moneytime", 3600);
			adatok.getConfigData().set("money_for_time", 100);
		}

		adatok.saveConfigData();
	}

	public void createMessages()
	{
		if(adatok.getMessageData().getString("pocket_money") == null)
		{
			adatok.getMessageData().set("pocket_money", "§2[§fDalriTix§2]§f: Balance: %money% §2%currencytype%");
			adatok.getMessageData().set("bank_money", "§2[§fDalriTix§2]§f: Bank account balance: %money% §2%currencytype%");
			adatok.getMessageData().set("no_bank_account", "§2[§fDalriTix§2]§f: You dont have a bank account.");
			adatok.getMessageData().set("bank_possibilities", "§2[§fDalriTix§2]§f: Possibilities: account, money, bankcard");
			adatok.getMessageData().set("bankcard_possibilities", "§2[§fDalriTix§2]§f: Possibilities: buy, use");
			adatok.getMessageData().set("bank_acc_possibilities", "§2[§fDalriTix§2]§f: Possibilities: create, delete, statistics(stats)");
			adatok.getMessageData().set("bank_money_possibilities", "§2[§fDalriTix§2]§f: Possibilities: transfer, deposit, withdraw");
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
			adatok.getMessageData().set("plugin_not_ready", "§2[§fDalriTix§2]§f: Plugin setup needed! Type /dalritix setup to start the configuration.");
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
			adatok.getMessageData().set("setup_bankcard", "§2[§fDalriTix§2]§f: You have successfully set the bankcard price. §cWhere do you want to save the playerdatas? (MySQL or plugin folder) §fIf you want to save the datas to a §cMySQL §fdatabase, just type §2/dalritix MySQL. §fIf you want to save the datas to the §cplugin folder§f, just type §2  /dalritix folder.");
			adatok.getMessageData().set("setup_folder_finish", "§2[§fDalriTix§2]§f: So you choosed the plugin folder save type. Now the setup is completed, just reload the plugin and it will work. Thanks for using this plugin. :)");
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
			adatok.getMessageData().set("mysql_username_syntax", "§2[§fDalriTix§2]§f: Use /dalritix mysql [password] to tell the plugin which password it can use.");
			adatok.getMessageData().set("mysql_finish", "§2[§fDalriTix§2]§f: You have successfully configured the plugin for the mysql database, reload it and if the datas are correct it will connect to the database. Thanks for using this plugin. :)");
			adatok.getMessageData().set("money_death", "§2[§fDalriTix§2]§f: You lost all the money from your pocket.");
			adatok.getMessageData().set("admin_money_syntax", "§2[§fDalriTix§2]§f: Use /admin money [player name] [amount]");
			adatok.getMessageData().set("admin_money_given", "§2[§fDalriTix§2]§f: §2You have set §f%target% §2money to §f%amount%§2.");
			adatok.getMessageData().set("admin_money_taken", "§2[§fDalriTix§2]§f: §2Admin §f%from% §2set your money to §f%amount%§2.");
			adatok.getMessageData().set("admin_reset_syntax", "§2[§fDalriTix§2]§f: Use /admin reset [player name]");
			adatok.getMessageData().set("admin_reset_given", "§2[§fDalriTix§2]§f: §2You have reseted §f%target% §2datas.");
			adatok.getMessageData().set("admin_reset_taken", "§2[§fDalriTix§2]§f: §2Admin §f%from% §2reset your datas to default.");		
			adatok.getMessageData().set("cant_send_yourself", "§2[§fDalriTix§2]§f: You cant send money for yourself.");
			adatok.getMessageData().set("no_version_available", "§2[§fDalriTix§2]§f: No new version available.");
			adatok.getMessageData().set("no_updater_permission", "§2[§fDalriTix§2]§f: You dont have permission to update.");
			adatok.getMessageData().set("already_updated", "§2[§fDalriTix§2]§f: Plugin update already downloaded, restart the server or reload all the plugins to install the update.");
			adatok.getMessageData().set("update_started", "§2[§fDalriTix§2]§f: Download started!");
			adatok.getMessageData().set("update_finished", "§2[§fDalriTix§2]§f: Download finished!");
			adatok.getMessageData().set("version_available", "§2[§fDalriTix§2]§f: New version available! Use: §c/dalritix update §fto update the plugin.");
		}

		if(adatok.getMessageData().getString("paytime") == null)
		{
			adatok.getMessageData().set("paytime", "§2[§fDalriTix§2]§f: PayTime is here! We added %money% §2%currencytype% §fto your wallet!");
			adatok.getMessageData().set("paytime_timeleft", "§2[§fDalriTix§2]§f: §2%timeleft% §fmin(s) left until you get your plus money!");
			adatok.getMessageData().set("paytime_disabled", "§2[§fDalriTix§2]§f: The PayTime function is disabled!");
		}

		adatok.saveMessageData();
	}
	
	public void deleteBankAccount(Player player)
	{
		adatok.getData().set("players." + player.getName() + ".bank", null);
		adatok.saveData();
	}

	public String format(double amount) 
	{
	    if (amount <= 1 && amount >= 0) {
	        return String.format((Double.toString(amount) + " %s"), currencySingular());
	    }else{
	        return String.format((Double.toString(amount) + " %s"), currencyPlural());
	    }
	}

	public boolean isDouble(String s)
	{
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException nfe) {}
		return false;
	}
	
	public boolean hasBankAccount(String playerName)
	{
		boolean account = false;
		if(adatok.getData().getString("players." + playerName + ".bank") == null)
		{
			return account;
		}

		account = true;
		return account;
	}
	
	public Player getPlayer(String playerName)
	{
		Player player = null;
		for (Player players : Bukkit.getServer().getOnlinePlayers())
		{
			if(players.getName().equals(playerName))
			{
				player = players;
			}
		}
		return player;
	}
	
	public void playerDeposit(String playerName, double amount)
	{
		double balance = getPlayerBalance(playerName);
		
		if(amount < 0)
		{
			return;
		}
		if(amount > balance)
		{
			return;
		}
		
		double finalbalance = adatok.getData().getDouble("players." + playerName + ".bank.money") + amount;
		int deposits = adatok.getData().getInt("players." + playerName + ".bank.deposits_made") + 1;
		
		adatok.getData().set("players." + playerName + ".bank.money", finalbalance);
		finalbalance = balance - amount;
		adatok.getData().set("players." + playerName + ".money", finalbalance);
		adatok.getData().set("players." + playerName + ".bank.deposits_made", deposits);
		adatok.saveData();
	}
	
	public void playerWithdraw(String playerName, double amount)
	{
		double bankbalance = getPlayerBankBalance(playerName);
		double balance = getPlayerBalance(playerName);
		
		if(amount < 0)
		{
			return;
		}
		if(amount > bankbalance)
		{
			return;
		}
		
		double finalbalance = adatok.getData().getDouble("players." + playerName + ".bank.money") - amount;
		int withdraws = adatok.getData().getInt("players." + playerName + ".bank.withdraws_made") + 1;
		
		adatok.getData().set("players." + playerName + ".bank.money", finalbalance);
		finalbalance = balance + amount;
		adatok.getData().set("players." + playerName + ".money", finalbalance);
		adatok.getData().set("players." + playerName + ".bank.withdraws_made", withdraws);
		adatok.saveData();
	}
	
	public void playerTransfer(String senderName, String targetName, double amount)
	{
		double bankbalance = getPlayerBankBalance(senderName);

		if(amount < 0)
		{
			return;
		}
		if(amount > bankbalance)
		{
			return;
		}
		if(getPlayer(targetName) == null)
		{
			return;
		}
		
		int transfers = adatok.getData().getInt("players." + senderName + ".bank.transfers_made") + 1;
		double finalbalance = adatok.getData().getDouble("players." + senderName + ".bank.money") - amount;
		adatok.getData().set("players." + senderName + ".bank.money", finalbalance);
		adatok.getData().set("players." + senderName + ".bank.transfers_made", transfers);
		finalbalance = adatok.getData().getDouble("players." + targetName + ".bank.money") + amount;
		adatok.getData().set("players." + targetName + ".bank.money", finalbalance);
		adatok.saveData();
	}
	
	public double getBankMoney(String playerName)
	{
		double money = 0.0;
		money = adatok.getData().getDouble("players." + playerName + ".bank.money");	
		return money;
	}

	public int OnlinePlayersNumber()
	{
		int number = 0;
		for (Player players : Bukkit.getServer().getOnlinePlayers())
		{
			players.getPlayer();
			number++;
		}	
		return number;
	}
	
	public void AddMoney()
	{
		if(OnlinePlayersNumber() > 0)
		{
			if(!Mysql.mysql)
			{
				for (Player players : Bukkit.getServer().getOnlinePlayers())
				{
					int time = adatok.getData().getInt("players." + players.getName() + ".paytime") + 1;
					adatok.getData().set("players." + players.getName() + ".paytime", time);
					adatok.saveData();
					if(adatok.getData().getInt("players." + players.getName() + ".paytime") >= adatok.getConfigData().getInt("moneytime"))
					{
						double money = adatok.getData().getDouble("players." + players.getName() + ".money") + adatok.getConfigData().getDouble("money_for_time");
						adatok.getData().set("players." + players.getName() + ".paytime", 0);
						adatok.getData().set("players." + players.getName() + ".money", money);
						adatok.saveData();
						double balance = adatok.getConfigData().getDouble("money_for_time");
						if (balance <= 1 && balance >= 0) 
						{
							players.sendMessage(adatok.getMessageData().getString("paytime").replace("%money%", Double.toString(balance)).replace("%currencytype%", currencySingular()));
						}
						if(balance > 1)
						{
							players.sendMessage(adatok.getMessageData().getString("paytime").replace("%money%", Double.toString(balance)).replace("%currencytype%", currencyPlural()));
						}
					}
				}
			}else{
				for (Player players : Bukkit.getServer().getOnlinePlayers())
				{
					Mysql.openConnection();
					int time = Mysql.MysqlRowGetDataInt("PayTime", players) + 1;
					Mysql.MysqlRowUpdateDataInt("PayTime", time, players);
					if(Mysql.MysqlRowGetDataInt("PayTime", players) >= adatok.getConfigData().getInt("moneytime"))
					{
						double money = Mysql.MysqlRowGetDataDouble("Money", players) + adatok.getConfigData().getDouble("money_for_time");
						Mysql.MysqlRowUpdateDataDouble("Money", money, players);
						Mysql.MysqlRowUpdateDataInt("PayTime", 0, players);
						double balance = adatok.getConfigData().getDouble("money_for_time");
						if (balance <= 1 && balance >= 0) 
						{
							players.sendMessage(adatok.getMessageData().getString("paytime").replace("%money%", Double.toString(balance)).replace("%currencytype%", currencySingular()));
						}
						if(balance > 1)
						{
							players.sendMessage(adatok.getMessageData().getString("paytime").replace("%money%", Double.toString(balance)).replace("%currencytype%", currencyPlural()));
						}
						Mysql.closeConnection();
					}
				}
			}
		}	
	}
}
