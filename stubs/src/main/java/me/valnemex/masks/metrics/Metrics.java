package me.valnemex.masks.metrics;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the bStats usage-statistics service, written from the Masks plugin's calls: it sends nothing. */
public class Metrics {

    public Metrics(JavaPlugin plugin) {
        plugin.getLogger().info("bStats stand-in: usage statistics are not sent");
    }
}
