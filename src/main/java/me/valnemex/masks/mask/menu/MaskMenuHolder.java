/*
 * Owns the 54-slot inventory a mask menu draws into, titled from the inventory-title message with
 * the total mask count filled in. MaskMenu.isIn recognises open menus by this holder type.
 */
package me.valnemex.masks.mask.menu;

import me.valnemex.masks.MasksPlugin;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class MaskMenuHolder implements InventoryHolder {
    private final MasksPlugin masksPlugin;
    private final Inventory inventory;

    public MaskMenuHolder(MasksPlugin masksPlugin) {
        this.masksPlugin = masksPlugin;
        // Six rows of nine slots, giving the 28 inner slots that MaskMenu's paging assumes.
        this.inventory = Bukkit.createInventory(
            this, 9 * 6,
            masksPlugin.getMessages().parse("messages.inventory-title")
                .placeholder("%total_masks%", this.masksPlugin.getRepository().getMasks().size())
                .asString());
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
