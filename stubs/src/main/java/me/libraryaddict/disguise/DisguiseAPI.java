package me.libraryaddict.disguise;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.libraryaddict.disguise.disguisetypes.Disguise;

import org.bukkit.entity.Entity;

/** Stand-in for LibsDisguises' DisguiseAPI, written from the Masks plugin's calls: remembers each entity's disguise. */
public final class DisguiseAPI {

    private static final Map<Entity, Disguise> DISGUISES = new ConcurrentHashMap<>();

    private DisguiseAPI() {
    }

    public static void disguiseToAll(Entity entity, Disguise disguise) {
        DISGUISES.put(entity, disguise);
    }

    public static void undisguiseToAll(Entity entity) {
        DISGUISES.remove(entity);
    }

    /** The entity's disguise, or null when it has none. */
    public static Disguise getDisguise(Entity entity) {
        return DISGUISES.get(entity);
    }
}
