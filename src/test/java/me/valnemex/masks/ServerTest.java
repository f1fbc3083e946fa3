package me.valnemex.masks;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server in a temporary folder and enables the plugin as the server does.
 */
abstract class ServerTest {

    @TempDir
    File root;
    StandInServer server;
    MasksPlugin plugin;

    /** The stand-in plugins present at start. */
    String[] standIns() {
        return new String[0];
    }

    @BeforeEach
    void start() {
        server = StandInServer.start(root, standIns());
        plugin = (MasksPlugin) server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Runs the console lines and returns what they printed, a line each. */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            server.run(line).forEach(printed -> out.append(printed).append('\n'));
        }
        return out.toString();
    }

    String tick(int ticks) {
        return String.join("\n", server.tick(ticks));
    }

    Player player(String name) {
        return Bukkit.getPlayer(name);
    }

    File dataFile(String path) {
        return new File(plugin.getDataFolder(), path);
    }
}
