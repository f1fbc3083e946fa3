/*
 * Exercises wearing, keeping and removing a mask end to end, with PlaceholderAPI, LibsDisguises
 * and Vault present. It covers potion effects, commands, disguise, permission, the hidden-nametag
 * team, lore placeholders, events, timed commands, disable rules, placeholders and cleanup on
 * quit. Before each test the "test" mask file is written and reloaded, Steve joins, and a Recorder
 * logs the plugin's events for comparison.
 */
package me.valnemex.masks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.valnemex.masks.events.MaskRemovedEvent;
import me.valnemex.masks.events.MaskWornEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WearTest extends ServerTest {

    /** Records the plugin's events, as another plugin would. */
    public static final class Recorder implements Listener {
        /**
         * Holds "worn <name>" and "removed <name>" in firing order, so a test can compare the
         * whole sequence at once.
         */
        final List<String> events = new ArrayList<>();

        @EventHandler
        public void onWorn(MaskWornEvent event) {
            events.add("worn " + event.getMask().getName());
        }

        @EventHandler
        public void onRemoved(MaskRemovedEvent event) {
            events.add("removed " + event.getMask().getName());
        }
    }

    private final Recorder recorder = new Recorder();

    @Override
    String[] standIns() {
        // These plugins are present at start so the plugin's integrations with them can be
        // exercised.
        return new String[] {"PlaceholderAPI", "LibsDisguises", "Vault"};
    }

    @BeforeEach
    void wearTestMask() throws IOException {
        // Potion levels in the file are one-based: SPEED;2 is expected as amplifier 1 and
        // NIGHT_VISION;1 as 0. The wear command uses %mask_name% ("test") and the remove command
        // uses %mask_displayname% ("Test Mask").
        Files.write(dataFile("masks/test.yml").toPath(), Arrays.asList(
                "itemName: '&fTest Mask'",
                "lore: ['&7Worn: %masks_mask_name%']",
                "potionType: ['SPEED;2', 'NIGHT_VISION;1']",
                "on-wear-commands: ['say %player% put on %mask_name%']",
                "on-remove-commands: ['say %player% took off %mask_displayname%']",
                "hide-nametag: true",
                "add-permission: masks.test",
                "mask-disguise: {entity-type: zombie, custom-name: '%player%'}",
                "texture: {value: ''}"), StandardCharsets.UTF_8);
        // The reload must come after the file is written so the new mask is read. The recorder is
        // registered only after Steve joins.
        run("masks reload", "join Steve");
        Bukkit.getPluginManager().registerEvents(recorder, plugin);
    }

    private PotionEffect effect(PotionEffectType type) {
        return player("Steve").getActivePotionEffects().stream()
                .filter(effect -> effect.getType().equals(type)).findFirst().orElse(null);
    }

    private Team hidden() {
        // Wearers with a hidden nametag are entries of the "mask_hidden" team on Steve's
        // scoreboard.
        return player("Steve").getScoreboard().getTeam("mask_hidden");
    }

    @Test
    void wearingAppliesEverything() {
        // "wear Steve 0" puts on the item in slot 0. The 20 ticks give the plugin's repeating work
        // time to apply everything.
        String out = run("masks give Steve test 1", "wear Steve 0") + tick(20);
        Player steve = player("Steve");
        assertTrue(out.contains("[Steve] You put on Test Mask."), out);
        assertTrue(out.contains("[server] /say Steve put on test"), out);
        assertEquals(1, effect(PotionEffectType.SPEED).getAmplifier());
        assertEquals(0, effect(PotionEffectType.NIGHT_VISION).getAmplifier());
        assertEquals(DisguiseType.ZOMBIE, DisguiseAPI.getDisguise(steve).getType());
        assertTrue(steve.hasPermission("masks.test"));
        assertTrue(hidden().hasEntry("Steve"));
        // The lore's %masks_mask_name% is resolved on the worn helmet, and '&7' becomes the
        // section-sign color code.
        assertEquals(Arrays.asList("\u00A77Worn: test"), steve.getInventory().getHelmet().getItemMeta().getLore());
        assertEquals(Arrays.asList("worn test"), recorder.events);

        // Two more 100-tick spans show the speed effect is kept up while the mask is worn and the
        // put-on message is not repeated.
        tick(100);
        assertTrue(effect(PotionEffectType.SPEED) != null, "kept up while worn");
        assertFalse(tick(100).contains("put on"), "put on once");
    }

    @Test
    void takingOffRemovesEverything() {
        run("masks give Steve test 1", "wear Steve 0");
        tick(20);
        String out = run("takeoff Steve") + tick(20);
        Player steve = player("Steve");
        assertTrue(out.contains("[server] /say Steve took off Test Mask"), out);
        assertTrue(steve.getActivePotionEffects().isEmpty());
        assertEquals(null, DisguiseAPI.getDisguise(steve));
        assertFalse(steve.hasPermission("masks.test"));
        assertFalse(hidden().hasEntry("Steve"));
        assertEquals(Arrays.asList("worn test", "removed test"), recorder.events);

        // Wearing "dog" over a worn "test" swaps them: test's remove command and event come before
        // "worn dog", and test's night vision and permission are gone.
        run("wear Steve 0");
        tick(20);
        out = run("masks give Steve dog 1", "wear Steve 0") + tick(40);
        assertTrue(out.contains("[server] /say Steve took off Test Mask"), "swapped for another mask: " + out);
        assertEquals(null, effect(PotionEffectType.NIGHT_VISION));
        assertFalse(steve.hasPermission("masks.test"));
        assertTrue(steve.hasPermission("masks.dog.bark"));
        assertEquals(Arrays.asList("worn test", "removed test", "worn test", "removed test", "worn dog"), recorder.events);
    }

    @Test
    void timedCommandsRunOnceTheirSecondsAfterPuttingOn() {
        // Nothing from the drunk mask's timed commands appears in the first 40 ticks. By tick 120
        // "hiccups" has run but "falls asleep" has not. Over the next 400 ticks each has run
        // exactly once; splitting with limit -1 keeps trailing pieces, so the count is pieces
        // minus one.
        String out = run("masks give Steve drunk 1", "wear Steve 0") + tick(40);
        assertFalse(out.contains("hiccups"), out);
        out = tick(80);
        assertTrue(out.contains("[server] /say Steve hiccups"), out);
        assertFalse(out.contains("falls asleep"), out);
        out += tick(400);
        assertEquals(1, out.split("hiccups", -1).length - 1, out);
        assertEquals(1, out.split("falls asleep", -1).length - 1, out);
    }

    @Test
    void disablePermissionsAndWorldsKeepEffectsOff() {
        // Effects stay off under masks.disable, ops are exempt, and the per-mask masks.disable.dog
        // does the same. A disabled world listed as "WORLD_NETHER" still matches world_nether.
        run("masks give Steve dog 1", "wear Steve 0", "perm Steve masks.disable");
        tick(20);
        assertTrue(player("Steve").getActivePotionEffects().isEmpty());

        run("op Steve");
        tick(20);
        assertFalse(player("Steve").getActivePotionEffects().isEmpty(), "ops are exempt");

        player("Steve").setOp(false);
        run("perm Steve masks.disable false", "perm Steve masks.disable.dog");
        String out = tick(20);
        assertTrue(player("Steve").getActivePotionEffects().isEmpty(), out);

        run("perm Steve masks.disable.dog false");
        plugin.getConfig().set("settings.disabled-worlds", Arrays.asList("WORLD_NETHER"));
        run("world Steve world_nether");
        tick(20);
        assertTrue(player("Steve").getActivePotionEffects().isEmpty());
    }

    @Test
    void placeholdersShowTheWornMask() {
        // Before any mask is worn, the placeholders answer false and none.
        assertEquals("false none none none",
                String.join("\n", server.run("papi parse Steve %masks_wearing% %masks_mask_name% %masks_mask_displayname% %masks_mask_time_worn%")));
        run("masks give Steve drunk 1", "wear Steve 0");
        tick(60);
        // The time-worn placeholder is expected to be the holder's current tick times 20, so a
        // value of 3 reads "60". replaceAll strips section-sign color codes from the display name.
        long ticks = plugin.getRepository().getHolder(player("Steve")).get().getCurrentTick() * 20;
        assertTrue(ticks > 0);
        assertEquals("true drunk Drunk Mask " + ticks,
                String.join("\n", server.run("papi parse Steve %masks_wearing% %masks_mask_name% %masks_mask_displayname% %masks_mask_time_worn%"))
                        .replaceAll("\u00A7.", ""));
    }

    @Test
    void quitForgetsTheWearer() {
        run("masks give Steve test 1", "wear Steve 0");
        tick(20);
        // The reference is taken before quit so the checks after it still have the player object.
        Player steve = player("Steve");
        assertTrue(hidden().hasEntry("Steve"));
        run("quit Steve");
        assertFalse(plugin.getRepository().getHolder(steve).isPresent());
        assertFalse(steve.getScoreboard().getTeam("mask_hidden").hasEntry("Steve"));
    }
}
