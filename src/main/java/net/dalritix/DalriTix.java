/*
 * Runs an in-game economy for a Bukkit server, with pocket money, bank accounts, bank cards, timed
 * pay and an admin toolset. Player data lives either in the store from adatok.getData(), under
 * keys "players.<name>...", or in MySQL rows reached through Mysql; the storage code tests
 * Mysql.mysql to pick one. onEnable loads files, may connect MySQL, registers a Vault Economy
 * provider, checks for updates and starts a one-second repeating task. onCommand handles the
 * dalritix, admin, money, paytime and bank commands. Until setup_ready is true it only runs a
 * step-by-step setup wizard, tracked in the setup field, that writes config values.
 */
package net.dalritix;

import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as the plugin main class and as its own event listener, so the join and death handlers
 * below share the singletons and flags held in these fields.
 */
public class DalriTix extends JavaPlugin implements Listener{
	/**
	 * Shared singletons used throughout: Mysql holds the mysql flag, the connection and the row
	 * read/write helpers; met holds balance helpers and message formatting; adatok holds config,
	 * message and player data.
	 */
	Mysql_methods Mysql = Mysql_methods.getInstance();
	Methods met = Methods.getInstance();
	FileManager adatok = FileManager.getInstance();
	/**
	 * Counts runs of the repeating task; it climbs to 60 and is then reset, so the update notice
	 * fires once every 60 runs.
	 */
	int UpdateTimer = 0;
	/**
	 * Copied from the first update check in onEnable; true only when that check reported
	 * UPDATE_AVAILABLE. The static fields here can be read without a plugin instance.
	 */
	public static boolean update = false;
	public static String name = "";
	public static Updater.ReleaseType type = null;
	public static String version = "";
	public static String link = "";
	/**
	 * Holds the current Updater; onEnable creates the checking one and "/dalritix update" replaces
	 * it with a downloading one, and the repeating task reads whichever is current.
	 */
	Updater plugin_update = null;
	/**
	 * Name of the player who started the download, so the finished notice goes to that player
	 * only.
	 */
	String pstarted = null;
	/**
	 * Set once a download has been started; it blocks a second "/dalritix update" and mutes the
	 * periodic update notice.
	 */
	boolean updated = false;
	/**
	 * Set after pstarted has received the update_finished message, so the task sends it only once.
	 */
	boolean megkapta = false;
	/**
	 * Set when the setup wizard finishes; onDisable then kicks every online player.
	 */
	boolean setupkick = false;
	/**
	 * Current setup wizard step, kept only in memory: 0 not started, 1 singular currency, 2 plural
	 * currency, 3 start money, 4 bank account price, 5 bank card price, 6 choose folder or mysql,
	 * 7 to 12 MySQL hostname, port, database, table, username and password.
	 */
	int setup = 0;

