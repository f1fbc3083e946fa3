/*
 * Handles the plugin's command: after a permission check, four arguments give a stack of a named
 * mask to one online player or, when the second argument is "*", to every online player, while one
 * argument reloads the plugin or opens the mask menu. Any other argument count sends the
 * multi-line usage message. Each rejected input sends a configured message and stops there, and
 * the handler returns true on every path.
 */
package me.valnemex.masks.commands;

import java.util.Optional;

import me.valnemex.masks.MasksPlugin;
import me.valnemex.masks.Permissions;
import me.valnemex.masks.mask.Mask;
import me.valnemex.masks.messages.Messages;
import me.valnemex.masks.utils.Numbers;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class MasksCommand implements CommandExecutor {

    /**
     * Source of the messages, mask repository and config used by every branch below.
     */
    private final MasksPlugin masksPlugin;

    public MasksCommand(final MasksPlugin masksPlugin) { this.masksPlugin = masksPlugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before any argument is read, so a sender without permission never reaches a
        // lookup.
        if(!sender.hasPermission(Permissions.COMMAND)) {
            masksPlugin.getMessages()
                    .parse("messages.no-permission")
                    .send(sender);
            return true;
        }

        if(args.length == 4) {
            // The "*" check comes first, so a null player is only an error when a single target
            // was meant.
            boolean everyone = args[1].equals("*");
            Player player = Bukkit.getPlayer(args[1]);

            if(!everyone && player == null) {
                masksPlugin.getMessages()
                        .parse("messages.player-not-online")
                        .send(sender);
                return true;
            }

            Optional<Mask> maskOptional = masksPlugin.getRepository().getMask(args[2]);
            if(!maskOptional.isPresent()) {
                masksPlugin.getMessages()
                        .parse("messages.mask-not-exist")
                        .send(sender);
                return true;
            }

            // An empty result, for text that is not a whole positive number, is rejected before
            // any item is built.
            Optional<Integer> amountOptional = Numbers.isWholePositive(args[3]);
            if(!amountOptional.isPresent()) {
                masksPlugin.getMessages()
                        .parse("messages.invalid-number")
                        .send(sender);
                return true;
            }

            Mask mask = maskOptional.get();
            int amount = amountOptional.get();

            // The amount goes on the stack itself, so arguments such as {x, "*", name, "3"} give
            // three masks to each online player in one go.
            ItemStack toAdd = mask.toItem();
            toAdd.setAmount(amount);

            // Read on each command rather than cached, so a reload changes it for the next give.
            boolean drop = masksPlugin.getConfig().getBoolean("settings.drop-if-inventory-full");
            if(!everyone) {
                give(player, toAdd, drop);
            } else {
                // Each online player is handed a copy, since addItem may change the amount of the
                // stack it is given.
                Bukkit.getOnlinePlayers().forEach(onlinePlayer -> give(onlinePlayer, toAdd.clone(), drop));
            }

            // Messaging
            Messages.Message msg = masksPlugin.getMessages()
                    .parse("messages.mask-received")
                    .placeholder("%amount%", amount)
                    .placeholder("%mask_display_name%", mask.getDisplayName())
                    .placeholder("%mask%", mask.getName());
            // With "*" the received message reaches the whole server once instead of being sent
            // per player.
            if(everyone) {
                msg.broadcast();
            } else {
                msg.send(player);
            }

            // Message to sender
            masksPlugin.getMessages()
                    .parse("messages.mask-given")
                    .placeholder("%player%", (everyone ? "everyone" : player.getName()))
                    .placeholder("%amount%", amount)
                    .placeholder("%mask_display_name%", mask.getDisplayName())
                    .placeholder("%mask%", mask.getName())
                    .send(sender);

        } else if(args.length == 1) {
            // Lowercased so "Reload" and "RELOAD" match too; any other single word does nothing
            // and sends no message.
            String action = args[0].toLowerCase();
            if(action.equals("reload")) {
                masksPlugin.reloadPlugin();
                masksPlugin.getMessages().parse("messages.reloaded").send(sender);
            } else if(action.equals("menu")) {
                // A console sender gets no menu and no message.
                if(!(sender instanceof Player)) return true;
                masksPlugin.getRepository().newMenu((Player) sender).open();
            }
        } else {
            masksPlugin.getMessages()
                    .parseMulti("messages.usage")
                    .send(sender);
        }

        // Returning true on every path means Bukkit never adds its own usage text on top of the
        // plugin's messages.
        return true;
    }

    /**
     * The item is dropped at the player only when no slot is empty and the config allows it.
     * Otherwise it goes through addItem, which can still merge into partial stacks; what does not
     * fit is dropped too when the config allows it.
     */
    private void give(Player player, ItemStack item, boolean drop) {
        // firstEmpty() returns -1 when no slot is empty, so with drop on, the whole stack is
        // dropped without trying to merge it.
        if(player.getInventory().firstEmpty() == -1 && drop) {
            player.getWorld().dropItemNaturally(player.getLocation(), item);
        } else {
            // addItem returns what did not fit; when drop is off the filter discards every
            // leftover, so with 70 masks and room for 64 the other 6 are not given.
            player.getInventory().addItem(item).values().stream().filter(left -> drop)
                    .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
        }
    }

}
