/*
 * Player event that carries the mask that was removed; it has no cancel flag, so listeners can
 * only react to it.
 */
package me.valnemex.masks.events;

import javax.annotation.Nonnull;

import me.valnemex.masks.mask.Mask;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Event fired when mask is removed
 */
public final class MaskRemovedEvent extends PlayerEvent {

    /**
     * One static list serves both accessors, as Bukkit's event registration needs.
     */
    private static final HandlerList handlers = new HandlerList();

    private final Mask mask;

    public MaskRemovedEvent(@Nonnull Player who, @Nonnull Mask mask) {
        super(who);
        this.mask = mask;
    }

    @Override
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
}
