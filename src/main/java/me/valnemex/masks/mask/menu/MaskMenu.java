/*
 * Builds a paged chest menu listing the loaded masks and gives a clicked mask to the viewer. The
 * constructor splits the repository's masks into pages of 28 and registers the instance as a
 * listener. open draws the border and the first page, and the click handler either turns the page
 * or hands out the clicked mask's item. Page turns run wipe, then setBorder, then populate, so
 * that addItem fills only the inner slots the border leaves empty. Closing the menu inventory
 * calls close, which drops the held references and unregisters the listener.
 */
package me.valnemex.masks.mask.menu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Nonnull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import me.clip.placeholderapi.PlaceholderAPI;
import me.valnemex.masks.MasksPlugin;
import me.valnemex.masks.mask.Mask;
import me.valnemex.masks.mask.configurations.MaskConfiguration;
import me.valnemex.masks.utils.Collections;
import me.valnemex.masks.utils.Colors;
import me.valnemex.masks.utils.ItemStacks;
import me.valnemex.masks.utils.Streams;
import me.valnemex.masks.utils.USound;
import me.valnemex.masks.utils.VersionedItems;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MaskMenu implements Listener, AutoCloseable {
    /**
     * Used as both the volume and the pitch of every sound the menu plays.
     */
    private static final float VOLUME_PITCH = 2.0F;

    // Slots of the right column, left column, top row and bottom row
    private static final Function<Inventory, Set<Integer>> BORDER_DESIGN = inventory -> Streams.concat(
        IntStream.iterate(8, i -> i + 9).limit(inventory.getSize() / 9),
        IntStream.range(0, inventory.getSize()).filter(i -> i % 9 == 0),
        IntStream.range(0, 9),
        IntStream.range(inventory.getSize() - 9, inventory.getSize()))
        .boxed().collect(Collectors.toSet());

    private static final ItemStack BORDER_PLACEHOLDER =
        ItemStacks.of(VersionedItems.BLACK_STAINED_GLASS_PANE.getMaterial())
            .meta(ItemMeta.class, meta -> meta.setDisplayName(" "))
            .durability(15)
            .build();

    private Player player;
    private MasksPlugin masksPlugin;
    private InventoryHolder inventoryHolder;

    @AllArgsConstructor
    public class MaskMenuItem implements Comparable<MaskMenuItem>{
        @Getter private final Mask mask;

        /**
         * Each click gives one fresh copy of the mask's item.
         */
        void onClick(@Nonnull Player player) {
            player.getInventory().addItem(mask.toItem());
        }

        @Nonnull
        ItemStack toItem(@Nonnull Player player) {
            // Placeholders in the lore are resolved for the viewing player. The meta is written
            // back because getItemMeta returns a copy, and an item without lore is returned
            // unchanged.
            ItemStack stack = mask.toItem();
            ItemMeta itemMeta = stack.getItemMeta();
            List<String> lore = itemMeta.getLore();

            if (lore != null) {
                itemMeta.setLore(PlaceholderAPI.setPlaceholders(player, lore));
                stack.setItemMeta(itemMeta);
            }

            return stack;
        }

        @Override
        public int compareTo(MaskMenuItem item) {
            // Sorts by name regardless of case, so "apple" comes before "Banana".
            return mask.getName().compareToIgnoreCase(item.getMask().getName());
        }
    }

    @AllArgsConstructor
    public class MaskMenuPage {
        @Getter private final List<MaskMenuItem> maskMenuItems;

        public void populate(@Nonnull Inventory inventory) {
            // Sorting happens at draw time, so each page shows its masks alphabetically whatever
            // order the partition produced.
            maskMenuItems.stream().sorted(Comparator.naturalOrder())
                .map(item -> item.toItem(player))
                .forEach(inventory::addItem);
        }
    }

    private final List<MaskMenuPage> pages = new ArrayList<>();
    /**
     * One-based page number; every lookup converts it to a list index with currentPage - 1,
     * clamped at 0.
     */
    private int currentPage = 1;

    public MaskMenu(@Nonnull Player player, @Nonnull MasksPlugin masksPlugin) {
        this.player = player;
        this.masksPlugin = masksPlugin;
        this.inventoryHolder = new MaskMenuHolder(masksPlugin);

        Map<MaskConfiguration, Mask> masks = masksPlugin.getRepository().getMasks();
        // 28 is the inner area of the bordered 54-slot inventory. For example, 30 masks give
        // ceil(30/28) = 2 pages, and an empty repository still yields 1.
        int amountOfPages = masks.size() <= 28 ? 1 : (int) Math.ceil((double) masks.size() / 28);
        Collections.partition(masks.values(), amountOfPages, 28).forEach(list -> pages.add(
            new MaskMenuPage(list.stream().map(MaskMenuItem::new).collect(Collectors.toList()))
        ));
        // Once registered, this instance receives every inventory event on the server until close
        // unregisters it, which is why each handler filters by inventory identity.
        Bukkit.getPluginManager().registerEvents(this, masksPlugin);
    }

    public void nextPage() {
        // Wraps from the last page back to page 1; with 3 pages, page 3 goes to 1 and page 2 goes
        // to 3.
        currentPage = currentPage - 1 == pages.size() - 1 ? 1 : currentPage + 1;
        // Clearing first empties the inner slots; otherwise addItem would add the new page after
        // the old page's masks.
        wipe();
        setBorder();
        pages.get(Math.max(0, currentPage - 1)).populate(inventoryHolder.getInventory());
    }

    public void previousPage() {
        // Stepping back from page 1 stays on page 1.
        currentPage = Math.max(1, currentPage - 1);
        wipe();
        setBorder();
        pages.get(Math.max(0, currentPage - 1)).populate(inventoryHolder.getInventory());
    }

    private void setBorder() {
        BORDER_DESIGN.apply(inventoryHolder.getInventory())
            .forEach(slot -> inventoryHolder.getInventory().setItem(slot, BORDER_PLACEHOLDER));
        // Slots 48 and 50 lie in the bottom border row, so these buttons replace two glass panes.
        // The click handler recognises them by material.
        inventoryHolder.getInventory().setItem(48, ItemStacks.of(VersionedItems.HEAVY_WEIGHTED_PRESSURE_PLATE.toItemStack())
            .meta(ItemMeta.class, meta -> meta.setDisplayName(Colors.parse("&7Previous Page")))
            .build());
        inventoryHolder.getInventory().setItem(50, ItemStacks.of(VersionedItems.LIGHT_WEIGHTED_PRESSURE_PLATE.toItemStack())
            .meta(ItemMeta.class, meta -> meta.setDisplayName(Colors.parse("&aNext Page")))
            .build());
    }

    void wipe() {
        inventoryHolder.getInventory().clear();
    }

    public void open() {
        // A player who is offline gets no menu, and the listener is released at once.
        if (!player.isOnline()) {
            close();
            return;
        }
        setBorder();
        pages.get(0).populate(inventoryHolder.getInventory());
        player.openInventory(inventoryHolder.getInventory());
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getClickedInventory() == null) {
            return;
        }
        if (!event.getClickedInventory().equals(inventoryHolder.getInventory())) {
            return;
        }
        ItemStack currentItem = event.getCurrentItem();
        if (currentItem == null) {
            return;
        }
        // Cancelling stops the viewer from taking or moving any item in the menu, border panes
        // included.
        event.setCancelled(true);

        if (currentItem.getType() == VersionedItems.HEAVY_WEIGHTED_PRESSURE_PLATE.getMaterial()) {
            USound.CLICK.play((Player) event.getWhoClicked(), VOLUME_PITCH, VOLUME_PITCH);
            previousPage();
            return;
        } else if (currentItem.getType() == VersionedItems.LIGHT_WEIGHTED_PRESSURE_PLATE.getMaterial()) {
            USound.CLICK.play((Player) event.getWhoClicked(), VOLUME_PITCH, VOLUME_PITCH);
            nextPage();
            return;
        }

        // Only the current page's masks are checked against the clicked stack. Each match gives
        // one item and sends the received message with amount 1.
        pages.get(Math.max(0, currentPage - 1)).getMaskMenuItems().stream()
            .filter(item -> item.getMask().is(currentItem))
            .forEach(item -> {
                item.onClick((Player) event.getWhoClicked());
                masksPlugin
                    .getMessages().parse("messages.gui-received")
                    .placeholder("%amount%", 1)
                    .placeholder("%mask_display_name%", item.getMask().getDisplayName())
                    .placeholder("%mask%", item.getMask().getName())
                    .send(player);

                USound.CHICKEN_EGG_POP.play((Player) event.getWhoClicked(), VOLUME_PITCH, VOLUME_PITCH);
            });
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Only this menu's own inventory instance triggers cleanup; other inventories closing are
        // ignored.
        if (!event.getInventory().equals(inventoryHolder.getInventory())) {
            return;
        }
        close();
    }

    @Override
    public void close() {
        // After this, open and the event handlers would dereference null fields, so the instance
        // must not be reused.
        player = null;
        masksPlugin = null;
        inventoryHolder = null;

        HandlerList.unregisterAll(this);
    }

    /**
     * Only the holder type is checked, so this is true for any open mask menu, not one particular
     * instance.
     */
    public static boolean isIn(@Nonnull Player player) {
        Objects.requireNonNull(player, "player");

        return player.getOpenInventory() != null
            && player.getOpenInventory().getTopInventory() != null
            && player.getOpenInventory().getTopInventory().getHolder() instanceof MaskMenuHolder;
    }
}
