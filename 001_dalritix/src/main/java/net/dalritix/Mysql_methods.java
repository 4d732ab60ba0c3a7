package net.dalritix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Mysql_methods {

	public Connection connection;
	static Mysql_methods instance = new Mysql_methods();
	FileManager adatok = FileManager.getInstance();
	Plugin p;
	public boolean mysql = false;
	public static String hostname = "";
	public static String table = "";
	public static int port = 0;
	public static String database = "";
	public static String username = "";
	public static String password = "";
	public static String autoreconnect = "";
	
	public static Mysql_methods getInstance() {
		return instance;
	}
	
	public void GetMysqlDatas() {
		mysql = adatok.getConfigData().getBoolean("MySQL_use");
		hostname = adatok.getConfigData().getString("MySQL.hostname");
		table = adatok.getConfigData().getString("MySQL.table");
		port = adatok.getConfigData().getInt("MySQL.port");
		database = adatok.getConfigData().getString("MySQL.database");
		username = adatok.getConfigData().getString("MySQL.username");
		password = adatok.getConfigData().getString("MySQL.password");
	}
	
	public boolean Connected() {
		try {
			// Any existing connection object counts as connected, even if it has been closed
			if (connection != null || !connection.isClosed()) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}
	
	public void mysqlConnect() {
		GetMysqlDatas();
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + hostname + ":"+port+"/?user=" + username + "&password=" + password);
			PreparedStatement sql = connection.prepareStatement("CREATE DATABASE IF NOT EXISTS "+database);
			sql.execute();
			sql.close();
			sql = connection.prepareStatement("CREATE TABLE IF NOT EXISTS "+database+"."+table+" (" + " `PlayerName` VARCHAR(32) NOT NULL , `PlayerUUID` VARCHAR(52) NOT NULL , `FirstJoin` VARCHAR(32) NOT NULL , "
					+ "`Money` DOUBLE NOT NULL , `PayTime` INT NOT NULL , `Bank` BOOLEAN NOT NULL , `Bank created` VARCHAR(32) NOT NULL , `Bank money` DOUBLE NOT NULL , "
					+ "`Bank transfers` INT NOT NULL , `Bank deposits` INT NOT NULL , `Bank withdraws` INT NOT NULL , `Bankcard` BOOLEAN NOT NULL , "
					+ "`Bankcarduse` BOOLEAN NOT NULL , PRIMARY KEY (`PlayerName`)" + ");");
			sql.execute();
			sql.close();
			closeConnection();
		} catch (Exception e) {
			
			e.printStackTrace();
			mysql = false;
			connection = null;
		}
	}
	
	public void removePlayerDatas(Player p) {
		openConnection();
		try {
			if (!DataContainsPlayer(p)) return;
			openConnection();
			PreparedStatement sql = connection.prepareStatement("DELETE FROM `" + database + "`.`" + table + "` WHERE `" + table + "`.`PlayerName`=?");
			sql.setString(1, p.getName());
			sql.execute();
			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnection();
		}
	}
	
	public void FirstJoinedPlayer(Player p) {
		GetMysqlDatas();
		openConnection();
		try {
			if (DataContainsPlayer(p)) return;
			openConnection();
			
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			PreparedStatement sql = connection.prepareStatement("INSERT INTO `" + database + "`.`" + table
			+ "` (`PlayerName`, `PlayerUUID`, `FirstJoin`, `Money`, `PayTime`, `Bank`, `Bank created`, `Bank money`, `Bank transfers`, `Bank deposits`, `Bank withdraws`, `Bankcard`, `Bankcarduse`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			sql.setString(1, p.getName());
			sql.setString(2, p.getUniqueId().toString());
			sql.setString(3, sdf.format(date));
			sql.setDouble(4, adatok.getConfigData().getDouble("starting_money"));
			sql.setInt(5, 0);
			sql.setInt(6, 0);
			sql.setString(7, "");
			sql.setDouble(8, 0.0d);
			sql.setInt(9, 0);
			sql.setInt(10, 0);
			sql.setInt(11, 0);
			sql.setInt(12, 0);
			sql.setInt(13, 0);
			sql.execute();
			sql.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeConnection();
		}
	}
	
	public void createBankAccount(Player p) {
		GetMysqlDatas();
		double finalbalance = MysqlRowGetDataDouble("Money", p) - adatok.getConfigData().getDouble("bank_account_create_price");
		
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		MysqlRowUpdateDataInt("Bank", 1, p);
		MysqlRowUpdateDataString("Bank created", sdf.format(date), p);
		MysqlRowUpdateDataDouble("Money", finalbalance, p);
		closeConnection();
	}
	
	public void deleteBankAccount(Player p) {
		GetMysqlDatas();
		MysqlRowUpdateDataInt("Bank", 0, p);
		MysqlRowUpdateDataString("Bank created", "", p);
		MysqlRowUpdateDataDouble("Bank money", 0.0d, p);
		MysqlRowUpdateDataInt("Bank transfers", 0, p);
		MysqlRowUpdateDataInt("Bank deposits", 0, p);
		MysqlRowUpdateDataInt("Bank withdraws", 0, p);
		MysqlRowUpdateDataInt("Bankcard", 0, p);
		MysqlRowUpdateDataInt("Bankcarduse", 0, p);
	}
	
	public String MysqlRowGetDataString(String string, Player p) {
		GetMysqlDatas();
		String bool = "";
		try {
			PreparedStatement sql = connection
					.prepareStatement("SELECT `"+string+"` FROM `" + database + "`.`" + table + "` WHERE `PlayerName` = ?");
			sql.setString(1, p.getName());
			ResultSet rs = sql.executeQuery();
			while (rs.next()) {
				bool = rs.getString(string);
			}
			rs.close();
			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bool;
	}
	
	public boolean MysqlRowGetDataBoolean(String string, Player p) {
		GetMysqlDatas();
		boolean bool = false;
		try {
			PreparedStatement sql = connection
					.prepareStatement("SELECT `"+string+"` FROM `" + database + "`.`" + table + "` WHERE `PlayerName` = ?");
			sql.setString(1, p.getName());
			ResultSet rs = sql.executeQuery();
			while (rs.next()) {
				bool = rs.getBoolean(string);
			}
			rs.close();
			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bool;
	}
	
	public double MysqlRowGetDataDouble(String string, Player p) {
		GetMysqlDatas();
		double number = 0.0d;
		try {
			PreparedStatement sql = connection
					.prepareStatement("SELECT `"+string+"` FROM `" + database + "`.`" + table + "` WHERE `PlayerName` = ?");
			sql.setString(1, p.getName());
			ResultSet rs = sql.executeQuery();
			while (rs.next()) {
				number = rs.getDouble(string);
			}
			rs.close();
			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	
	public int MysqlRowGetDataInt(String string, Player p) {
		GetMysqlDatas();
		int number = 0;
		try {
			PreparedStatement sql = connection
					.prepareStatement("SELECT `"+string+"` FROM `" + database + "`.`" + table + "` WHERE `PlayerName` = ?");
			sql.setString(1, p.getName());
			ResultSet rs = sql.executeQuery();
			while (rs.next()) {
				number = rs.getInt(string);
			}
			rs.close();
			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	
	public void MysqlRowUpdateDataInt(String row, int number, Player p) {
		GetMysqlDatas();
		try {
			PreparedStatement sql = connection.prepareStatement("UPDATE `" + database + "`.`" + table + "` SET `" + row + "` =? WHERE `PlayerName` = ?");
			sql.setInt(1, number);
			sql.setString(2, p.getName());
			sql.execute();
			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void MysqlRowUpdateDataDouble(String row, double number, Player p) {
		GetMysqlDatas();
		try {
			PreparedStatement sql = connection.prepareStatement("UPDATE `" + database + "`.`" + table + "` SET `" + row + "` =? WHERE `PlayerName` = ?");
			sql.setDouble(1, number);
			sql.setString(2, p.getName());
			sql.execute();
			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void MysqlRowUpdateDataString(String row, String string, Player p) {
		GetMysqlDatas();
		try {
			PreparedStatement sql = connection.prepareStatement("UPDATE `" + database + "`.`" + table + "` SET `" + row + "` =? WHERE `PlayerName` = ?");
			sql.setString(1, string);
			sql.setString(2, p.getName());
			sql.execute();
			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean DataContainsPlayer(Player p) {
		GetMysqlDatas();
		openConnection();
		try {
			PreparedStatement sql = connection.prepareStatement("SELECT * FROM " + database + "." + table + " WHERE PlayerName=?;");
			sql.setString(1, p.getName());
			ResultSet resultSet = sql.executeQuery();
			boolean containsPlayer = resultSet.next();
			
			sql.close();
			resultSet.close();
			
			return containsPlayer;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeConnection();
		}
	}
	
	public void openConnection() {
		GetMysqlDatas();
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + hostname + ":"+port+"/?user=" + username + "&password=" + password + "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void closeConnection() {
		GetMysqlDatas();
		try {
			connection.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	
}
