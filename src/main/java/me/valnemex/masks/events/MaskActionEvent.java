/*
 * Cancellable player event that carries the mask a player used or interacted with, so listeners
 * can read the mask and veto the action through the cancelled flag.
 */
package me.valnemex.masks.events;

import javax.annotation.Nonnull;

import me.valnemex.masks.mask.Mask;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired when a player uses/interacts with a mask.
 *
 */
public final class MaskActionEvent extends PlayerEvent implements Cancellable {

    /**
     * Static and shared by all instances, since Bukkit finds listeners through the static
     * getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();

    private final Mask mask;
    /**
     * Starts false and is changed only through setCancelled.
     */
    private boolean cancelled = false;

    public MaskActionEvent(@Nonnull Player who, @Nonnull Mask mask) {
        super(who);
        this.mask = mask;
    }

    @Nonnull
    public HandlerList getHandlers() {
        return handlers;
    }

    @Nonnull
    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Mask getMask() {
        return mask;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
