/*
 * Starts the plug-in in a fresh temporary folder with no settings beyond an empty update_url, then
 * checks that it created its three data files under plugins/DalriTix and logged a successful start
 * with the updater off.
 */
package net.dalritix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    File folder;

    @Test
    void theServerEnablesThePlugin() throws Exception {
        TestServer server = new TestServer(folder, "");
        String out = server.out.toString("UTF-8");
        for (String file : new String[] {"settings.yml", "messages.yml", "playerdata.yml"}) {
            assertTrue(new File(folder, "plugins/DalriTix/" + file).isFile(), file);
        }
        assertTrue(out.contains("[DalriTix] Plugin successfully started!"), out);
        assertTrue(out.contains("[DalriTix] The updater is disabled!"), out);
    }
}
