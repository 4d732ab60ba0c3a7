/*
 * Loads and saves three YAML files in the plugin's data folder: player data, settings and
 * messages. One shared instance holds a File and a loaded FileConfiguration for each, and setup
 * must run before any getter, save or reload, because until then every field is null. Getters hand
 * out the live in-memory configuration. Save methods write it back to disk, and reload methods
 * replace it with a fresh read of the file. I/O failures are logged to the server log and not
 * thrown.
 */
package net.dalritix;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class FileManager {
    
    /**
     * Eager singleton shared by every caller through getInstance; its fields stay null until setup
     * is called once.
     */
    static FileManager instance = new FileManager();
    Plugin plugin;
    FileConfiguration playerdata;
    File playersfile;
    FileConfiguration pluginconfig;
    File pluginfile;
    FileConfiguration messageconfig;
    File messagefile;
    
    public static FileManager getInstance() {
        return instance;
    }
    
    /**
     * Must be called before any other method here, or the getters return null and save, reload and
     * getDesc throw NullPointerException.
     */
    public void setup(Plugin p) {
        this.plugin = p;
        this.playersfile = new File(p.getDataFolder(), "playerdata.yml");
        this.pluginfile = new File(p.getDataFolder(), "settings.yml");
        this.messagefile = new File(p.getDataFolder(), "messages.yml");
        
        // A File with an empty child name resolves to the data folder itself; mkdir creates only
        // that last directory, so its parent must already exist.
        final File folder = new File(p.getDataFolder(), "");

        if (!folder.exists()) {
            folder.mkdir();
        }

        if (!this.playersfile.exists()) {
            try {
                this.playersfile.createNewFile();
            } catch (IOException e) {
                Bukkit.getServer().getLogger().severe("ERROR: Can't create the playerdata.yml file! Please create the file yourself!");
            }
        }
        // Loading runs even when creation failed, so the field is always assigned.
        this.playerdata = YamlConfiguration.loadConfiguration(this.playersfile);
        
        if (!this.pluginfile.exists()) {
            try {
                this.pluginfile.createNewFile();
            } catch (IOException e) {
                Bukkit.getServer().getLogger().severe("ERROR: Can't create the settings.yml file! Please create the file yourself!");
            }
        }
        this.pluginconfig = YamlConfiguration.loadConfiguration(this.pluginfile);
        
        if (!this.messagefile.exists()) {
            try {
                this.messagefile.createNewFile();
            } catch (IOException e) {
                Bukkit.getServer().getLogger().severe("ERROR: Can't create the messages.yml file! Please create the file yourself!");
            }
        }
        this.messageconfig = YamlConfiguration.loadConfiguration(this.messagefile);
    }
    
    /**
     * Returns the live object; changes made through it stay in memory until saveData is called.
     */
    public FileConfiguration getData() {
        return this.playerdata;
    }
    
    /**
     * Writes the whole in-memory configuration, so edits made to the file by hand since the last
     * load are overwritten; a failure is only logged.
     */
    public void saveData() {
        try {
            this.playerdata.save(this.playersfile);
        } catch (IOException e) {
            Bukkit.getServer().getLogger().severe("ERROR: Can't save the playerdata.yml file!");
        }
    }
    
    /**
     * Replaces the object rather than refreshing it, so references obtained earlier from getData
     * keep the old contents, and unsaved in-memory changes are discarded.
     */
    public void reloadData() {
        this.playerdata = YamlConfiguration.loadConfiguration(this.playersfile);
    }
    
    public FileConfiguration getConfigData() {
        return this.pluginconfig;
    }
    
    public void saveConfigData() {
        try {
            this.pluginconfig.save(this.pluginfile);
        } catch (IOException e) {
            Bukkit.getServer().getLogger().severe("ERROR: Can't save the settings.yml file!");
        }
    }
    
    public void reloadMessageData() {
        this.messageconfig = YamlConfiguration.loadConfiguration(this.messagefile);
    }
       
    public FileConfiguration getMessageData() {
        return this.messageconfig;
    }
    
    public void saveMessageData() {
        try {
            this.messageconfig.save(this.messagefile);
        } catch (IOException e) {
            Bukkit.getServer().getLogger().severe("ERROR: Can't save the messages.yml file!");
        }
    }
    public void reloadConfigData() {
        this.pluginconfig = YamlConfiguration.loadConfiguration(this.pluginfile);
    }
    
    /**
     * Depends on the plugin stored by setup.
     */
    public PluginDescriptionFile getDesc() {
        return plugin.getDescription();    
    }

}
