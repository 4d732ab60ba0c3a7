package net.dalritix;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class FileManager {

	static FileManager instance = new FileManager();
	Plugin p;
	private FileManager(){}
	
	FileConfiguration data;
	File dfile;
	FileConfiguration pdata;
	File psfile;
	FileConfiguration msgdata;
	File msgfile;
	
	public static FileManager getInstance() {
		return instance;
	}
	
	public void setup(Plugin p){
		psfile = new File(p.getDataFolder(), "playerdatas.yml");
		dfile = new File(p.getDataFolder(), "settings.yml");
		msgfile = new File(p.getDataFolder(), "messages.yml");
		File ds = new File(p.getDataFolder()+"");
		if(!ds.exists()){
			ds.mkdir();
		}
		if(!psfile.exists()){
			try {
				psfile.createNewFile();
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe("ERROR: Can't create the playerdatas.yml file! Please create the file yourself!");
			}
		}
		pdata = YamlConfiguration.loadConfiguration(psfile);
		if(!dfile.exists()){
			try {
				dfile.createNewFile();
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe("ERROR: Can't create the settings.yml file! Please create the file yourself!");
			}
		}
		data = YamlConfiguration.loadConfiguration(dfile);
		if(!msgfile.exists()){
			try {
				msgfile.createNewFile();
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe("ERROR: Can't create the messages.yml file! Please create the file yourself!");
			}
		}
		msgdata = YamlConfiguration.loadConfiguration(msgfile);
	}
	
	public FileConfiguration getData() {
		return pdata;
	}
	
	public void saveData() {
		try {
			pdata.save(psfile);
		} catch(IOException e){
			Bukkit.getServer().getLogger().severe("ERROR: Can't save the playerdatas.yml file!");
		}
	}
	
	public void reloadData() {
		pdata = YamlConfiguration.loadConfiguration(psfile);
	}
	
	public FileConfiguration getConfigData() {
		return data;
	}
	
	public void saveConfigData() {
		try {
			data.save(dfile);
		} catch(IOException e){
			Bukkit.getServer().getLogger().severe("ERROR: Can't save the settings.yml file!");
		}
	}
	
	public void reloadMessageData() {
		msgdata = YamlConfiguration.loadConfiguration(msgfile);
	}
	
	public FileConfiguration getMessageData() {
		return msgdata;
	}
	
	public void saveMessageData() {
		try {
			msgdata.save(msgfile);
		} catch(IOException e){
			Bukkit.getServer().getLogger().severe("ERROR: Can't save the messages.yml file!");
		}
	}
	
	
	
	public void reloadConfigData() {
		data = YamlConfiguration.loadConfiguration(dfile);
	}
	
	public PluginDescriptionFile getDesc(){
		return p.getDescription();
	}
}
