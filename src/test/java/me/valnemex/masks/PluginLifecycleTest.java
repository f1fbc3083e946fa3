/*
 * Checks the plugin's start, restart and stop on a test server that also loads three other plugins
 * for the hooks. It reads the server log, the files written to the data folder, and the API
 * registered with the services manager. A restart after editing config.yml and messages.yml shows
 * which default keys are merged back into the files. Stopping the server must remove the worn
 * mask's effects and close open menus.
 */
package me.valnemex.masks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.valnemex.masks.mask.menu.MaskMenu;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class PluginLifecycleTest extends ServerTest {

    /**
     * These plugins are loaded next to the plugin, so each of the three hook messages appears in
     * the log.
     */
    @Override
    String[] standIns() {
        return new String[] {"PlaceholderAPI", "LibsDisguises", "Vault"};
    }

    @Test
    void enableWritesDefaultsLoadsMasksAndRegistersCommandAndService() {
        // The log holds everything printed since the server started, including the enable
        // messages.
        String log = String.join("\n", server.output());
        assertTrue(log.contains("Loaded 23 masks"), log);
        assertTrue(log.contains("PlaceholderAPI hook enabled."));
        assertTrue(log.contains("LibsDisguises hook enabled."));
        assertTrue(log.contains("Vault hook enabled."));
        assertTrue(log.contains("bStats stand-in"));
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("messages.yml").isFile());
        // One file is written per default mask, which matches the 23 loaded masks.
        assertEquals(23, dataFile("masks").list().length);
        assertTrue(run("masks").contains("/masks give <player|*> <mask> <amount>"));

        MasksApi api = Bukkit.getServicesManager().getRegistration(MasksApi.class).getProvider();
        assertSame(plugin, api);
        assertEquals(23, api.getRepository().getMasks().size());
        // The & code in the default message has been turned into the server's colour code.
        assertEquals("\u00A7aMasks reloaded.", api.getMessages().parse("messages.reloaded").asString());
        assertTrue(api.getDisguiseManager().isPresent());
        assertSame(plugin.getPluginLogger(), api.getPluginLogger());
    }

    @Test
    void newDefaultKeysAreMergedIntoEditedFiles() throws IOException {
        // The server is stopped before the edits so that the next start reads the edited files.
        server.stop();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        // Only the removed section counts as a missing key. The changed allow-interaction value is
        // kept, so the log reports 1.
        config.set("settings.on-ground-effects", null);
        config.set("settings.allow-interaction", true);
        config.save(dataFile("config.yml"));
        // The file keeps only its own reloaded message. The 9 missing keys are added back, but the
        // edited "Done." stays.
        Files.write(dataFile("messages.yml").toPath(),
                "messages:\n  reloaded: 'Done.'\n".getBytes(StandardCharsets.UTF_8));

        server = StandInServer.start(root);
        plugin = (MasksPlugin) server.load(getClass().getClassLoader());

        String log = String.join("\n", server.output());
        assertTrue(log.contains("Your config.yml has been updated with new values. (1)"), log);
        assertTrue(log.contains("Your messages.yml has been updated with new values. (9)"), log);
        assertTrue(plugin.getConfig().getBoolean("settings.allow-interaction"));
        assertEquals("SPELL_MOB", YamlConfiguration.loadConfiguration(dataFile("config.yml"))
                .getString("settings.on-ground-effects.particleType"));
        assertTrue(run("masks reload").contains("[console] Done."));
        assertTrue(run("masks give Nobody dog 1").contains("That player is not online."));
    }

    @Test
    void disableTakesEffectsOffAndClosesMenus() {
        run("join Steve", "join Alex", "op Alex", "masks give Steve dog 1", "wear Steve 0", "as Alex masks menu");
        tick(20);
        assertFalse(player("Steve").getActivePotionEffects().isEmpty());

        // Stopping the server disables the plugin, which must take Steve's effects off and close
        // Alex's menu.
        server.stop();

        assertTrue(player("Steve").getActivePotionEffects().isEmpty());
        assertFalse(MaskMenu.isIn(player("Alex")));
    }
}
