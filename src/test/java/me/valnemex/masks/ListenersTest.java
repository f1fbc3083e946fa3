/*
 * Drives a running test server through text commands and checks how the plugin's listeners react.
 * Each test wears, hits, chats, dies, uses or drops masks as Steve and Alex, then inspects potion
 * effects, inventories, command output or items on the ground. Some tests change config values at
 * run time, which shows these settings are read when the event fires.
 */
package me.valnemex.masks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import me.valnemex.masks.events.MaskActionEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ListenersTest extends ServerTest {

    /** Cancels every mask action, as another plugin could. */
    public static final class Canceller implements Listener {
        /**
         * Once registered it stays registered for the rest of that test, so every later mask
         * action in that test is cancelled too.
         */
        @EventHandler
        public void onAction(MaskActionEvent event) {
            event.setCancelled(true);
        }
    }

    /**
     * Every test can refer to both players by name without joining them itself.
     */
    @BeforeEach
    void joinPlayers() {
        run("join Steve", "join Alex");
    }

    /**
     * Absorption is the effect the juggernaut mask gives its wearer when hit, so it serves as the
     * sign that the PvP effects ran.
     */
    private boolean absorbing() {
        return player("Steve").getActivePotionEffects().stream()
                .anyMatch(effect -> effect.getType().equals(PotionEffectType.ABSORPTION));
    }

    /**
     * Optional.get throws when the item is not a mask, which fails the test instead of returning a
     * null name.
     */
    private String maskName(int slot) {
        return plugin.getRepository().match(player("Steve").getInventory().getItem(slot)).get().getName();
    }

    @Test
    void hitWearerGetsPvpEffectsFromPlayersOnly() {
        // The zombie hit comes first, so the first assertion shows that damage from a mob alone
        // gives no effect.
        run("masks give Steve juggernaut 1", "wear Steve 0", "hit Zombie Steve");
        assertFalse(absorbing(), "not from a mob");
        run("hit Alex Steve");
        assertTrue(absorbing());
        // The effect is removed between hits so each later assertion sees only what that hit
        // added.
        player("Steve").removePotionEffect(PotionEffectType.ABSORPTION);
        run("hit Alex Steve arrow");
        assertTrue(absorbing(), "from a player's arrow");
        player("Steve").removePotionEffect(PotionEffectType.ABSORPTION);
        // The players stand in the world named "world", so listing it as disabled must stop the
        // effect even for a player's hit.
        plugin.getConfig().set("settings.disabled-worlds", Arrays.asList("world"));
        run("hit Alex Steve");
        assertFalse(absorbing(), "not in a disabled world");
    }

    @Test
    void chatFormatOfTheWornMask() {
        // Without a worn mask the chat keeps the server's default "<name> message" format.
        assertTrue(run("chat Steve hello").contains("<Steve> hello"));
        run("masks give Steve god 1", "wear Steve 0");
        assertTrue(run("chat Steve hello").contains("[God] Steve: hello"));
    }

    @Test
    void joinMessageOfTheWornMask() {
        run("masks give Steve god 1", "wear Steve 0", "quit Steve");
        assertTrue(run("join Steve").contains("Steve descends wearing God Mask."));
        run("takeoff Steve", "masks give Steve thanos 1", "wear Steve 1", "quit Steve");
        // An empty output means the thanos mask sends no join message at all.
        assertEquals("", run("join Steve"));
    }

    @Test
    void keepOnDeathPutsTheMaskBack() {
        run("masks give Steve god 1", "wear Steve 0", "masks give Steve dog 1", "die Steve");
        // The assertion comes one tick after the death, so anything the plugin schedules for the
        // next tick has run by then.
        tick(1);
        assertEquals("god", plugin.getRepository().getMask(player("Steve")).get().getName());
        // The worn god mask goes back on the head and is not dropped, while the dog mask in the
        // inventory drops like any other item.
        String ground = run("ground");
        assertTrue(ground.contains("Dog Mask"), ground);
        assertFalse(ground.contains("God Mask"), ground);
    }

    @Test
    void useIsCancelledAndSneakingPutsTheMaskOn() {
        run("masks give Steve dog 1");
        // A plain use is cancelled and the mask stays in slot 0; only the sneaking use wears it
        // and empties that slot.
        assertTrue(run("use Steve 0").contains("cancelled"));
        assertNull(player("Steve").getInventory().getHelmet());
        run("use Steve 0 sneak");
        assertEquals("dog", plugin.getRepository().getMask(player("Steve")).get().getName());
        assertNull(player("Steve").getInventory().getItem(0));

        // The cat mask lands in the slot 0 freed by the worn dog mask.
        run("masks give Steve cat 1");
        plugin.getConfig().set("settings.allow-interaction", true);
        plugin.getConfig().set("settings.shift-click-wear", false);
        // With interaction allowed and shift-click wear turned off, a plain use is no longer
        // cancelled.
        assertFalse(run("use Steve 0").contains("cancelled"), "allowed");
        plugin.getConfig().set("settings.shift-click-wear", true);
        Bukkit.getPluginManager().registerEvents(new Canceller(), plugin);
        // Canceller cancels this sneaking use, so the dog mask stays worn and the cat mask stays
        // in slot 0.
        run("use Steve 0 sneak");
        assertEquals("dog", plugin.getRepository().getMask(player("Steve")).get().getName());
        assertEquals("cat", maskName(0));
    }

    @Test
    void anvilCannotRenameMasks() {
        run("masks give Steve dog 1");
        assertTrue(run("anvil Steve 0").contains("cancelled"));
        assertFalse(run("show Steve").contains("open: Repair"));
        assertTrue(run("show Steve").contains("open: none"));
    }

    @Test
    void droppedMasksShowTheirNameAndParticles() {
        run("masks give Steve dog 1", "drop Steve 0");
        // Twenty ticks give the dropped-item task time to name the item and spawn its five
        // particles.
        tick(20);
        String ground = run("ground");
        assertTrue(ground.contains("item: Dog Mask x1"), ground);
        assertTrue(ground.contains("particles: SPELL_MOB x5"), ground);
    }
}
