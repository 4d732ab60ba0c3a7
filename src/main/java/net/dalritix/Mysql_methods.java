/*
 * Stores per-player money and bank records in one MySQL table, with server, database and table
 * names read from settings.yml through FileManager. mysqlConnect creates the database and table.
 * The other methods read, insert, update or delete rows keyed by PlayerName. Every method shares
 * the single connection field: each calls openConnection, which reuses an open connection or makes
 * a new one, and then closeConnection. Nested calls such as DataContainsPlayer therefore close
 * their caller's connection, and the caller must reopen it. Errors are printed and swallowed, and
 * readers fall back to default values.
 */
package net.dalritix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Mysql_methods {
    
    /**
     * Shared by every method below. It is opened and closed around each operation rather than held
     * for the plugin's lifetime.
     */
    public Connection connection;
    static Mysql_methods instance = new Mysql_methods();
    /**
     * Source of every setting read here; FileManager.setup must already have run or the
     * getConfigData calls return null.
     */
    FileManager adatok = FileManager.getInstance();
    Plugin plugin;
    /**
     * Set from the MySQL_use setting on every GetMysqlDatas call, and set to false by mysqlConnect
     * when connecting or creating the schema fails.
     */
    public boolean mysql = false;
    /**
     * These statics are overwritten from settings.yml each time GetMysqlDatas runs, and that
     * includes every openConnection and closeConnection.
     */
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
    
    
    /**
     * Re-reads the settings on each call, so edits to the loaded settings take effect on the next
     * connection. Missing keys come back as null for strings, 0 for port and false for MySQL_use.
     */
    public void GetMysqlDatas () {
        mysql = adatok.getConfigData().getBoolean("MySQL_use");
        hostname = adatok.getConfigData().getString("MySQL.hostname");
        table = adatok.getConfigData().getString("MySQL.table");
        port = adatok.getConfigData().getInt("MySQL.port");
        database = adatok.getConfigData().getString("MySQL.database");
        username = adatok.getConfigData().getString("MySQL.username");
        password = adatok.getConfigData().getString("MySQL.password");
    }
    
    public boolean Connected(){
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
    
    /**
     * Connects to the server without selecting a database, so the schema can be created first.
     * Names are concatenated in with qualified database.table syntax, and PlayerName is the
     * primary key, so each name has at most one row.
     */
    public void mysqlConnect(){
        GetMysqlDatas();
        try {
            connection = DriverManager.getConnection( "jdbc:mysql://" + hostname + ":" + port + "/?user=" + username + "&password=" + password); 
            PreparedStatement sql = connection.prepareStatement("CREATE DATABASE IF NOT EXISTS " + database);
            sql.execute();
            sql.close();
            
            sql = connection.prepareStatement("CREATE TABLE IF NOT EXISTS "+ database +"."+ table +" " +
                    "( `PlayerName` VARCHAR(32) NOT NULL , `PlayerUUID` VARCHAR(52) NOT NULL , `FirstJoin` VARCHAR(32) NOT NULL , " +
                    "`Money` DOUBLE NOT NULL , `PayTime` INT NOT NULL , `Bank` BOOLEAN NOT NULL , `Bank created` VARCHAR(32) NOT NULL , `Bank money` DOUBLE NOT NULL , " +
                    "`Bank transfers` INT NOT NULL , `Bank deposits` INT NOT NULL , `Bank withdraws` INT NOT NULL , `Bankcard` BOOLEAN NOT NULL , " +
                    "`Bankcarduse` BOOLEAN NOT NULL , PRIMARY KEY (`PlayerName`));");
            sql.execute();
            sql.close();
            closeConnection();
        }
        catch (Exception e) {
            // On failure, mysql is cleared and the connection is dropped.
            e.printStackTrace();
            mysql = false;
            connection = null;
        }
    }
    /**
     * DataContainsPlayer closes the shared connection in its finally block, so it is reopened
     * before the delete.
     */
    public void removePlayerDatas(Player player){
        openConnection();
        try {
            if(DataContainsPlayer(player)){
    
                openConnection();
                PreparedStatement sql = connection.prepareStatement("DELETE FROM `" +database+"`.`" + table + "` WHERE `" + table + "`.`PlayerName`=?");
                sql.setString(1,  player.getName());
                sql.execute();
                sql.close();
            }
                
        }
        catch (Exception e) {
            e.printStackTrace();
            closeConnection();
        }
        finally{
            closeConnection();
        }
    }
    
    /**
     * Inserts a default row only for a name that is not yet stored, so calling this on every join
     * is harmless for returning players.
     */
    public void FirstJoinedPlayer(Player player){
         GetMysqlDatas();
         openConnection();
        try {
            if(!DataContainsPlayer(player)){
                // Reopened because DataContainsPlayer closed the connection in its finally block.
                openConnection();

                Date now = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                PreparedStatement sql = connection.prepareStatement("INSERT INTO `" +database+"`.`" + table + "` (`PlayerName`, `PlayerUUID`, `FirstJoin`, `Money`, `PayTime`, `Bank`, `Bank created`, `Bank money`, `Bank transfers`, `Bank deposits`, `Bank withdraws`, `Bankcard`, `Bankcarduse`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                sql.setString(1,  player.getName());
                sql.setString(2,  player.getUniqueId().toString());
                // The join time is stored as text in yyyy-MM-dd HH:mm:ss form.
                sql.setString(3,  format.format(now));
                // Pocket money starts at the starting_money setting; the bank flags and counters
                // start at 0 and the bank creation date starts empty.
                sql.setDouble(4,  adatok.getConfigData().getDouble("starting_money"));
                sql.setInt(5, 0);
                sql.setInt(6, 0);
                sql.setString(7, "");
                sql.setDouble(8, 0.0);
                sql.setInt(9, 0);
                sql.setInt(10, 0);
                sql.setInt(11, 0);
                sql.setInt(12, 0);
                sql.setInt(13, 0);

                sql.execute();
                sql.close();
            }
                
        }
        catch (Exception e) {
            e.printStackTrace();
            closeConnection();
        }
        finally{
            closeConnection();
        }
    }
    
    
    /**
     * The new balance is the current Money minus bank_account_create_price, so 500 minus a price
     * of 100 stores 400. Each of the three updates opens and closes its own connection.
     */
    public void createBankAccount(Player player){
        GetMysqlDatas();
        
       
        double finalbalance = MysqlRowGetDataDouble("Money", player) - adatok.getConfigData().getDouble("bank_account_create_price") ;
        
        
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        MysqlRowUpdateDataInt("Bank", 1, player);
        MysqlRowUpdateDataString("Bank created", format.format(now), player);
        MysqlRowUpdateDataDouble("Money", finalbalance, player);
        
        closeConnection();
    }
    
    /**
     * Resets every bank column to its empty value in separate updates. The pocket Money column is
     * left as it is.
     */
    public void deleteBankAccount(Player player) {
        GetMysqlDatas();
        
        MysqlRowUpdateDataInt("Bank", 0, player);
        MysqlRowUpdateDataString("Bank created", "", player);
        MysqlRowUpdateDataDouble("Bank money", 0, player);
        MysqlRowUpdateDataInt("Bank transfers",0, player);
        MysqlRowUpdateDataInt("Bank deposits", 0, player);
        MysqlRowUpdateDataInt("Bank withdraws", 0, player);
        MysqlRowUpdateDataInt("Bankcard", 0, player);
        MysqlRowUpdateDataInt("Bankcarduse", 0, player);
    }
    
    
    /**
     * Reads one column for the player's row. With no row, or on error, the result is the empty
     * string. The column name is inserted into the SQL as is, so it must be a real column.
     */
    public String MysqlRowGetDataString(String row, Player player){
        GetMysqlDatas();
        openConnection();
        
         String text = "";
         
         try {
             PreparedStatement sql = connection.prepareStatement("SELECT `" + row + "` FROM `" + database + "`.`" + table + "` WHERE `PlayerName` = ?");
             sql.setString(1, player.getName());
         
             ResultSet rs = sql.executeQuery();
             
             while(rs.next()) {
                 text = rs.getString(row);
             }
             
             rs.close();
             sql.close();
         
         } catch (Exception e) {
             e.printStackTrace();
         }
         
         closeConnection();
         return text;
    }
    
    /**
     * Scans every stored row and reduces money by percent only for players not currently online.
     * Bank money is reduced when it is positive; otherwise positive pocket money is reduced.
     * Percent 10 on 200 gives 200 − 20 = 180, and anything over 100 would go negative and is
     * clamped to 0.
     */
    public void RemoveAFKMoney(double percent) {
        
        boolean talalat = false;
        openConnection();
        // Kept so this scan's connection can be restored and closed at the end, after each per-row
        // update has opened and closed its own.
        Connection afk = connection;
        double bankmoney;
        double pocketmoney;
        String nev;
        
        try {
            PreparedStatement sql = connection.prepareStatement("SELECT * FROM `" + database + "`.`" + table + "`");
            ResultSet rs = sql.executeQuery();
           
            // the updates below open and close their own connection: this one stays open for rs
            connection = null;
            
            while(rs.next()) {
                for(Player OnlinePlayers : Bukkit.getServer().getOnlinePlayers()) {
                    // Player names are compared without regard to case.
                    if(rs.getString("PlayerName").equalsIgnoreCase(OnlinePlayers.getName()) && !talalat)
                        talalat = true;
                }

                // only offline players lose money
                if(!talalat) {
                    bankmoney = rs.getDouble("Bank money");
                    pocketmoney = rs.getDouble("Money");
                    nev = rs.getString("PlayerName");
                    
                    if(bankmoney > 0) {
                        bankmoney = bankmoney - (bankmoney*(percent/100));
                        if(bankmoney < 0 ) {
                            bankmoney = 0;
                        }
                        MysqlRowUpdateOfflineDataDouble("Bank money", bankmoney, nev);
                    }
                    else if(bankmoney <= 0 && pocketmoney > 0) {
                        pocketmoney = pocketmoney - (pocketmoney*(percent/100));
                        if(pocketmoney < 0 ) {
                            pocketmoney = 0;
                        }
                        MysqlRowUpdateOfflineDataDouble("Money", pocketmoney, nev);
                    }
                }
                // Reset for the next row, so that one online player's match does not carry over.
                if(talalat) {
                    talalat = false;
                }
            }
            
            rs.close();
            sql.close();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection = afk;
        closeConnection();
    }
    
    /**
     * Sends the given player a ranking of the richest stored players by pocket money, plus bank
     * money for those with a bank. The first query counts rows into array sizes. The second fills
     * the arrays, and a bubble sort orders them from highest to lowest.
     */
    public void MoneyTop(Player player) {
        int helper = 1;
        openConnection();
        try {
            PreparedStatement sql = connection.prepareStatement("SELECT * FROM `" + database + "`.`" + table + "`");
            ResultSet rs = sql.executeQuery();

            
            while(rs.next()){
                // The counter starts at 1, so the arrays get one slot more than the number of
                // rows, and slot 0 is never filled.
                helper++;
            }
            rs.close();
            sql.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(helper == 0){
            closeConnection();
            return;
        }
        int darab = helper;
        double[] penz = new double[helper];
        String[] nev = new String[helper];
        helper = 1;
        
        try {
           
            // Reuses the connection opened above, which the counting pass left open.
            PreparedStatement sql = connection.prepareStatement("SELECT * FROM `" + database + "`.`" + table + "`");
            ResultSet rs = sql.executeQuery();
            while(rs.next()) {
                if(rs.getBoolean("Bank")) {
                    // With a bank, the total is Money plus Bank money, so 100 and 50 rank as 150.
                    penz[helper] = (rs.getDouble("Money") + rs.getDouble("Bank money"));
                    nev[helper] = rs.getString("PlayerName");
                    helper++; 
                }
                else {
                    penz[helper] = rs.getDouble("Money");
                    nev[helper] = rs.getString("PlayerName");
                    helper++;
                }
            }
            rs.close();
            sql.close();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        double csere = 0;
        String cserename = "";

       //bubble sort
       for(int i = helper-1; i > 1; i--){
           for(int j = 1; j < i; j++){
               if(penz[j] < penz[j+1]){
                   
                   csere = penz[j];
                   cserename = nev[j];
                   
                   penz[j] = penz[j+1];
                   nev[j] = nev[j+1];
                   
                   penz[j+1] = csere;
                   nev[j+1] = cserename;
               }
           }
       }
       
       
       // At most ten slots are shown, counted from slot 0.
       if(darab >= 10) {
           darab = 10;
       }

        player.sendMessage(adatok.getMessageData().getString("dalritix_richest"));
        
        for(int x = 0; x < darab; x++) {
            // Zero balances are skipped, and slot 0 always holds zero.
            if(penz[x] != 0) {
                double balance = penz[x];
                
                // The singular currency name is used only for balances strictly between 0 and 1;
                // every other balance uses the plural name.
                if(balance < 1 && balance > 0)
                    player.sendMessage(adatok.getMessageData().getString("dalritix_richest_people").replace("%number%", Integer.toString(x)).replace("%name%", nev[x]).replace("%money%", Double.toString(penz[x])).replace("%currency%", adatok.getConfigData().getString("currency_name_singular")));
                else
                    player.sendMessage(adatok.getMessageData().getString("dalritix_richest_people").replace("%number%", Integer.toString(x)).replace("%name%", nev[x]).replace("%money%", Double.toString(penz[x])).replace("%currency%", adatok.getConfigData().getString("currency_name_plural")));
            }
        }
        closeConnection();
    }
    
    /**
     * Returns false when there is no row or the query fails. When more than one row matches, the
     * last one read wins, as in the other single-value readers.
     */
    public boolean MysqlRowGetDataBoolean(String row, Player player){
        openConnection();
         boolean bool = false;
         
         try {
             PreparedStatement sql = connection.prepareStatement("SELECT `" + row + "` FROM `" + database + "`.`" + table + "` WHERE `PlayerName` = ?");
             sql.setString(1, player.getName());
         
             ResultSet rs = sql.executeQuery();
             
             while(rs.next()) {
                 
                 bool = rs.getBoolean(row);
             }
             
             rs.close();
             sql.close();
         
         } catch (Exception e) {
             e.printStackTrace();
         }

        closeConnection();
        return bool;
    }
    
     /**
      * Returns 0 when the player has no row or the query fails.
      */
     public double MysqlRowGetDataDouble(String row, Player player){
         openConnection();
         
         double number = 0;
         
         try {
             PreparedStatement sql = connection.prepareStatement("SELECT `" + row + "` FROM `" + database + "`.`" + table + "` WHERE `PlayerName` = ?");
             sql.setString(1, player.getName());
         
             ResultSet rs = sql.executeQuery();
             
             while(rs.next()) {
                 number = rs.getDouble(row);
             }
             
             rs.close();
             sql.close();
         
         } catch (Exception e) {
             e.printStackTrace();
         }
        
         closeConnection();
         return number;
     }
     
     /**
      * Returns 0 when the player has no row or the query fails.
      */
     public int MysqlRowGetDataInt(String row, Player player){
         openConnection();
         
         int number = 0;
         
         try {

             PreparedStatement sql = connection.prepareStatement("SELECT `" + row + "` FROM `" + database + "`.`" + table + "` WHERE `PlayerName` = ?");
             sql.setString(1, player.getName());
         
             ResultSet rs = sql.executeQuery();
             
             while(rs.next()) {
                 
                 number = rs.getInt(row);
             }
             
             rs.close();
             sql.close();
         
         } catch (Exception e) {
             e.printStackTrace();
         }
         
         closeConnection();
         return number;
     }

     /**
      * Deletes by name string, so it also works for players who are offline.
      */
     public void MysqlPlayerDelete(String playername){
         openConnection();
        try {
         PreparedStatement sql = connection.prepareStatement("DELETE FROM `" +database+"`.`" + table + "` WHERE `PlayerName` = ?");
         sql.setString(1, playername);

         sql.execute();
         sql.close();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        closeConnection();
    }



     public void MysqlRowUpdateDataInt(String row, int number, Player player){
         openConnection();
        try {
         PreparedStatement sql = connection.prepareStatement("UPDATE `" +database+"`.`" + table + "` SET `" + row + "` =? WHERE `PlayerName` = ?");
         sql.setInt(1, number);
         sql.setString(2, player.getName());
         sql.execute();
         sql.close();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        closeConnection();
    }
     
     /**
      * The column name is put straight into the SQL; the value and player name are bound
      * parameters.
      */
     public void MysqlRowUpdateDataDouble(String row, double number, Player player){
         openConnection();
        try {
         PreparedStatement sql = connection.prepareStatement("UPDATE `" +database+"`.`" + table + "` SET `" + row + "` =? WHERE `PlayerName` = ?");
         sql.setDouble(1, number);
         sql.setString(2, player.getName());
         sql.execute();
         sql.close();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        closeConnection();
    }
     
     /**
      * Same as MysqlRowUpdateDataDouble, but keyed by a stored name instead of a Player, so rows
      * of offline players can be updated.
      */
     public void MysqlRowUpdateOfflineDataDouble(String row, double number, String player){
         openConnection();
        try {
         PreparedStatement sql = connection.prepareStatement("UPDATE `" +database+"`.`" + table + "` SET `" + row + "` =? WHERE `PlayerName` = ?");
         sql.setDouble(1, number);
         sql.setString(2, player);
         sql.execute();
         sql.close();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        closeConnection();
    }
     
    
     public void MysqlRowUpdateDataString(String row, String data, Player player){
         openConnection();
        try {
         PreparedStatement sql = connection.prepareStatement("UPDATE `" +database+"`.`" + table + "` SET `" + row + "` =? WHERE `PlayerName` = ?");
         sql.setString(1, data);
         sql.setString(2, player.getName());
         sql.execute();
         sql.close();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        closeConnection();
    }

    
    
     /**
      * Reports whether a row exists by checking whether the query returns at least one result. It
      * returns false on error. Its finally block closes the shared connection even when a caller
      * had opened it.
      */
     public boolean DataContainsPlayerName(String playername){
         openConnection();

            try {
                PreparedStatement sql = connection.prepareStatement("SELECT * FROM "+database+"."+ table +" WHERE PlayerName=?;");
                sql.setString(1,  playername);
                ResultSet resultSet = sql.executeQuery();
                boolean containsPlayer = resultSet.next();

                sql.close();
                resultSet.close();

                return containsPlayer;
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            finally {
                closeConnection();
            }
        return false;
    }
     
     public boolean DataContainsPlayer(Player player){
         openConnection();

            try {
                PreparedStatement sql = connection.prepareStatement("SELECT * FROM "+database+"."+ table +" WHERE PlayerName=?;");
                sql.setString(1,  player.getName());
                ResultSet resultSet = sql.executeQuery();
                boolean containsPlayer = resultSet.next();

                sql.close();
                resultSet.close();

                return containsPlayer;
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            finally {
                closeConnection();
            }
        return false;
    }

     
     
    /**
     * Reloads the settings on each call. When a new connection fails, the error is printed and the
     * field keeps its previous value, which may be null or closed.
     */
    public void openConnection(){
        GetMysqlDatas();
        try {
            // a caller's connection that is still open is used on, not replaced and left open
            if (connection != null && !connection.isClosed()) {
                return;
            }
            connection = DriverManager.getConnection( "jdbc:mysql://" + hostname + ":" + port + "/?user=" + username + "&password=" + password);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A null connection makes close throw, and that is printed, not rethrown.
     */
    public void closeConnection(){
        GetMysqlDatas();
        try {
            connection.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
    }
   
   
}