	/**
	 * Startup order matters: adatok.setup runs first because every later step reads config or
	 * message data through adatok.
	 */
	@Override
	public void onEnable(){
		adatok.setup(this);
		// Runs before Mysql.mysql is tested below.
		Mysql.GetMysqlDatas();
		met.createMessages();
		met.createSettings();
		// A database connection is attempted only after the setup wizard has finished; before that
		// the plugin only answers wizard commands.
		if (adatok.getConfigData().getBoolean("setup_ready")){
			if (Mysql.mysql){
				Mysql.mysqlConnect();
			}else{
				getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[DalriTix] MySQL not enabled! Saving playerdatas to a file!");
			}
			// If the connection is not up, for example because MySQL was off or the connect
			// failed, the flag is forced to false so every storage branch falls back to the file
			// store for this run.
			if (Mysql.Connected()){
				getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[DalriTix] Connected to MySQL database!");
			}else{
				Mysql.mysql = false;
			}
		}
		// The provider is registered only when Vault is installed, at Highest priority, so callers
		// asking Vault for an Economy are handed this plugin's VaultConnector before providers at
		// lower priority.
		if (Bukkit.getServer().getPluginManager().getPlugin("Vault") != null){
			Bukkit.getServer().getServicesManager().register(Economy.class, new VaultConnector(), this, ServicePriority.Highest);
			getServer().getConsoleSender().sendMessage(String.format(ChatColor.YELLOW+"[Vault][Economy] %s hooked.", getDescription().getName()));
		}
		getServer().getConsoleSender().sendMessage(ChatColor.AQUA+"[DalriTix] Plugin successfully started!");
		// Registers onPlayerDeath and onPlayerConnect; it has to run for the @EventHandler methods
		// of this class to receive events.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		//DevBukkit updater
		plugin_update = new Updater(this, 272731, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
		// The constructor is given NO_DOWNLOAD, so this first check only queries; the static
		// fields below are filled from the latest-file data it returns.
		update = plugin_update.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
		name = plugin_update.getLatestName();
		version = plugin_update.getLatestGameVersion();
		type = plugin_update.getLatestType();
		link = plugin_update.getLatestFileLink();
		// Only logs the check outcome; no branch changes state.
		switch(plugin_update.getResult()){
		case SUCCESS:
			getLogger().info("Update loaded, reload/restart the server to apply the new plugin version.");
			break;
		case NO_UPDATE:
			getLogger().info("No new update(s) for the plugin.");
			break;
		case DISABLED:
			getLogger().info("The updater is disabled!");
			break;
		case FAIL_DOWNLOAD:
			getLogger().info("New update found, but the updater cant download it automatically.");
			break;
		case FAIL_DBO:
			getLogger().info("Cant connect to dev.bukkit.org server!");
			break;
		case FAIL_NOVERSION:
			getLogger().info("An uploaded file did not contain the version!");
			break;
		case UPDATE_AVAILABLE:
			getLogger().info("New update is available!");
			break;
		default:
			break;
		}
		// Delay and period are both 20 ticks, so at the standard 20 ticks per second the body runs
		// about once a second on the main server thread, where it may safely message players.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				// With paytime enabled, met.AddMoney is called on every run, once per second.
				if (adatok.getConfigData().getBoolean("paytime")){
					met.AddMoney();
				}
				// Worked cycle: runs 1 to 59 send nothing, run 60 sends the notice to qualifying
				// players, then the counter is reset to 0 below and the cycle repeats.
				UpdateTimer++;
				for (Player player: Bukkit.getServer().getOnlinePlayers()) {
					if (player.hasPermission("dalritix.update")){
						// A player is notified only if all of these hold: they have
						// dalritix.update, this is the 60th run, an update is available, no
						// download was started, and hide_update is false.
						if (UpdateTimer == 60){
							if (plugin_update.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE){
								if (!updated){
									if (!adatok.getConfigData().getBoolean("hide_update")){
										player.sendMessage(adatok.getMessageData().getString("version_available"));
									}
								}
							}
						}
					}
				}
				// The reset comes after the player loop so every player in this run sees the value
				// 60.
				if (UpdateTimer == 60){
					UpdateTimer = 0;
				}
				// Updater.update_finished is a static flag on Updater. If pstarted is not online,
				// megkapta stays false and the search is repeated each second until that player is
				// found.
				if (Updater.update_finished){
					if (!megkapta){
						for (Player player: Bukkit.getServer().getOnlinePlayers()) {
							if (player.getName().equals(pstarted)){
								player.sendMessage(adatok.getMessageData().getString("update_finished"));
								megkapta = true;
								break;
							}
						}
					}
				}
			}
		}, 20L, 20L);
	}
	
	/**
	 * On shutdown, after the setup wizard has finished, every online player is kicked with a
	 * reconnect notice.
	 */
	@Override
	public void onDisable(){
		if (setupkick){
			for (Player players: Bukkit.getServer().getOnlinePlayers()) {
				players.kickPlayer("Setup ready! Reconnect!");
			}
		}
		// Closes the shared MySQL connection when one is open; any exception is only printed, so
		// shutdown goes on.
		try{
			if(Mysql.connection != null && !Mysql.connection.isClosed()){
				Mysql.connection.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Logged even if closing the connection failed.
		getLogger().info("Plugin stopped!");
	}
	
	/**
	 * When lose_money_at_death is on, a dying player's pocket money is set to zero; bank money is
	 * not touched here.
	 */
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e){
		Player player = e.getEntity();
		if (!adatok.getConfigData().getBoolean("lose_money_at_death")){
			return;
		}
		if (Mysql.mysql == false){
			// The write and the message happen only for a positive balance, so a player already at
			// zero gets no save and no message.
			if (adatok.getData().getDouble("players."+player.getName()+".money") > 0){
				adatok.getData().set("players."+player.getName()+".money", 0);
				adatok.saveData();
				player.sendMessage(adatok.getMessageData().getString("money_death"));
			}
		}else{
			// The connection is opened before the Money row is read.
			Mysql.openConnection();
			if (Mysql.MysqlRowGetDataDouble("Money", player) > 0){
				Mysql.MysqlRowUpdateDataDouble("Money", 0, player);
				player.sendMessage(adatok.getMessageData().getString("money_death"));
				Mysql.closeConnection();
			}
		}
	}
	
	/**
	 * Makes sure a joining player has a data entry, but only after setup is done.
	 */
	@EventHandler
	public void onPlayerConnect(PlayerJoinEvent e){
		Player player = e.getPlayer();
		if (adatok.getConfigData().getBoolean("setup_ready")){
			if (Mysql.mysql == false){
				// A missing "players.<name>" section reads as null and is taken as a first join;
				// the entry is created with money set to starting_money and the paytime counter at
				// 0, then saved.
				if (adatok.getData().getString("players."+player.getName()) == null){
					adatok.getData().set("players."+player.getName()+".money", adatok.getConfigData().getDouble("starting_money"));
					adatok.getData().set("players."+player.getName()+".paytime", 0);
					adatok.saveData();
				}
			}else{
				// In MySQL mode the first-join handling is left to Mysql.FirstJoinedPlayer.
				Mysql.FirstJoinedPlayer(player);
			}
		}
	}
	
	/**
	 * One dispatcher for every command of the plugin. It returns true on every path, so Bukkit
	 * never prints the command's usage text; feedback comes only from the message file.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// player is null for console senders; later branches test it or test sender instanceof
		// Player before using it.
		Player player = sender instanceof Player ? (Player) sender : null;
		if (cmd.getName().equalsIgnoreCase("dalritix")){
			// "/dalritix admin ..." re-enters onCommand as the admin command with the first
			// argument removed, e.g. ["admin","check","Bob"] becomes ["check","Bob"], so both
			// spellings share one code path.
			if (args.length > 0 && args[0].equalsIgnoreCase("admin")){
				return onCommand(sender, getCommand("admin"), label, Arrays.copyOfRange(args, 1, args.length));
			}
			// Console senders skip this block and go to the setup_ready check below.
			if (sender instanceof Player){
				if (args.length == 0){
					return true;
				}
				// Checks run in order: download already started, nothing newer, missing
				// permission; only then does a download start.
				if (args[0].equalsIgnoreCase("update")){
					if (updated == true){
						player.sendMessage(adatok.getMessageData().getString("already_updated"));
						return true;
					}
					// Only NO_UPDATE stops the command here; the other results, such as a failed
					// check, let it go on.
					if (plugin_update.getResult() == Updater.UpdateResult.NO_UPDATE){
						player.sendMessage(adatok.getMessageData().getString("no_version_available"));
						return true;
					}
					if (!player.hasPermission("dalritix.update")){
						player.sendMessage(adatok.getMessageData().getString("no_updater_permission"));
						return true;
					}
					// Replaces the checking updater with one built in NO_VERSION_CHECK mode with
					// its last argument true; the repeating task then sees this object's result
					// and the finished flag.
					plugin_update = new Updater(this, 272731, this.getFile(), Updater.UpdateType.NO_VERSION_CHECK, true);
					plugin_update.getResult();
					pstarted = player.getName();
					// Marks the download as started, which blocks a second run and mutes the
					// periodic notice.
					updated = true;
					player.sendMessage(adatok.getMessageData().getString("update_started"));
					return true;
				}
				if (args[0].equalsIgnoreCase("version")){
					// The version shown comes from adatok.getDesc(), not from the updater.
					player.sendMessage(adatok.getMessageData().getString("dalritix_version").replace("%version%", adatok.getDesc().getVersion()));
					return true;
				}
				if (args[0].equalsIgnoreCase("hide")){
					if (!player.hasPermission("dalritix.update")){
						player.sendMessage(adatok.getMessageData().getString("no_updater_permission"));
						return true;
					}
					// Flips the stored hide_update value and saves it; the reply says "disabled"
					// when notices are now hidden and "enabled" when they are shown again.
					boolean hide = !adatok.getConfigData().getBoolean("hide_update");
					adatok.getConfigData().set("hide_update", hide);
					adatok.saveConfigData();
					player.sendMessage(adatok.getMessageData().getString("update_hided").replace("%onoff%", hide ? "disabled" : "enabled"));
					return true;
				}
				// Update, version and hide are handled above and stay open to everyone. Past this
				// point, while the wizard is running (setup > 0) or setup is not ready, only
				// dalritix.admin holders go on; once setup is ready and setup is 0, everyone
				// passes.
				if ((setup > 0 || adatok.getConfigData().getBoolean("setup_ready") == false) && !player.hasPermission("dalritix.admin")){
					player.sendMessage(adatok.getMessageData().getString("no_permission"));
					return true;
				}
				// The wizard can start only once per run: setup must be 0 and setup_ready false.
				if (args[0].equalsIgnoreCase("setup") && adatok.getConfigData().getBoolean("setup_ready") == false && setup == 0){
					player.sendMessage(adatok.getMessageData().getString("plugin_setup_start"));
					setup = 1;
					return true;
				}
				// Steps 1 and 2 both take the keyword "currency", and the step counter decides
				// which one is meant: the first call stores the singular name, the second the
				// plural. Exactly one value is needed, so a name with spaces arrives as several
				// arguments and is rejected.
				if (args[0].equalsIgnoreCase("currency") && setup == 1){
					if (args.length != 2){
						player.sendMessage(adatok.getMessageData().getString("setup_currency_syntax"));
						return true;
					}
					// Each wizard step saves the config at once, so values written so far survive
					// a restart, but the setup counter does not and starts again at 0.
					adatok.getConfigData().set("currency_name_singular", args[1]);
					adatok.saveConfigData();
					player.sendMessage(adatok.getMessageData().getString("setup_currency_singular"));
					setup = 2;
					return true;
				}
				if (args[0].equalsIgnoreCase("currency") && setup == 2){
					if (args.length != 2){
						player.sendMessage(adatok.getMessageData().getString("setup_currency_plural_syntax"));
						return true;
					}
					adatok.getConfigData().set("currency_name_plural", args[1]);
					adatok.saveConfigData();
					player.sendMessage(adatok.getMessageData().getString("setup_currency_plural"));
					setup = 3;
					return true;
				}
				if (args[0].equalsIgnoreCase("startmoney") && setup == 3){
					// met.isDouble is checked before parseDouble, so only strings it accepts are
					// parsed.
					if (args.length != 2 || met.isDouble(args[1]) == false){
						player.sendMessage(adatok.getMessageData().getString("setup_money_syntax"));
						return true;
					}
					adatok.getConfigData().set("starting_money", Double.parseDouble(args[1]));
					adatok.saveConfigData();
					player.sendMessage(adatok.getMessageData().getString("setup_starting_money"));
					setup = 4;
					return true;
				}
				if (args[0].equalsIgnoreCase("bankaccount") && setup == 4){
					if (args.length != 2 || met.isDouble(args[1]) == false){
						player.sendMessage(adatok.getMessageData().getString("setup_bank_money_syntax"));
						return true;
					}
					adatok.getConfigData().set("bank_account_create_price", Double.parseDouble(args[1]));
					adatok.saveConfigData();
					player.sendMessage(adatok.getMessageData().getString("setup_bankacc"));
					setup = 5;
					return true;
				}
				if (args[0].equalsIgnoreCase("bankcard") && setup == 5){
					if (args.length != 2 || met.isDouble(args[1]) == false){
						player.sendMessage(adatok.getMessageData().getString("setup_bankcard_syntax"));
						return true;
					}
					adatok.getConfigData().set("bankcard_buy_price", Double.parseDouble(args[1]));
					adatok.saveConfigData();
					player.sendMessage(adatok.getMessageData().getString("setup_bankcard"));
					// After the bank card price two prompts are sent together; the next step waits
					// for either "mysql" or "folder".
					player.sendMessage(adatok.getMessageData().getString("setup_paytime_end"));
					setup = 6;
					return true;
				}
				// Steps 6 to 12 all use the keyword "mysql". At step 6 it only shows the prompt
				// and moves to 7; each later call stores one value and moves on one step.
				if (args[0].equalsIgnoreCase("mysql") && setup >= 6){
					if (setup == 6){
						player.sendMessage(adatok.getMessageData().getString("setup_mysql"));
						setup = 7;
						return true;
					}else if (setup == 7){
						if (args.length != 2){
							player.sendMessage(adatok.getMessageData().getString("mysql_hostname_syntax"));
							return true;
						}
						adatok.getConfigData().set("MySQL.hostname", args[1]);
						adatok.saveConfigData();
						player.sendMessage(adatok.getMessageData().getString("mysql_hostname_next"));
						setup = 8;
						return true;
					}else if(setup == 8){
						// The port must be digits only, so "3306" is accepted while "-1" or "33a"
						// gets the syntax message.
						if (args.length != 2 || args[1].matches("[0-9]+") == false){
							player.sendMessage(adatok.getMessageData().getString("mysql_port_syntax"));
							return true;
						}
						adatok.getConfigData().set("MySQL.port", Integer.parseInt(args[1]));
						adatok.saveConfigData();
						player.sendMessage(adatok.getMessageData().getString("mysql_port_next"));
						setup = 9;
						return true;
					}else if(setup == 9){
						if (args.length != 2){
							player.sendMessage(adatok.getMessageData().getString("mysql_database_syntax"));
							return true;
						}
						adatok.getConfigData().set("MySQL.database", args[1]);
						adatok.saveConfigData();
						player.sendMessage(adatok.getMessageData().getString("mysql_database_next"));
						setup = 10;
						return true;
					}else if(setup == 10){
						if (args.length != 2){
							player.sendMessage(adatok.getMessageData().getString("mysql_table_syntax"));
							return true;
						}
						adatok.getConfigData().set("MySQL.table", args[1]);
						adatok.saveConfigData();
						player.sendMessage(adatok.getMessageData().getString("mysql_table_next"));
						setup = 11;
						return true;
					}else if(setup == 11){
						if (args.length != 2){
							player.sendMessage(adatok.getMessageData().getString("mysql_username_syntax"));
							return true;
						}
						adatok.getConfigData().set("MySQL.username", args[1]);
						adatok.saveConfigData();
						player.sendMessage(adatok.getMessageData().getString("mysql_username_next"));
						setup = 12;
						return true;
					}else if(setup == 12){
						if (args.length != 2){
							player.sendMessage(adatok.getMessageData().getString("mysql_password_syntax"));
							return true;
						}
						// The last MySQL step stores the password and sets MySQL_use and
						// setup_ready; no connection is made now, onEnable does that on the next
						// start, and setupkick makes the shutdown kick players.
						adatok.getConfigData().set("MySQL.password", args[1]);
						adatok.saveConfigData();
						player.sendMessage(adatok.getMessageData().getString("mysql_finish"));
						adatok.getConfigData().set("MySQL_use", true);
						adatok.getConfigData().set("setup_ready", true);
						adatok.saveConfigData();
						setupkick = true;
						return true;
					}
				}
				// The folder choice ends the wizard without MySQL. There is no return here, so
				// control goes on to the checks below; setup_ready is now true, none of the later
				// command names match "dalritix", and the method ends with return true.
				if (args[0].equalsIgnoreCase("folder") && setup == 6){
					player.sendMessage(adatok.getMessageData().getString("setup_folder_finish"));
					adatok.getConfigData().set("MySQL_use", false);
					adatok.getConfigData().set("setup_ready", true);
					adatok.saveConfigData();
					setupkick = true;
				}
			}
		}
		// While setup is not ready, every other command stops here. plugin_not_ready is shown only
		// before the wizard starts; during the wizard, input that no step matched is silently
		// ignored.
		if (adatok.getConfigData().getBoolean("setup_ready") == false){
			if (setup == 0){
				sender.sendMessage(adatok.getMessageData().getString("plugin_not_ready"));
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("admin")){
			if (args.length == 0){
				return true;
			}
			// The console always passes; players need dalritix.admin. Players without it fall
			// through to the final return and get no reply.
			if (player == null || player.hasPermission("dalritix.admin")){
				if (args[0].equalsIgnoreCase("delete")){
					if (args.length != 2){
						sender.sendMessage(adatok.getMessageData().getString("dalritix_delete_syntax"));
						return true;
					}
					// delete, check and afkmoney each have a console variant and a variant that
					// reports back to the calling player.
					if (player == null){
						met.DeletePlayerConsole(args[1]);
					}else{
						met.DeletePlayer(player, args[1]);
					}
					return true;
				}
				if (args[0].equalsIgnoreCase("check")){
					if (args.length != 2){
						sender.sendMessage(adatok.getMessageData().getString("dalritix_check_syntax"));
						return true;
					}
					// met.getPlayer returns null when the named player cannot be found; that null
					// check guards every later call on the result.
					if (met.getPlayer(args[1]) == null){
						sender.sendMessage(adatok.getMessageData().getString("no_player"));
						return true;
					}
					if (player == null){
						met.CheckPlayerConsole(met.getPlayer(args[1]));
					}else{
						met.CheckPlayer(player, met.getPlayer(args[1]));
					}
					return true;
				}
				if (args[0].equalsIgnoreCase("afkmoney")){
					if (args.length != 2){
						sender.sendMessage(adatok.getMessageData().getString("admin_afkmoney_syntax"));
						return true;
					}
					if (met.isDouble(args[1]) == false){
						sender.sendMessage(adatok.getMessageData().getString("type_percent"));
						return true;
					}
					double percent = Double.parseDouble(args[1]);
					// Values above 100 are rejected; any other number met.isDouble accepts is
					// passed on unchanged.
					if (percent > 100){
						sender.sendMessage(adatok.getMessageData().getString("percent_error"));
						return true;
					}
					if (player == null){
						met.RemoveAFKmoneyConsole(percent);
					}else{
						met.RemoveAFKmoney(player, percent);
					}
					return true;
				}
				// The admin subcommands below reply with player.sendMessage and use
				// player.getName, so console senders stop here without a reply.
				if (player == null){
					return true;
				}
				// "money" and its alias "mny" overwrite the target's pocket balance with the
				// amount instead of adding to it; e.g. a balance of 40 and "money Bob 5" leave 5.
				if (args[0].equalsIgnoreCase("money") || args[0].equalsIgnoreCase("mny")){
					if (args.length != 3){
						player.sendMessage(adatok.getMessageData().getString("admin_money_syntax"));
						return true;
					}
					if (met.getPlayer(args[1]) == null){
						player.sendMessage(adatok.getMessageData().getString("no_player"));
						return true;
					}
					if (met.isDouble(args[2]) == false){
						player.sendMessage(adatok.getMessageData().getString("type_amount"));
						return true;
					}
					double amount = Double.parseDouble(args[2]);
					if (Mysql.mysql == false){
						adatok.getData().set("players."+met.getPlayer(args[1]).getName()+".money", amount);
						adatok.saveData();
						
						player.sendMessage(adatok.getMessageData().getString("admin_money_given").replace("%amount%", Double.toString(amount)).replace("%target%", args[1]).replace("%type%", "pocket"));
						met.getPlayer(args[1]).sendMessage(adatok.getMessageData().getString("admin_money_taken").replace("%amount%", Double.toString(amount)).replace("%from%", player.getName()).replace("%type%", "pocket"));
						return true;
					}else{
						Mysql.openConnection();
						Mysql.MysqlRowUpdateDataDouble("Money", amount, met.getPlayer(args[1]));
						player.sendMessage(adatok.getMessageData().getString("admin_money_given").replace("%amount%", Double.toString(amount)).replace("%target%", args[1]).replace("%type%", "pocket"));
						met.getPlayer(args[1]).sendMessage(adatok.getMessageData().getString("admin_money_taken").replace("%amount%", Double.toString(amount)).replace("%from%", player.getName()).replace("%type%", "pocket"));
						Mysql.closeConnection();
						return true;
					}
				}
				// One branch serves both setmoney and addmoney; add picks both the arithmetic and
				// the message key prefix, e.g. "admin_addmoney_syntax" versus
				// "admin_money_syntax", and the same for _given and _taken.
				if (args[0].equalsIgnoreCase("setmoney") || args[0].equalsIgnoreCase("addmoney")){
					boolean add = args[0].equalsIgnoreCase("addmoney");
					String key = add ? "admin_addmoney" : "admin_money";
					// Exactly four arguments are needed: subcommand, "pocket" or "bank", player
					// name and amount.
					if (args.length != 4 || !(args[1].equalsIgnoreCase("pocket") || args[1].equalsIgnoreCase("bank"))){
						player.sendMessage(adatok.getMessageData().getString(key+"_syntax"));
						return true;
					}
					Player target = met.getPlayer(args[2]);
					if (target == null){
						player.sendMessage(adatok.getMessageData().getString("no_player"));
						return true;
					}
					if (met.isDouble(args[3]) == false){
						player.sendMessage(adatok.getMessageData().getString("type_amount"));
						return true;
					}
					boolean bank = args[1].equalsIgnoreCase("bank");
					// Bank changes need the target to own a bank account, looked up in whichever
					// store is active.
					if (bank && !(Mysql.mysql ? Mysql.MysqlRowGetDataBoolean("Bank", target) : met.hasBankAccount(target.getName()))){
						player.sendMessage(adatok.getMessageData().getString("player_no_bank_account"));
						return true;
					}
					double amount = Double.parseDouble(args[3]);
					if (Mysql.mysql == false){
						// Example: "addmoney bank Bob 5" with Bob's bank at 10 writes 15 to
						// "players.Bob.bank.money"; "setmoney bank Bob 5" writes 5.
						String path = "players."+target.getName()+(bank ? ".bank.money" : ".money");
						adatok.getData().set(path, add ? adatok.getData().getDouble(path) + amount : amount);
						adatok.saveData();
					}else{
						// In MySQL mode the same choice selects the column "Bank money" or
						// "Money"; for add the current value is read first and the sum written
						// back.
						String row = bank ? "Bank money" : "Money";
						Mysql.MysqlRowUpdateDataDouble(row, add ? Mysql.MysqlRowGetDataDouble(row, target) + amount : amount, target);
					}
					// The messages show the amount given, not the resulting balance.
					player.sendMessage(adatok.getMessageData().getString(key+"_given").replace("%amount%", Double.toString(amount)).replace("%target%", target.getName()).replace("%type%", bank ? "bank" : "pocket"));
					target.sendMessage(adatok.getMessageData().getString(key+"_taken").replace("%amount%", Double.toString(amount)).replace("%from%", player.getName()).replace("%type%", bank ? "bank" : "pocket"));
					return true;
				}
				// Resets the target to a fresh account: the file branch deletes the whole
				// "players.<name>" section, saves, then writes money = starting_money. Keys not
				// written again, such as paytime, read as their defaults afterwards.
				if (args[0].equalsIgnoreCase("reset")){
					if (args.length != 2){
						player.sendMessage(adatok.getMessageData().getString("admin_reset_syntax"));
						return true;
					}
					if (met.getPlayer(args[1]) == null){
						player.sendMessage(adatok.getMessageData().getString("no_player"));
						return true;
					}
					if (Mysql.mysql == false){
						adatok.getData().set("players."+met.getPlayer(args[1]).getName(), null);
						adatok.saveData();
						adatok.getData().set("players."+met.getPlayer(args[1]).getName()+".money", adatok.getConfigData().getDouble("starting_money"));
						adatok.saveData();
						player.sendMessage(adatok.getMessageData().getString("admin_reset_given").replace("%target%", args[1]));
						met.getPlayer(args[1]).sendMessage(adatok.getMessageData().getString("admin_reset_taken").replace("%from%", player.getName()));
						return true;
					}else{
						// In MySQL mode the row data is removed and then rebuilt through the same
						// first-join routine used on join.
						Mysql.removePlayerDatas(met.getPlayer(args[1]));
						Mysql.FirstJoinedPlayer(met.getPlayer(args[1]));
						player.sendMessage(adatok.getMessageData().getString("admin_reset_given").replace("%target%", args[1]));
						met.getPlayer(args[1]).sendMessage(adatok.getMessageData().getString("admin_reset_taken").replace("%from%", player.getName()));
						return true;
					}
				}
			}
			// Any admin call not matched above ends here with no reply.
			return true;
		}
		// Balance display, stats and payments are for players only; console senders skip every
		// branch below that tests sender instanceof Player.
		if (cmd.getName().equalsIgnoreCase("money") && sender instanceof Player){
			if (args.length == 0){
				if (!player.hasPermission("dalritix.use")){
					return true;
				}
				if (Mysql.mysql == false){
					double balance = met.getPlayerBalance(player.getName());
					// Wording rule used across this method: amounts from 0 to 1 inclusive take the
					// singular currency name, amounts above 1 the plural. Example: 1.0 gives
					// singular, 1.5 plural; a negative balance matches neither test and no pocket
					// line is shown.
					if (balance <= 1.0 && balance >= 0.0){
						player.sendMessage(adatok.getMessageData().getString("pocket_money").replace("%money%", Double.toString(met.getPlayerBalance(player.getName()))).replace("%currencytype%", met.currencySingular()));
					}
					if(balance > 1.0){
						player.sendMessage(adatok.getMessageData().getString("pocket_money").replace("%money%", Double.toString(met.getPlayerBalance(player.getName()))).replace("%currencytype%", met.currencyPlural()));
					}
					// The bank line follows the same wording rule; met.getBankMoney picks the
					// wording and met.getPlayerBankBalance gives the shown number.
					if (met.hasBankAccount(player.getName())){
						if (met.getBankMoney(player.getName()) >= 0.0 && met.getBankMoney(player.getName()) <= 1.0){
							player.sendMessage(adatok.getMessageData().getString("bank_money").replace("%money%", Double.toString(met.getPlayerBankBalance(player.getName()))).replace("%currencytype%", met.currencySingular()));
							return true;
						}else if(met.getBankMoney(player.getName()) > 1.0){
							player.sendMessage(adatok.getMessageData().getString("bank_money").replace("%money%", Double.toString(met.getPlayerBankBalance(player.getName()))).replace("%currencytype%", met.currencyPlural()));
							return true;
						}
					}else{
						player.sendMessage(adatok.getMessageData().getString("no_bank_account"));
					}
					return true;
				}else{
					// The MySQL branch follows the same steps, reading the Money, Bank and Bank
					// money columns; the connection is closed before each return.
					Mysql.openConnection();
					double balance = Mysql.MysqlRowGetDataDouble("Money", player);
					if (balance <= 1.0 && balance >= 0.0){
						player.sendMessage(adatok.getMessageData().getString("pocket_money").replace("%money%", Double.toString(balance)).replace("%currencytype%", met.currencySingular()));
					}
					if (balance > 1.0){
						player.sendMessage(adatok.getMessageData().getString("pocket_money").replace("%money%", Double.toString(balance)).replace("%currencytype%", met.currencyPlural()));
					}
					if (Mysql.MysqlRowGetDataBoolean("Bank", player) == true){
						balance = Mysql.MysqlRowGetDataDouble("Bank money", player);
						if (Mysql.MysqlRowGetDataDouble("Bank money", player) >= 0.0 && Mysql.MysqlRowGetDataDouble("Bank money", player) <= 1.0){
							player.sendMessage(adatok.getMessageData().getString("bank_money").replace("%money%", Double.toString(balance)).replace("%currencytype%", met.currencySingular()));
							Mysql.closeConnection();
							return true;
						}else if (Mysql.MysqlRowGetDataDouble("Bank money", player) > 1.0){
							player.sendMessage(adatok.getMessageData().getString("bank_money").replace("%money%", Double.toString(balance)).replace("%currencytype%", met.currencyPlural()));
							Mysql.closeConnection();
							return true;
						}
					}else{
						player.sendMessage(adatok.getMessageData().getString("no_bank_account"));
					}
					Mysql.closeConnection();
					return true;
				}
			}
			if (args.length > 0 && args[0].equalsIgnoreCase("stats") && player.hasPermission("dalritix.use")){
				met.GetTopPeople(player);
				return true;
			}
			// Pay takes "pay <player> <amount>"; with more than three arguments this branch is
			// skipped and the command ends with no reply.
			if (args.length > 0 && args[0].equalsIgnoreCase("pay") && args.length <= 3){
				if (!player.hasPermission("dalritix.use")){
					return true;
				}
				if (Mysql.mysql == false){
					// Checks in order: argument count, target online, amount numeric, not paying
					// oneself, amount positive, enough pocket money. A zero or negative amount
					// returns with no message.
					if (args.length == 1 || args.length == 2){
						player.sendMessage(adatok.getMessageData().getString("pay_usage"));
						return true;
					}
					if (met.getPlayer(args[1]) == null){
						player.sendMessage(adatok.getMessageData().getString("no_player"));
						return true;
					}
					if (met.isDouble(args[2]) == false){
						player.sendMessage(adatok.getMessageData().getString("type_amount"));
						return true;
					}
					if (met.getPlayer(args[1]).getName().equals(player.getName())){
						player.sendMessage(adatok.getMessageData().getString("cant_send_yourself"));
						return true;
					}
					double amount = Double.parseDouble(args[2]);
					double balance = met.getPlayerBalance(player.getName());
					if (amount <= 0){
						return true;
					}
					if (amount > balance){
						player.sendMessage(adatok.getMessageData().getString("insufficient_funds"));
						return true;
					}
					// Example: sender has 10 and pays 4, so the sender's entry becomes 6 and the
					// target's grows by 4. Both entries are set before one saveData call, which
					// writes the two changes together.
					balance = balance - amount;
					adatok.getData().set("players."+player.getName()+".money", balance);
					balance = met.getPlayerBalance(met.getPlayer(args[1]).getName());
					balance = balance + amount;
					adatok.getData().set("players."+met.getPlayer(args[1]).getName()+".money", balance);
					adatok.saveData();

					if(amount <= 1.0 && amount >= 0.0){
						player.sendMessage(adatok.getMessageData().getString("pay_success_sender").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()).replace("%targetname%", met.getPlayer(args[1]).getName()));
						met.getPlayer(args[1]).sendMessage(adatok.getMessageData().getString("pay_success_target").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()).replace("%sendername%", player.getName()));
						return true;
					}
					if(amount > 1.0){
						player.sendMessage(adatok.getMessageData().getString("pay_success_sender").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()).replace("%targetname%", met.getPlayer(args[1]).getName()));
						met.getPlayer(args[1]).sendMessage(adatok.getMessageData().getString("pay_success_target").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()).replace("%sendername%", player.getName()));
						return true;
					}
				}else{
					// The MySQL branch opens the connection first and closes it on each early exit
					// and after the two updates.
					Mysql.openConnection();
					if (args.length != 3){
						player.sendMessage(adatok.getMessageData().getString("pay_usage"));
						Mysql.closeConnection();
						return true;
					}
					if (met.getPlayer(args[1]) == null){
						player.sendMessage(adatok.getMessageData().getString("no_player"));
						Mysql.closeConnection();
						return true;
					}
					if (met.isDouble(args[2]) == false){
						player.sendMessage(adatok.getMessageData().getString("type_amount"));
						Mysql.closeConnection();
						return true;
					}
					if (met.getPlayer(args[1]).getName().equals(player.getName())){
						player.sendMessage(adatok.getMessageData().getString("cant_send_yourself"));
						Mysql.closeConnection();
						return true;
					}
					double amount = Double.parseDouble(args[2]);
					double balance = Mysql.MysqlRowGetDataDouble("Money", player);
					if (amount <= 0){
						Mysql.closeConnection();
						return true;
					}
					if (amount > balance){
						player.sendMessage(adatok.getMessageData().getString("insufficient_funds"));
						Mysql.closeConnection();
						return true;
					}
					// The sender's row is written before the target's row is read; the two are
					// separate players, as checked above, so the reads do not interfere.
					balance = balance - amount;
					Mysql.MysqlRowUpdateDataDouble("Money", balance, player);
					balance = Mysql.MysqlRowGetDataDouble("Money", met.getPlayer(args[1]));
					balance = balance + amount;
					Mysql.MysqlRowUpdateDataDouble("Money", balance, met.getPlayer(args[1]));
					Mysql.closeConnection();

					if(amount <= 1.0 && amount >= 0.0){
						player.sendMessage(adatok.getMessageData().getString("pay_success_sender").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()).replace("%targetname%", met.getPlayer(args[1]).getName()));
						met.getPlayer(args[1]).sendMessage(adatok.getMessageData().getString("pay_success_target").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()).replace("%sendername%", player.getName()));
						return true;
					}
					if(amount > 1.0){
						player.sendMessage(adatok.getMessageData().getString("pay_success_sender").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()).replace("%targetname%", met.getPlayer(args[1]).getName()));
						met.getPlayer(args[1]).sendMessage(adatok.getMessageData().getString("pay_success_target").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()).replace("%sendername%", player.getName()));
						return true;
					}
				}
			}
		}
		// Shows how long until the next timed payment, or paytime_disabled when that feature is
		// off.
		if (cmd.getName().equalsIgnoreCase("paytime") && sender instanceof Player){
			if (!player.hasPermission("dalritix.use")){
				return true;
			}
			if (adatok.getConfigData().getBoolean("paytime")){
				int timeleft = 0;
				if (Mysql.mysql == false){
					// Integer division by 60 rounds down: moneytime 3600 and a stored paytime of
					// 150 give (3600 - 150) / 60 = 57.
					timeleft = (adatok.getConfigData().getInt("moneytime") - adatok.getData().getInt("players."+player.getName()+".paytime"))/60;
				}else{
					Mysql.openConnection();
					timeleft = (adatok.getConfigData().getInt("moneytime") - Mysql.MysqlRowGetDataInt("PayTime", player))/60;
					Mysql.closeConnection();
				}
				// There is no return after the message, so control goes on to the bank check
				// below, which fails on the command name, and then to the final return true.
				player.sendMessage(adatok.getMessageData().getString("paytime_timeleft").replace("%timeleft%", Integer.toString(timeleft)));
			}else{
				player.sendMessage(adatok.getMessageData().getString("paytime_disabled"));
			}
		}
		// Bank commands: "account create|delete|stats", "money deposit|withdraw|transfer" and
		// "bankcard buy|use".
		if (cmd.getName().equalsIgnoreCase("bank") && sender instanceof Player){
			if (!player.hasPermission("dalritix.use")){
				return true;
			}
			if (args.length == 0){
				player.sendMessage(adatok.getMessageData().getString("bank_possibilities"));
				return true;
			}
			if (args[0].equalsIgnoreCase("account")){
				if (args.length == 1){
					player.sendMessage(adatok.getMessageData().getString("bank_acc_possibilities"));
					return true;
				}
				if (args[1].equalsIgnoreCase("create")){
					if (Mysql.mysql == false){
						// Creation needs no existing account and pocket money at least
						// bank_account_create_price; the account itself is then made by
						// met.createBankAccount.
						if (met.hasBankAccount(player.getName())){
							player.sendMessage(adatok.getMessageData().getString("got_bank_account"));
							return true;
						}
						if (met.getPlayerBalance(player.getName()) < adatok.getConfigData().getDouble("bank_account_create_price")){
							player.sendMessage(adatok.getMessageData().getString("dont_have_money"));
							return true;
						}
						met.createBankAccount(player);
						player.sendMessage(adatok.getMessageData().getString("bank_account_created"));
						return true;
					}else{
						Mysql.openConnection();
						// Mirrors the file checks using the Bank and Money columns.
						if (Mysql.MysqlRowGetDataBoolean("Bank", player)){
							player.sendMessage(adatok.getMessageData().getString("got_bank_account"));
							Mysql.closeConnection();
							return true;
						}
						if (Mysql.MysqlRowGetDataDouble("Money", player) < adatok.getConfigData().getDouble("bank_account_create_price")){
							player.sendMessage(adatok.getMessageData().getString("dont_have_money"));
							Mysql.closeConnection();
							return true;
						}
						Mysql.createBankAccount(player);
						player.sendMessage(adatok.getMessageData().getString("bank_account_created"));
						return true;
					}
				}
				if (args[1].equalsIgnoreCase("delete")){
					
					if (Mysql.mysql == false){
						if (!met.hasBankAccount(player.getName())){
							player.sendMessage(adatok.getMessageData().getString("no_bank_account"));
							return true;
						}
						// Deletion only needs an existing account; the details are left to
						// met.deleteBankAccount or Mysql.deleteBankAccount.
						met.deleteBankAccount(player);
						player.sendMessage(adatok.getMessageData().getString("bank_account_deleted"));
						return true;
					}else{
						Mysql.openConnection();
						if (!Mysql.MysqlRowGetDataBoolean("Bank", player)){
							player.sendMessage(adatok.getMessageData().getString("no_bank_account"));
							Mysql.closeConnection();
							return true;
						}
						Mysql.deleteBankAccount(player);
						player.sendMessage(adatok.getMessageData().getString("bank_account_deleted"));
						Mysql.closeConnection();
						return true;
					}
				}
				if (args[1].equalsIgnoreCase("stats") || args[1].equalsIgnoreCase("statistics")){
					if (Mysql.mysql == false){
						if (!met.hasBankAccount(player.getName())){
							player.sendMessage(adatok.getMessageData().getString("no_bank_account"));
							return true;
						}
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line0"));
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line1").replace("%bank_created_time%", adatok.getData().getString("players."+player.getName()+".bank.created_time")).replace("%bank_money%", met.format(adatok.getData().getDouble("players."+player.getName()+".bank.money"))).replace("%bank_transfers%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.transfers_made"))).replace("%bank_deposits%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.deposits_made"))).replace("%bank_withdraws%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.withdraws_made"))));
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line2").replace("%bank_created_time%", adatok.getData().getString("players."+player.getName()+".bank.created_time")).replace("%bank_money%", met.format(adatok.getData().getDouble("players."+player.getName()+".bank.money"))).replace("%bank_transfers%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.transfers_made"))).replace("%bank_deposits%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.deposits_made"))).replace("%bank_withdraws%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.withdraws_made"))));
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line3").replace("%bank_created_time%", adatok.getData().getString("players."+player.getName()+".bank.created_time")).replace("%bank_money%", met.format(adatok.getData().getDouble("players."+player.getName()+".bank.money"))).replace("%bank_transfers%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.transfers_made"))).replace("%bank_deposits%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.deposits_made"))).replace("%bank_withdraws%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.withdraws_made"))));
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line4").replace("%bank_created_time%", adatok.getData().getString("players."+player.getName()+".bank.created_time")).replace("%bank_money%", met.format(adatok.getData().getDouble("players."+player.getName()+".bank.money"))).replace("%bank_transfers%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.transfers_made"))).replace("%bank_deposits%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.deposits_made"))).replace("%bank_withdraws%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.withdraws_made"))));
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line5").replace("%bank_created_time%", adatok.getData().getString("players."+player.getName()+".bank.created_time")).replace("%bank_money%", met.format(adatok.getData().getDouble("players."+player.getName()+".bank.money"))).replace("%bank_transfers%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.transfers_made"))).replace("%bank_deposits%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.deposits_made"))).replace("%bank_withdraws%", Integer.toString(adatok.getData().getInt("players."+player.getName()+".bank.withdraws_made"))));
						return true;
					}else{
						Mysql.openConnection();
						if (!Mysql.MysqlRowGetDataBoolean("Bank", player)){
							player.sendMessage(adatok.getMessageData().getString("no_bank_account"));
							Mysql.closeConnection();
							return true;
						}
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line0"));
						// The MySQL columns "Bank created", "Bank money", "Bank transfers", "Bank
						// deposits" and "Bank withdraws" fill the placeholders that the file
						// branch takes from "players.<name>.bank.*".
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line1").replace("%bank_created_time%", Mysql.MysqlRowGetDataString("Bank created", player)).replace("%bank_money%", met.format(Mysql.MysqlRowGetDataDouble("Bank money", player))).replace("%bank_transfers%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank transfers", player))).replace("%bank_deposits%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank deposits", player))).replace("%bank_withdraws%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank withdraws", player))));
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line2").replace("%bank_created_time%", Mysql.MysqlRowGetDataString("Bank created", player)).replace("%bank_money%", met.format(Mysql.MysqlRowGetDataDouble("Bank money", player))).replace("%bank_transfers%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank transfers", player))).replace("%bank_deposits%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank deposits", player))).replace("%bank_withdraws%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank withdraws", player))));
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line3").replace("%bank_created_time%", Mysql.MysqlRowGetDataString("Bank created", player)).replace("%bank_money%", met.format(Mysql.MysqlRowGetDataDouble("Bank money", player))).replace("%bank_transfers%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank transfers", player))).replace("%bank_deposits%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank deposits", player))).replace("%bank_withdraws%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank withdraws", player))));
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line4").replace("%bank_created_time%", Mysql.MysqlRowGetDataString("Bank created", player)).replace("%bank_money%", met.format(Mysql.MysqlRowGetDataDouble("Bank money", player))).replace("%bank_transfers%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank transfers", player))).replace("%bank_deposits%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank deposits", player))).replace("%bank_withdraws%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank withdraws", player))));
						player.sendMessage(adatok.getMessageData().getString("bank_stats_line5").replace("%bank_created_time%", Mysql.MysqlRowGetDataString("Bank created", player)).replace("%bank_money%", met.format(Mysql.MysqlRowGetDataDouble("Bank money", player))).replace("%bank_transfers%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank transfers", player))).replace("%bank_deposits%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank deposits", player))).replace("%bank_withdraws%", Integer.toString(Mysql.MysqlRowGetDataInt("Bank withdraws", player))));
						Mysql.closeConnection();
						return true;
					}
				}
			}
			if (args[0].equalsIgnoreCase("money")){
				if (args.length == 1){
					player.sendMessage(adatok.getMessageData().getString("bank_money_possibilities"));
					return true;
				}
				// Deposit moves money from pocket to bank. Checks in order: argument count,
				// numeric amount, amount positive, account present, enough pocket money.
				if (args[1].equalsIgnoreCase("deposit")){
					if (Mysql.mysql == true){
						Mysql.openConnection();
						if (args.length != 3){
							player.sendMessage(adatok.getMessageData().getString("type_amount"));
							Mysql.closeConnection();
							return true;
						}
						if (met.isDouble(args[2]) == false){
							player.sendMessage(adatok.getMessageData().getString("number_needed"));
							Mysql.closeConnection();
							return true;
						}
						double amount = Double.parseDouble(args[2]);
						if (amount <= 0){
							Mysql.closeConnection();
							return true;
						}
						if (Mysql.MysqlRowGetDataBoolean("Bank", player) == false){
							player.sendMessage(adatok.getMessageData().getString("no_bank_account"));
							Mysql.closeConnection();
							return true;
						}
						if (amount > Mysql.MysqlRowGetDataDouble("Money", player)){
							player.sendMessage(adatok.getMessageData().getString("insufficient_funds"));
							Mysql.closeConnection();
							return true;
						}
						// Both new values are worked out from the current rows before either
						// write. Example: Money 10, Bank money 5, deposit 3, so Bank money becomes
						// 8, Money 7, and Bank deposits goes up by 1.
						double finalbalance = Mysql.MysqlRowGetDataDouble("Money", player) - amount;
						double finalbankbalance = Mysql.MysqlRowGetDataDouble("Bank money", player) + amount;
						Mysql.MysqlRowUpdateDataDouble("Bank money", finalbankbalance, player);
						Mysql.MysqlRowUpdateDataDouble("Money", finalbalance, player);
						int deposits = Mysql.MysqlRowGetDataInt("Bank deposits", player) + 1;
						Mysql.MysqlRowUpdateDataInt("Bank deposits", deposits, player);
						Mysql.closeConnection();
						if(amount <= 1.0 && amount >= 0.0){
							player.sendMessage(adatok.getMessageData().getString("deposit_success").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()));
							return true;
						}
						if(amount > 1.0){
							player.sendMessage(adatok.getMessageData().getString("deposit_success").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()));
							return true;
						}
					}else{
						if (args.length != 3){
							player.sendMessage(adatok.getMessageData().getString("type_amount"));
							return true;
						}
						if (met.isDouble(args[2]) == false){
							player.sendMessage(adatok.getMessageData().getString("number_needed"));
							return true;
						}
						double amount = Double.parseDouble(args[2]);
						if (amount <= 0){
							return true;
						}
						if (met.hasBankAccount(player.getName()) == false){
							player.sendMessage(adatok.getMessageData().getString("no_bank_account"));
							return true;
						}
						if (amount > met.getPlayerBalance(player.getName())){
							player.sendMessage(adatok.getMessageData().getString("insufficient_funds"));
							return true;
						}
						// In file mode the transfer between pocket and bank and any counters are
						// left to met.playerDeposit.
						met.playerDeposit(player.getName(), amount);
						if(amount <= 1.0 && amount >= 0.0){
							player.sendMessage(adatok.getMessageData().getString("deposit_success").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()));
							return true;
						}
						if(amount > 1.0){
							player.sendMessage(adatok.getMessageData().getString("deposit_success").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()));
							return true;
						}
					}
				}
				// Withdraw moves money from bank to pocket; the amount is checked against the bank
				// balance instead of the pocket.
				if (args[1].equalsIgnoreCase("withdraw")){
					if (Mysql.mysql == false){
						if (args.length != 3){
							player.sendMessage(adatok.getMessageData().getString("type_amount"));
							return true;
						}
						if (met.isDouble(args[2]) == false){
							player.sendMessage(adatok.getMessageData().getString("number_needed"));
							return true;
						}
						double amount = Double.parseDouble(args[2]);
						if (amount <= 0){
							return true;
						}
						if (amount > met.getPlayerBankBalance(player.getName())){
							player.sendMessage(adatok.getMessageData().getString("insufficient_funds"));
							return true;
						}
						// The file-mode withdrawal is carried out by met.playerWithdraw.
						met.playerWithdraw(player.getName(), amount);
						if(amount <= 1.0 && amount >= 0.0){
							player.sendMessage(adatok.getMessageData().getString("withdraw_success").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()));
							return true;
						}
						if(amount > 1.0){
							player.sendMessage(adatok.getMessageData().getString("withdraw_success").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()));
							return true;
						}
					}else{
						Mysql.openConnection();
						if (args.length != 3){
							player.sendMessage(adatok.getMessageData().getString("type_amount"));
							Mysql.closeConnection();
							return true;
						}
						if (met.isDouble(args[2]) == false){
							player.sendMessage(adatok.getMessageData().getString("number_needed"));
							Mysql.closeConnection();
							return true;
						}
						double amount = Double.parseDouble(args[2]);
						if (amount <= 0){
							Mysql.closeConnection();
							return true;
						}
						if (amount > Mysql.MysqlRowGetDataDouble("Bank money", player)){
							player.sendMessage(adatok.getMessageData().getString("insufficient_funds"));
							Mysql.closeConnection();
							return true;
						}
						// Example: Bank money 8, Money 7, withdraw 3, so Bank money becomes 5,
						// Money 10, and Bank withdraws goes up by 1.
						double finalbalance = Mysql.MysqlRowGetDataDouble("Money", player) + amount;
						double finalbankbalance = Mysql.MysqlRowGetDataDouble("Bank money", player) - amount;
						Mysql.MysqlRowUpdateDataDouble("Bank money", finalbankbalance, player);
						Mysql.MysqlRowUpdateDataDouble("Money", finalbalance, player);
						int withdraws = Mysql.MysqlRowGetDataInt("Bank withdraws", player) + 1;
						Mysql.MysqlRowUpdateDataInt("Bank withdraws", withdraws, player);
						Mysql.closeConnection();
						if(amount <= 1.0 && amount >= 0.0){
							player.sendMessage(adatok.getMessageData().getString("withdraw_success").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()));
							return true;
						}
						if(amount > 1.0){
							player.sendMessage(adatok.getMessageData().getString("withdraw_success").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()));
							return true;
						}
					}
				}
				// Transfer moves bank money between two players' bank balances and needs four
				// arguments: "money transfer <player> <amount>". Two or three arguments give the
				// usage text; the target must be online, have a bank account and be someone else.
				if (args[1].equalsIgnoreCase("transfer")){
					if (Mysql.mysql == false){
						if (args.length == 2 || args.length == 3){
							player.sendMessage(adatok.getMessageData().getString("transfer_usage"));
							return true;
						}
						if (met.getPlayer(args[2]) == null){
							player.sendMessage(adatok.getMessageData().getString("no_player"));
							return true;
						}
						if (met.hasBankAccount(args[2]) == false){
							player.sendMessage(adatok.getMessageData().getString("player_no_bank_account"));
							return true;
						}
						if (met.isDouble(args[3]) == false){
							player.sendMessage(adatok.getMessageData().getString("type_amount"));
							return true;
						}
						if (met.getPlayer(args[2]).getName().equals(player.getName())){
							player.sendMessage(adatok.getMessageData().getString("cant_send_yourself"));
							return true;
						}
						double amount = Double.parseDouble(args[3]);
						if (amount <= 0){
							return true;
						}
						if (amount > met.getPlayerBankBalance(player.getName())){
							player.sendMessage(adatok.getMessageData().getString("insufficient_funds"));
							return true;
						}
						// The file-mode transfer is carried out by met.playerTransfer, named by
						// the typed argument.
						met.playerTransfer(player.getName(), args[2], amount);
						if(amount <= 1.0 && amount >= 0.0){
							player.sendMessage(adatok.getMessageData().getString("transfer_success_sender").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()).replace("%targetname%", met.getPlayer(args[2]).getName()));
							met.getPlayer(args[2]).sendMessage(adatok.getMessageData().getString("transfer_success_target").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()).replace("%sendername%", player.getName()));
							return true;
						}
						if(amount > 1.0){
							player.sendMessage(adatok.getMessageData().getString("transfer_success_sender").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()).replace("%targetname%", met.getPlayer(args[2]).getName()));
							met.getPlayer(args[2]).sendMessage(adatok.getMessageData().getString("transfer_success_target").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()).replace("%sendername%", player.getName()));
							return true;
						}
					}else{
						Mysql.openConnection();
						if (args.length == 2 || args.length == 3){
							player.sendMessage(adatok.getMessageData().getString("transfer_usage"));
							Mysql.closeConnection();
							return true;
						}
						if (met.getPlayer(args[2]) == null){
							player.sendMessage(adatok.getMessageData().getString("no_player"));
							Mysql.closeConnection();
							return true;
						}
						if (Mysql.MysqlRowGetDataBoolean("Bank", met.getPlayer(args[2])) == false){
							player.sendMessage(adatok.getMessageData().getString("player_no_bank_account"));
							Mysql.closeConnection();
							return true;
						}
						if (met.isDouble(args[3]) == false){
							player.sendMessage(adatok.getMessageData().getString("type_amount"));
							Mysql.closeConnection();
							return true;
						}
						if (met.getPlayer(args[2]).getName().equals(player.getName())){
							player.sendMessage(adatok.getMessageData().getString("cant_send_yourself"));
							Mysql.closeConnection();
							return true;
						}
						double amount = Double.parseDouble(args[3]);
						if (amount <= 0){
							Mysql.closeConnection();
							return true;
						}
						if (amount > Mysql.MysqlRowGetDataDouble("Bank money", player)){
							player.sendMessage(adatok.getMessageData().getString("insufficient_funds"));
							Mysql.closeConnection();
							return true;
						}
						// Example: sender's Bank money 20, transfer 5, so the sender has 15 and
						// the target's Bank money grows by 5; only the sender's transfer counter
						// is raised.
						double finalbalance = Mysql.MysqlRowGetDataDouble("Bank money", player) - amount;
						Mysql.MysqlRowUpdateDataDouble("Bank money", finalbalance, player);
						double sentbalance = Mysql.MysqlRowGetDataDouble("Bank money", met.getPlayer(args[2])) + amount;
						Mysql.MysqlRowUpdateDataDouble("Bank money", sentbalance, met.getPlayer(args[2]));
						int transfers = Mysql.MysqlRowGetDataInt("Bank transfers", player) + 1;
						Mysql.MysqlRowUpdateDataInt("Bank transfers", transfers, player);
						Mysql.closeConnection();
						if(amount <= 1.0 && amount >= 0.0){
							player.sendMessage(adatok.getMessageData().getString("transfer_success_sender").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()).replace("%targetname%", met.getPlayer(args[2]).getName()));
							met.getPlayer(args[2]).sendMessage(adatok.getMessageData().getString("transfer_success_target").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencySingular()).replace("%sendername%", player.getName()));
							return true;
						}
						if(amount > 1.0){
							player.sendMessage(adatok.getMessageData().getString("transfer_success_sender").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()).replace("%targetname%", met.getPlayer(args[2]).getName()));
							met.getPlayer(args[2]).sendMessage(adatok.getMessageData().getString("transfer_success_target").replace("%amount%", Double.toString(amount)).replace("%currencytype%", met.currencyPlural()).replace("%sendername%", player.getName()));
							return true;
						}
					}
				}
			}
			// A bank card is a per-player flag bought once for bankcard_buy_price and then
			// switched on or off with "use".
			if (args[0].equalsIgnoreCase("bankcard")){
				if (args.length == 1){
					player.sendMessage(adatok.getMessageData().getString("bankcard_possibilities"));
					return true;
				}
				if (args[1].equalsIgnoreCase("buy")){
					if (Mysql.mysql == false){
						// Checks in order: card already owned (flag 1), pocket money below the
						// price, no bank account.
						if (adatok.getData().getInt("players."+player.getName()+".bank.bankcard") == 1){
							player.sendMessage(adatok.getMessageData().getString("bankcard_have"));
							return true;
						}
						if (met.getPlayerBalance(player.getName()) < adatok.getConfigData().getDouble("bankcard_buy_price")){
							player.sendMessage(adatok.getMessageData().getString("no_money_bankcard"));
							return true;
						}
						if (met.hasBankAccount(player.getName()) == false){
							player.sendMessage(adatok.getMessageData().getString("no_bank_account"));
							return true;
						}
						adatok.getData().set("players."+player.getName()+".bank.bankcard", 1);
						player.sendMessage(adatok.getMessageData().getString("bankcard_purchased"));
						// The price is taken from pocket money after the flag is set; e.g. 50 in
						// pocket and a price of 20 leaves 30. saveData writes both changes.
						double finalbalance = adatok.getData().getDouble("players."+player.getName()+".money") - adatok.getConfigData().getDouble("bankcard_buy_price");
						adatok.getData().set("players."+player.getName()+".money", finalbalance);
						adatok.saveData();
						return true;
					}else{
						Mysql.openConnection();
						if (Mysql.MysqlRowGetDataBoolean("Bankcard", player) == true){
							player.sendMessage(adatok.getMessageData().getString("bankcard_have"));
							Mysql.closeConnection();
							return true;
						}
						if (Mysql.MysqlRowGetDataDouble("Money", player) < adatok.getConfigData().getDouble("bankcard_buy_price")){
							player.sendMessage(adatok.getMessageData().getString("no_money_bankcard"));
							Mysql.closeConnection();
							return true;
						}
						if (Mysql.MysqlRowGetDataBoolean("Bank", player) == false){
							player.sendMessage(adatok.getMessageData().getString("no_bank_account"));
							Mysql.closeConnection();
							return true;
						}
						// In MySQL mode the Bankcard column set to 1 marks the card, and the price
						// is taken from Money the same way.
						Mysql.MysqlRowUpdateDataInt("Bankcard", 1, player);
						player.sendMessage(adatok.getMessageData().getString("bankcard_purchased"));
						double finalbalance = Mysql.MysqlRowGetDataDouble("Money", player) - adatok.getConfigData().getDouble("bankcard_buy_price");
						Mysql.MysqlRowUpdateDataDouble("Money", finalbalance, player);
						Mysql.closeConnection();
						return true;
					}
				}
				if (args[1].equalsIgnoreCase("use")){
					if (Mysql.mysql == false){
						// "use" needs a card and toggles bankcard_use between 0 and 1, with a
						// different message for each direction.
						if (adatok.getData().getInt("players."+player.getName()+".bank.bankcard") == 0){
							player.sendMessage(adatok.getMessageData().getString("no_bankcard"));
							return true;
						}
						if (adatok.getData().getInt("players."+player.getName()+".bank.bankcard_use") == 0){
							adatok.getData().set("players."+player.getName()+".bank.bankcard_use", 1);
							adatok.saveData();
							player.sendMessage(adatok.getMessageData().getString("bankcard_use"));
							return true;
						}else{
							adatok.getData().set("players."+player.getName()+".bank.bankcard_use", 0);
							adatok.saveData();
							player.sendMessage(adatok.getMessageData().getString("bankcard_notuse"));
							return true;
						}
					}else{
						Mysql.openConnection();
						if (Mysql.MysqlRowGetDataBoolean("Bankcard", player) == false){
							player.sendMessage(adatok.getMessageData().getString("no_bankcard"));
							Mysql.closeConnection();
							return true;
						}
						// In MySQL mode the Bankcarduse column is toggled: false becomes 1 and
						// anything else becomes 0.
						if (Mysql.MysqlRowGetDataBoolean("Bankcarduse", player) == false){
							Mysql.MysqlRowUpdateDataInt("Bankcarduse", 1, player);
							player.sendMessage(adatok.getMessageData().getString("bankcard_use"));
							Mysql.closeConnection();
							return true;
						}else{
							Mysql.MysqlRowUpdateDataInt("Bankcarduse", 0, player);
							player.sendMessage(adatok.getMessageData().getString("bankcard_notuse"));
							Mysql.closeConnection();
							return true;
						}
					}
				}
			}
		}
		// Every path ends with true, so Bukkit never shows the plugin.yml usage for these
		// commands.
		return true;
	}
}
