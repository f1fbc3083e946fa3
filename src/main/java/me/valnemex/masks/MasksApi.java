package me.valnemex.masks;

import java.util.Optional;
import java.util.logging.Logger;

import javax.annotation.Nonnull;

import me.valnemex.masks.mask.disguises.DisguiseManager;
import me.valnemex.masks.mask.repository.MaskRepository;
import me.valnemex.masks.messages.Messages;

/**
 * <p>
 * The api offered by the Masks plugin.
 * </p>
 * <p>
 * Retrieve a {@link MasksApi} instance through Bukkit's services manager,
 * where the plugin registers itself as the provider of {@link MasksApi}.
 * </p>
 *
 * @see me.valnemex.masks.mask.disguises.LibsDisguiseManager
 */
public interface MasksApi {

    /**
     * Retrieve an instance of the plugin's {@link Logger}.
     *
     * @return the plugin's logger.
     */
    @Nonnull
    Logger getPluginLogger();

    /**
     * Retrieve an instance of the plugin's {@link MaskRepository}.
     *
     * @return the plugin's mask repository.
     */
    @Nonnull
    MaskRepository getRepository();

    /**
     * Retrieve an instance of the plugin's {@link Messages}.
     *
     * @return the plugin's messages instance.
     */
    @Nonnull
    Messages getMessages();

    /**
     * Retrieve an optional {@link DisguiseManager}, which will be present if the
     * LibsDisguises plugin is present. The {@link DisguiseManager} provided is
     * {@link me.valnemex.masks.mask.disguises.LibsDisguiseManager}.
     *
     * @return an optional disguise manager instance.
     */
    @Nonnull
    Optional<DisguiseManager> getDisguiseManager();

}
