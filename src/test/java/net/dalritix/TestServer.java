package net.dalritix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.Console;

/** The stand-in server with DalriTix, started in a folder as the console starts it; types console lines. */
class TestServer {
    /** settings.yml after the setup wizard's folder step. */
    static final String FOLDER = "setup_ready: true\ncurrency_name_singular: Dollar\ncurrency_name_plural: Dollars\n"
            + "starting_money: 100\nbank_account_create_price: 20\nbankcard_buy_price: 5\nMySQL_use: false\n";
    /** The database that test.sh provides. */
    static final String DATABASE = "jdbc:mysql://localhost:3306/dalritix_test?user=dalritix&password=dalritix";

    final File folder;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final Console console;

    TestServer(File folder, String settings) throws Exception {
        this.folder = folder;
        File data = new File(folder, "plugins/DalriTix");
        data.mkdirs();
        // Every settings.yml opens with an empty update_url; UpdaterTest's settings append a
        // second update_url line after it.
        Files.write(new File(data, "settings.yml").toPath(), ("update_url: ''\n" + settings).getBytes(StandardCharsets.UTF_8));
        // The console loads the plug-in over the files just written; its startup output stays in
        // out until the first reset.
        console = new Console(folder, new PrintStream(out, true, "UTF-8"));
    }

    /** settings.yml after the wizard's mysql steps, storing in a fresh table. */
    static String mysql(String table) throws Exception {
        // Dropping the table first keeps rows from an earlier run out of this test.
        sql("DROP TABLE IF EXISTS " + table);
        return FOLDER.replace("MySQL_use: false", "MySQL_use: true") + "MySQL: {hostname: localhost, port: 3306, "
                + "database: dalritix_test, table: " + table + ", username: dalritix, password: dalritix}\n";
    }

    /** Runs a statement on the test database; answers the first column of the first row, if any. */
    static Object sql(String statement) throws Exception {
        try (Connection connection = DriverManager.getConnection(DATABASE)) {
            Statement query = connection.createStatement();
            // execute answers false for updates and other statements without a result set; those
            // give null.
            if (!query.execute(statement)) {
                return null;
            }
            ResultSet rs = query.getResultSet();
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /** Types the lines; answers what the server printed meanwhile. */
    String type(String... lines) throws Exception {
        // Earlier output, startup included, is cleared so the answer holds only these lines'
        // output.
        out.reset();
        for (String line : lines) {
            console.handle(line);
        }
        return out.toString("UTF-8");
    }

    /**
     * Runs 20 scheduler ticks a second, so seconds(3) runs 60 ticks; answers what was printed
     * meanwhile.
     */
    String seconds(int seconds) throws Exception {
        out.reset();
        console.tick(20 * seconds);
        return out.toString("UTF-8");
    }

    YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/DalriTix/" + name));
    }

    /** A message as messages.yml has it, sent to a player, with placeholders filled: msg("Alice", key, "%a%", "1", ...). */
    static String msg(String player, String key, String... placeholders) {
        String text = FileManager.getInstance().getMessageData().getString(key);
        // Placeholders come in name, value pairs; an odd count throws on the last name.
        for (int i = 0; i < placeholders.length; i += 2) {
            text = text.replace(placeholders[i], placeholders[i + 1]);
        }
        return player == null ? text : "[" + player + "] " + text;
    }
}
