package me.valnemex.masks.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Class for handling bukkit's Players.
 */
public final class Players {

    /**
     * Utility class: the constructor always throws, so no instance can exist.
     */
    private Players() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Returns all online players.
     *
     * @return all online players.
     */
    @Nonnull
    public static Collection<? extends Player> all() {
        // Returns Bukkit's collection directly, not a copy taken here.
        return Bukkit.getOnlinePlayers();
    }

    /**
     * Performs the given action for each element of this stream.
     *
     * @param action the action for each element of this stream.
     */
    public static void forEach(@Nonnull Consumer<Player> action) {
        Bukkit.getOnlinePlayers().forEach(action);
    }

    /**
     * Filters online Players and performs the given action for each element of this stream.
     *
     * @param filter the predicate to determine who to receive this action
     * @param action the action for each element of this stream.
     */
    public static void forEach(@Nonnull Predicate<Player> filter, @Nonnull Consumer<Player> action) {
        // The filter runs per player before the action; players failing it are skipped.
        Bukkit.getOnlinePlayers().stream().filter(filter).forEach(action);
    }

    /**
     * Sends the given strings to the given Player.
     *
     * @param player the player to send message(s) to.
     * @param messages message to send
     */
    public static void msg(Player player, String... messages) {
        // Null and empty entries are removed before coloring, so Colors.parse never receives them.
        // Order of the remaining messages is kept. A null array itself still throws.
        Arrays.stream(messages)
                .filter(Objects::nonNull)
                .filter(Predicates.not(String::isEmpty))
                .map(Colors::parse)
                .forEach(player::sendMessage);
    }

    /**
     * Sends the given strings to the given CommandSender.
     *
     * @param commandSender the CommandSender to send message(s) to.
     * @param messages message to send
     */
    public static void msg(CommandSender commandSender, String... messages) {
        // For a Player argument, Java picks the more specific Player overload above, so this one
        // is used only for other senders.
        Arrays.stream(messages)
                .filter(Objects::nonNull)
                .filter(Predicates.not(String::isEmpty))
                .map(Colors::parse)
                .forEach(commandSender::sendMessage);
    }

    /**
     * Converts every given strings into colored strings
     * and broadcast it to all players. If provided string
     * is null or empty, it will not be broadcast anything.
     *
     * @param messages messages to broadcast to all players.
     */
    public static void msgAll(String... messages) {
        // Each message is a separate broadcast, in argument order.
        Arrays.stream(messages)
                .filter(Objects::nonNull)
                .filter(Predicates.not(String::isEmpty))
                .map(Colors::parse)
                .forEach(Bukkit::broadcastMessage);
    }

    /**
     * Converts every given strings into colored strings
     * and broadcast it to all players. If provided string
     * is null or empty, it will not be broadcast anything.
     *
     * @param messages messages to broadcast to all players.
     */
    public static void msgAll(Iterable<String> messages) {
        // Same null/empty skipping as the varargs form, applied per element of the Iterable.
        messages.forEach(message -> {
            if (message == null || message.isEmpty()) return;
            Bukkit.broadcastMessage(Colors.parse(message));
        });
    }

    /**
     * Converts every given strings into colored strings
     * and sends it to the provided player. If provided string
     * is null or empty, it will not be sent.
     *
     * @param player player to send messages to.
     * @param messages messages to send.
     */
    public static void msg(Player player, Iterable<String> messages) {
        // Messages are sent one at a time in iteration order.
        messages.forEach(message -> {
            if (message == null || message.isEmpty()) return;
            player.sendMessage(Colors.parse(message));
        });
    }

    /**
     * Converts every given strings into colored strings
     * and sends it to the provided CommandSender. If provided string
     * is null or empty, it will not be sent.
     *
     * @param commandSender the CommandSender to send messages to.
     * @param messages messages to send.
     */
    public static void msg(CommandSender commandSender, Iterable<String> messages) {
        // For a Player argument, the Player overload above is chosen instead of this one.
        messages.forEach(message -> {
            if (message == null || message.isEmpty()) return;
            commandSender.sendMessage(Colors.parse(message));
        });
    }
}
