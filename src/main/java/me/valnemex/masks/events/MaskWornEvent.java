/*
 * Player event that carries the mask being worn; like the removal event it cannot be cancelled.
 */
package me.valnemex.masks.events;

import javax.annotation.Nonnull;

import me.valnemex.masks.mask.Mask;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Event fired when mask is worn
 */
public final class MaskWornEvent extends PlayerEvent {

    /**
     * Static so that getHandlers and getHandlerList return the same list.
     */
    private static final HandlerList handlers = new HandlerList();

    private final Mask mask;

    public MaskWornEvent(@Nonnull Player who, @Nonnull Mask mask) {
        super(who);
        this.mask = mask;
    }

    @Nonnull
    public HandlerList getHandlers() { return handlers; }

    @Nonnull
    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Mask getMask() {
        return mask;
    }

}
