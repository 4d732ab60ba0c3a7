/*
 * Each test starts the plug-in against a local HTTP server that answers the files query with a
 * two-entry JSON list and any other path with a fixed jar body, then checks what the plug-in logs,
 * tells an op and downloads. The second entry's name sets the version under test. v1.10 is
 * announced and fetched, so versions compare as numbers, since 10 > 3 even though "1.10" sorts
 * before "1.3" as text. v1.3 gives no update, v1.4 stays silent for an op who ran dalritix hide,
 * and a name with no version logs an error.
 */
package net.dalritix;

import static net.dalritix.TestServer.FOLDER;
import static net.dalritix.TestServer.msg;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** The update check and download, against a files API of the test's own on this machine. */
class UpdaterTest {
    static final byte[] JAR = "the newer DalriTix jar".getBytes(StandardCharsets.UTF_8);

    @TempDir
    File folder;
    HttpServer http;

    /** Starts the server with update_url at a files API whose newest file is named so. */
    TestServer serve(String newest) throws Exception {
        // The %d in the download URL is filled with the port inside the handler, because the port
        // is only known once the server below has bound.
        String files = "[{\"name\":\"DalriTix v1.0\",\"downloadUrl\":\"none\",\"releaseType\":\"release\",\"gameVersion\":\"1.13\"},"
                + "{\"name\":\"" + newest + "\",\"downloadUrl\":\"http://localhost:%d/DalriTix.jar\",\"releaseType\":\"beta\",\"gameVersion\":\"1.13.2\"}]";
        // Port 0 lets the system choose a free port, so parallel runs do not collide.
        http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        int port = http.getAddress().getPort();
        http.createContext("/", exchange -> {
            // The update_url passed below ends in projectIds=, so the plug-in must append 272731
            // to get the list; every other path, including the download URL, gets JAR.
            byte[] body = exchange.getRequestURI().toString().equals("/servermods/files?projectIds=272731")
                    ? String.format(files, port).getBytes(StandardCharsets.UTF_8) : JAR;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        // The HTTP server must be running before this line, because the update check runs while
        // the plug-in starts.
        return new TestServer(folder, FOLDER + "update_url: http://localhost:" + port + "/servermods/files?projectIds=\n");
    }

    @AfterEach
    void stop() {
        // A delay of 0 closes the listener at once instead of waiting for exchanges to finish.
        http.stop(0);
    }

    @Test
    void newerFileIsAnnouncedAndDownloaded() throws Exception {
        TestServer server = serve("DalriTix v1.10");
        assertTrue(server.out.toString("UTF-8").contains("[DalriTix] New update is available!"));
        server.type("join Alice", "op Alice", "join Bob");
        // Only the op Alice is told, and only once 60 seconds (1200 ticks) have passed: nothing
        // comes in the first 59 seconds and one line comes in the 60th. Bob, who is not an op,
        // gets nothing.
        assertEquals("", server.seconds(59));
        assertEquals(msg("Alice", "version_available") + "\n", server.seconds(1));
        String out = server.type("as Alice dalritix update");
        assertTrue(out.endsWith(msg("Alice", "update_started") + "\n"), out);
        // The jar is already on disk under plugins/update when the command returns, yet
        // update_finished is only sent after the next second of ticks.
        assertArrayEquals(JAR, Files.readAllBytes(new File(folder, "plugins/update/DalriTix.jar").toPath()));
        assertEquals(msg("Alice", "update_finished") + "\n", server.seconds(1));
        // After a finished download, a repeated update reports already_updated instead of
        // downloading again.
        assertEquals(msg("Alice", "already_updated") + "\n", server.type("as Alice dalritix update"));
    }

    @Test
    void hiddenNoticeIsSkipped() throws Exception {
        TestServer server = serve("DalriTix v1.4");
        server.type("join Alice", "op Alice", "as Alice dalritix hide");
        // Sixty seconds cover the point where v1.10 produced its notice, so the silence shows that
        // hide suppressed it.
        assertEquals("", server.seconds(60));
    }

    @Test
    void sameVersionHasNoUpdate() throws Exception {
        TestServer server = serve("DalriTix v1.3");
        assertTrue(server.out.toString("UTF-8").contains("[DalriTix] No new update(s) for the plugin."));
        server.type("join Alice", "op Alice");
        // With no newer file, the command answers no_version_available and no timed notice
        // follows.
        assertEquals(msg("Alice", "no_version_available") + "\n", server.type("as Alice dalritix update"));
        assertEquals("", server.seconds(60));
    }

    @Test
    void nameWithoutVersionFails() throws Exception {
        TestServer server = serve("DalriTix latest");
        assertTrue(server.out.toString("UTF-8").contains("[DalriTix] An uploaded file did not contain the version!"));
    }
}
