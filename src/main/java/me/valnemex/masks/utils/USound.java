package me.valnemex.masks.utils;

import javax.annotation.Nonnull;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Class for sounds whose name differs between older and newer versions.
 */
public enum USound {
    /**
     * Arguments are the pre-9 sound name, then the 9+ sound name.
     */
    CLICK("CLICK", "UI_BUTTON_CLICK"),
    CHICKEN_EGG_POP("CHICKEN_EGG_POP", "ENTITY_CHICKEN_EGG");

    private final String olderName;
    private final String newerName;

    USound(String olderName, String newerName) {
        this.olderName = olderName;
        this.newerName = newerName;
    }

    /**
     * Plays this sound to the given player at the player's location.
     *
     * @param player the player to play the sound to.
     * @param volume the volume of the sound.
     * @param pitch the pitch of the sound.
     */
    public void play(@Nonnull Player player, float volume, float pitch) {
        player.playSound(player.getLocation(), Sound.valueOf(VersionedItems.VERSION_NUM < 9 ? olderName : newerName), volume, pitch);
    }
}
