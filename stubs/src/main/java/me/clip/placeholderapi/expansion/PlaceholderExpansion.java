package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/** Stand-in for PlaceholderAPI's PlaceholderExpansion, written from the Masks plugin's calls. */
public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** The value for params, or null when this expansion has none. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** Adds this expansion to PlaceholderAPI's registry. */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
