/*
 * Checks a remote file listing for a newer build of the plugin and can fetch it. The constructor
 * does all the work at once. It reads the address from the config, asks readFiles for the newest
 * entry, then picks a result. Only the NO_VERSION_CHECK type leads to download; every other type
 * runs checkVersion, which compares versions but fetches nothing. readFiles fills the latest*
 * fields and the getters expose them, while download writes into an update folder next to the
 * given file and sets the shared static flag.
 */
package net.dalritix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Updater {
	/**
	 * Static and set only by a successful download, so once any instance has fetched a file it
	 * stays true for the rest of the JVM.
	 */
	public static boolean update_finished = false;
	Plugin plugin;
	File file;
	boolean announce;
	UpdateResult result;
	String latestName = null;
	String latestGameVersion = null;
	String latestFileLink = null;
	ReleaseType latestType = null;

	public enum UpdateType {
		NO_DOWNLOAD, NO_VERSION_CHECK
	}

	public enum ReleaseType {
		ALPHA, BETA, RELEASE
	}

	public enum UpdateResult {
		SUCCESS, NO_UPDATE, DISABLED, FAIL_DOWNLOAD, FAIL_DBO, FAIL_NOVERSION, UPDATE_AVAILABLE
	}

	/**
	 * Network I/O runs synchronously here, so the caller blocks for up to the timeouts set in
	 * open. The project id is appended to the configured address with no separator, so the setting
	 * must end exactly where the id belongs. An empty listing leaves latestName null and yields
	 * NO_UPDATE before the type is looked at.
	 */
	public Updater(Plugin plugin, int projectId, File file, UpdateType type, boolean announce){
		this.plugin = plugin;
		this.file = file;
		this.announce = announce;
		String url = FileManager.getInstance().getConfigData().getString("update_url");
		if (url == null || url.isEmpty()){
			result = UpdateResult.DISABLED;
		}else if (!readFiles(url + projectId)){
			result = UpdateResult.FAIL_DBO;
		}else if (latestName == null){
			result = UpdateResult.NO_UPDATE;
		}else if (type == UpdateType.NO_VERSION_CHECK){
			result = download();
		}else{
			result = checkVersion();
		}
	}

	public UpdateResult getResult(){
		return result;
	}

	public String getLatestName(){
		return latestName;
	}

	public String getLatestGameVersion(){
		return latestGameVersion;
	}

	public ReleaseType getLatestType(){
		return latestType;
	}

	public String getLatestFileLink(){
		return latestFileLink;
	}

	/**
	 * Both timeouts are 5000 ms, so an unreachable host fails within about five seconds per stage
	 * instead of hanging; the exception goes up to the caller's catch.
	 */
	URLConnection open(String address) throws Exception {
		URLConnection connection = new URL(address).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		return connection;
	}

	// The files API answers the project's files, oldest first: the newest is the last.
	boolean readFiles(String address){
		// Many failures land in the catch and report false, which the constructor turns into
		// FAIL_DBO: a network error, an entry that is not an object, a field that is not text, a
		// missing releaseType, or one whose upper-cased form is not ALPHA, BETA or RELEASE. Fields
		// are set in order, so a failure partway leaves the earlier ones filled.
		try (InputStreamReader reader = new InputStreamReader(open(address).getInputStream(), StandardCharsets.UTF_8)){
			Object files = JSONValue.parse(reader);
			if (!(files instanceof JSONArray)){
				return false;
			}
			// An empty array counts as a successful read with no file, leaving latestName null.
			if (((JSONArray) files).isEmpty()){
				return true;
			}
			JSONObject latest = (JSONObject) ((JSONArray) files).get(((JSONArray) files).size() - 1);
			latestName = (String) latest.get("name");
			latestFileLink = (String) latest.get("downloadUrl");
			// Upper-casing lets a lower-case value such as "beta" map to BETA.
			latestType = ReleaseType.valueOf(((String) latest.get("releaseType")).toUpperCase());
			latestGameVersion = (String) latest.get("gameVersion");
			return true;
		}catch(Exception e){
			return false;
		}
	}

	// "DalriTix v1.4": the version follows the last " v", dotted numbers compared as numbers.
	UpdateResult checkVersion(){
		// Example: latest "Name v1.10" against installed "1.9" gives parts [1,10] and [1,9]. They
		// differ at index 1, where 10 > 9, so the result is UPDATE_AVAILABLE, whereas a text
		// comparison would rank 1.9 higher.
		int start = latestName.lastIndexOf(" v");
		if (start < 0){
			return UpdateResult.FAIL_NOVERSION;
		}
		try {
			String[] latest = latestName.substring(start + 2).trim().split("\\.");
			String[] current = plugin.getDescription().getVersion().split("\\.");
			// The shorter list is padded with zeros, so "1.4" and "1.4.0" are equal and give
			// NO_UPDATE; an installed version newer than the remote one also gives NO_UPDATE.
			for (int i = 0; i < Math.max(latest.length, current.length); i++){
				int a = i < latest.length ? Integer.parseInt(latest[i]) : 0;
				int b = i < current.length ? Integer.parseInt(current[i]) : 0;
				if (a != b){
					return a > b ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
				}
			}
			return UpdateResult.NO_UPDATE;
		}catch(NumberFormatException e){
			return UpdateResult.FAIL_NOVERSION;
		}
	}

	// Into the server's update folder, which Bukkit applies at its next start.
	UpdateResult download(){
		// For a file at plugins/name.jar the target is plugins/update/name.jar, keeping the same
		// file name.
		File target = new File(new File(file.getParentFile(), "update"), file.getName());
		if (announce){
			plugin.getLogger().info("Downloading " + latestName + " from " + latestFileLink);
		}
		// Bytes go to a sibling .part file first, so an existing target is replaced only by the
		// move after a complete copy. On any exception the part file is deleted and the target is
		// left as it was.
		File part = new File(target.getPath() + ".part");
		try {
			URLConnection connection = open(latestFileLink);
			try (InputStream in = connection.getInputStream()){
				// Creates the update folder if it is absent; the result is not checked, so a
				// folder that cannot be made surfaces as a failure of the copy.
				target.getParentFile().mkdirs();
				// a dropped connection can end the stream early: only a whole file takes the jar's place
				if (Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING) < connection.getContentLengthLong()){
					throw new IOException("the connection closed before the whole file came");
				}
			}
			// Runs only after the try block has closed the stream, so the moved file is complete
			// on disk.
			Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}catch(Exception e){
			part.delete();
			if (announce){
				plugin.getLogger().warning("The download failed: " + e);
			}
			return UpdateResult.FAIL_DOWNLOAD;
		}
		if (announce){
			plugin.getLogger().info("Finished updating: " + target.getPath());
		}
		// Set only after the file is in place; no failure path reaches it.
		update_finished = true;
		return UpdateResult.SUCCESS;
	}
}
