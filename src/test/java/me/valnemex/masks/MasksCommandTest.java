/*
 * Checks the /masks command end to end through console and player commands on a test server. It
 * covers giving masks to one player or everyone, overflow onto the ground, the error and usage
 * messages, a reload that picks up edited data files, and the paged menu. The edit helper rewrites
 * files in the plugin's data folder before a reload. Menu checks read the open inventory directly
 * and count mask items with countMasks.
 */
package me.valnemex.masks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import me.valnemex.masks.mask.menu.MaskMenu;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MasksCommandTest extends ServerTest {

    /**
     * Gives null instead of failing for items that are not masks, such as stone, glass panes or
     * page buttons.
     */
    private String maskName(ItemStack item) {
        return plugin.getRepository().match(item).map(mask -> mask.getName()).orElse(null);
    }

    /**
     * The text must contain the target before it is replaced, so a default file that has changed
     * fails here instead of being written back unchanged.
     */
    private void edit(String file, String from, String to) throws IOException {
        Path path = dataFile(file).toPath();
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        assertTrue(text.contains(from), text);
        Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void givesToOnePlayerOrEveryone() {
        run("join Steve", "join Alex");
        String out = run("masks give Steve dog 2");
        assertTrue(out.contains("[Steve] You received 2x Dog Mask."), out);
        assertTrue(out.contains("[console] Gave 2x Dog Mask (dog) to Steve."), out);
        assertEquals("dog", maskName(player("Steve").getInventory().getItem(0)));
        assertEquals(2, player("Steve").getInventory().getItem(0).getAmount());

        out = run("masks give * cat 1");
        assertTrue(out.contains("[broadcast] You received 1x Cat Mask."), out);
        assertTrue(out.contains("to everyone."), out);
        assertEquals("cat", maskName(player("Alex").getInventory().getItem(0)));
        // Steve already holds the dog masks in slot 0, so the cat mask goes to his slot 1 but to
        // Alex's slot 0.
        assertEquals("cat", maskName(player("Steve").getInventory().getItem(1)));
    }

    @Test
    void dropsAtTheFeetWhenTheInventoryIsFull() {
        run("join Steve");
        // Stone fills storage slots 0 to 34, which leaves only slot 35 free.
        for (int i = 0; i < 35; i++) {
            player("Steve").getInventory().setItem(i, new ItemStack(Material.STONE));
        }
        run("masks give Steve dog 65");
        // Of the 65 masks, 64 fill slot 35 and 1 is dropped. The next give finds no room, so 2
        // masks end up on the ground.
        assertEquals(64, player("Steve").getInventory().getItem(35).getAmount());
        run("masks give Steve dog 1");
        assertEquals(2, player("Steve").getWorld().getEntities().stream()
                .filter(entity -> entity instanceof Item && "dog".equals(maskName(((Item) entity).getItemStack())))
                .mapToInt(entity -> ((Item) entity).getItemStack().getAmount()).sum(), "what does not fit is dropped");
    }

    @Test
    void giveErrorsAndUsage() {
        run("join Steve");
        // Alex never joined in this test, so the name does not resolve to an online player.
        assertTrue(run("masks give Alex dog 1").contains("[console] That player is not online."));
        assertTrue(run("masks give Steve unicorn 1").contains("[console] That mask does not exist."));
        // Zero and a non-numeric amount give the same message.
        assertTrue(run("masks give Steve dog 0").contains("[console] The amount must be a whole number above 0."));
        assertTrue(run("masks give Steve dog two").contains("[console] The amount must be a whole number above 0."));
        // Steve is not an operator here, so the command is refused and his inventory stays empty.
        assertTrue(run("as Steve masks give Steve dog 1").contains("[Steve] You do not have permission to do that."));
        assertNull(player("Steve").getInventory().getItem(0));
        // Leaving out the amount prints the usage lines for all three subcommands.
        String usage = run("masks give Steve dog");
        assertTrue(usage.contains("[console] /masks give <player|*> <mask> <amount> - give masks"), usage);
        assertTrue(usage.contains("[console] /masks menu - open the mask menu"));
        assertTrue(usage.contains("[console] /masks reload - reload the plugin"));
    }

    @Test
    void reloadAppliesEditedFilesAndMasksKeepWorking() throws IOException {
        // The menu is opened before the reload so the test can check that the reload closes it.
        run("join Steve", "op Steve", "as Steve masks menu");
        edit("config.yml", "You put on", "Now wearing");
        edit("messages.yml", "Masks reloaded.", "All reloaded.");
        edit("masks/dog.yml", "Dog Mask", "Hound Mask");

        String out = run("masks reload");
        assertTrue(out.contains("[console] All reloaded."), out);
        assertFalse(MaskMenu.isIn(player("Steve")));

        // The command output and the output of twenty ticks are joined, because the wear message
        // and the effects come from both.
        out = run("masks give Steve dog 1", "wear Steve 0") + tick(20);
        assertTrue(out.contains("[Steve] Now wearing Hound Mask."), out);
        assertFalse(player("Steve").getActivePotionEffects().isEmpty());
    }

    @Test
    void menuGivesOneMaskPerClickAndPages() throws IOException {
        run("join Steve", "op Steve");
        // The console cannot open a menu, and the command prints nothing.
        assertEquals("", run("masks menu"));
        run("as Steve masks menu");
        Inventory menu = player("Steve").getOpenInventory().getTopInventory();
        assertEquals(54, menu.getSize());
        // Colour codes are stripped from the title before it is compared; 23 is the number of
        // default masks.
        assertEquals("Masks (23)", player("Steve").getOpenInventory().getTitle().replaceAll("\u00A7.", ""));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, menu.getItem(0).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, menu.getItem(17).getType());

        // Slot 10 is the first slot inside the glass border, and it holds the baby mask.
        String out = run("click Steve 10");
        assertTrue(out.contains("[Steve] You took 1x Baby Mask."), out);
        assertTrue(out.contains("[Steve] (sound ENTITY_CHICKEN_EGG)"), out);
        assertEquals("baby", maskName(player("Steve").getInventory().getItem(0)));
        // The menu keeps its item after a click, so each click hands out a new copy.
        assertEquals("baby", maskName(menu.getItem(10)));
        // Clicks on the border are cancelled and give nothing, so slot 1 stays empty.
        assertTrue(run("click Steve 0").contains("cancelled"));
        assertNull(player("Steve").getInventory().getItem(1));

        // Ten more files make 33 masks. One page shows 28, so the next page shows the remaining 5.
        for (int i = 0; i < 10; i++) {
            Files.write(dataFile("masks/extra" + i + ".yml").toPath(),
                    ("itemName: '&fExtra " + i + "'\ntexture:\n  value: ''\n").getBytes(StandardCharsets.UTF_8));
        }
        run("masks reload", "as Steve masks menu");
        menu = player("Steve").getOpenInventory().getTopInventory();
        assertEquals(28, countMasks(menu));
        // Slot 50 turns to the next page and plays the click sound; slot 48 turns back.
        assertTrue(run("click Steve 50").contains("[Steve] (sound UI_BUTTON_CLICK)"));
        assertEquals(5, countMasks(menu));
        run("click Steve 48");
        assertEquals(28, countMasks(menu));
    }

    /**
     * Counts only slots that hold a recognised mask, leaving out border panes and page buttons.
     */
    private long countMasks(Inventory menu) {
        long count = 0;
        for (int slot = 0; slot < menu.getSize(); slot++) {
            if (menu.getItem(slot) != null && maskName(menu.getItem(slot)) != null) count++;
        }
        return count;
    }
}
