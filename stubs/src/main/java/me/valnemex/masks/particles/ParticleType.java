package me.valnemex.masks.particles;

import java.util.Locale;

import org.bukkit.Particle;

/** Stand-in for a particle library's ParticleType, written from the Masks plugin's calls: wraps a server Particle. */
public final class ParticleType {

    public static final ParticleType SPELL_MOB = new ParticleType(Particle.SPELL_MOB);

    final Particle particle;

    private ParticleType(Particle particle) {
        this.particle = particle;
    }

    /** The type for a particle the server knows (any case), or null. */
    public static ParticleType getParticle(String name) {
        if (name == null) return null;
        try {
            return new ParticleType(Particle.valueOf(name.toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getName() {
        return particle.name();
    }
}
