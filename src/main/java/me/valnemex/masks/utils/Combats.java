package me.valnemex.masks.utils;

import javax.annotation.Nonnull;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Class providing helper methods related to fights.
 */
public final class Combats {

    /**
     * Utility class: the constructor always throws, so no instance can exist.
     */
    private Combats() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Retrieves the damager and the entity from an EntityDamageByEntityEvent.
     * For projectiles, the damager is the living shooter, or null if there is no shooter.
     *
     * @param event the EntityDamageByEntityEvent.
     * @return a pair of entities. 1st is the damager, and 2nd is an entity who is damaged.
     */
    @Nonnull
    public static  <T extends EntityDamageByEntityEvent> Pair<Entity, Entity> fighters(@Nonnull T event) {
        Entity damager = event.getDamager();
        Entity target = event.getEntity();

        // Projectile damage is credited to whoever fired it rather than to the projectile entity.
        if (damager instanceof Projectile) {
            ProjectileSource projectileSource = ((Projectile) damager).getShooter();
            // With no shooter, the first element of the pair is null even though the method is
            // @Nonnull.
            if (projectileSource == null)
                damager = null;

            // A non-null shooter that is not a LivingEntity leaves the projectile itself as the
            // damager.
            if (projectileSource instanceof LivingEntity)
                damager = (Entity) projectileSource;
        }
        return new Pair<>(damager, target);
    }
}
