/*
 * Tracks one worn mask. It holds the mask, the worn item stack, a counter that incrementTick
 * advances, a set of long values and a flag that callers record through getRans and setRan, and
 * the longest timed-command duration.
 */
package me.valnemex.masks.mask;

import java.util.HashSet;
import java.util.Set;

import me.valnemex.masks.mask.commands.TimedCommand;

import org.bukkit.inventory.ItemStack;

public class MaskHolder {
    private final Mask craftMask;
    private final ItemStack held;
    private long currentTick = 0;
    /**
     * getRans returns this set itself, so callers add to it directly.
     */
    private final Set<Long> rans = new HashSet<>();
    private boolean ran;
    private final long highest;

    public MaskHolder(Mask craftMask, ItemStack held) {
        this.craftMask = craftMask;
        this.held = held;

        // highest is the largest timed-command duration in whole seconds; for example, 5s, 30s and
        // 10s give 30. With no timed commands it stays 0.
        long maxSeconds = 0;
        for (TimedCommand command : craftMask.getTimedCommands()) {
            long seconds = command.getDuration().getSeconds();

            if (seconds > maxSeconds) {
                maxSeconds = seconds;
            }
        }

        this.highest = maxSeconds;
    }

    public void incrementTick() {
        currentTick++;
    }

    //Getters and Setters
    public Mask getCraftMask() {
        return craftMask;
    }

    public ItemStack getHeld() {
        return held;
    }

    public long getCurrentTick() {
        return this.currentTick;
    }

    public Set<Long> getRans() {
        return rans;
    }

    public boolean isRan() {
        return ran;
    }

    public long getHighest() {
        return highest;
    }


    public void setCurrentTick(long currentTick) {
        this.currentTick = currentTick;
    }

    public void setRan(boolean ran) {
        this.ran = ran;
    }
}
