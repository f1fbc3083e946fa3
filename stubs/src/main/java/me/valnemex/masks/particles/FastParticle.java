package me.valnemex.masks.particles;

import org.bukkit.Location;
import org.bukkit.World;

/** Stand-in for a particle library's FastParticle, written from the Masks plugin's calls: spawns through the World. */
public final class FastParticle {

    private FastParticle() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    public static void spawnParticle(World world, ParticleType type, Location location, int count,
                                     double offsetX, double offsetY, double offsetZ, double extra) {
        world.spawnParticle(type.particle, location, count, offsetX, offsetY, offsetZ, extra);
    }
}
