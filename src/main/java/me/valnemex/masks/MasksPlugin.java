/*
 * Wires the Masks plugin into the Bukkit lifecycle and exposes it as the MasksApi service.
 * onEnable builds the logger, the mask repository (also an event listener) and the messages, then
 * runs reload to prepare the config files and the ground-item timer before hooking optional
 * plugins and loading masks. reloadPlugin repeats the config step and reopens the repository, and
 * onDisable undoes the enable work. The papi, libsDisguises and vault checks cache their first
 * answer in nullable Boolean fields. showParticles runs on a once-per-second timer and labels or
 * decorates dropped items that match a stored mask.
 */
package me.valnemex.masks;

import java.io.File;
import java.util.Collection;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;

import me.valnemex.masks.commands.MasksCommand;
import me.valnemex.masks.extras.PlaceholderAPIHook;
import me.valnemex.masks.handlers.UpdateHandler;
import me.valnemex.masks.logger.MasksLogger;
import me.valnemex.masks.mask.MaskHolder;
import me.valnemex.masks.mask.disguises.DisguiseManager;
import me.valnemex.masks.mask.disguises.LibsDisguiseManager;
import me.valnemex.masks.mask.menu.MaskMenu;
import me.valnemex.masks.mask.repository.MaskRepository;
import me.valnemex.masks.messages.Messages;
import me.valnemex.masks.metrics.Metrics;
import me.valnemex.masks.particles.FastParticle;
import me.valnemex.masks.particles.ParticleType;
import me.valnemex.masks.utils.Colors;
import me.valnemex.masks.utils.Configurations;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * <p>
 * Masks is a plugin implementing a feature for Minecraft servers which allows
 * players to possess Masks, special items which can be worn for effects.
 * </p>
 * <br>
 * <p>
 * For further information, see the resources bundle
 * included in this project:
 *
 * <ul>
 *   <li>config.yml</li>
 *   <li>messages.yml</li>
 *   <li>plugin.yml</li>
 * </ul>
 * </p>
 *
 * @see MasksLogger
 * @see MaskRepository
 * @see UpdateHandler
 * @see MaskHolder
 */
public final class MasksPlugin extends JavaPlugin implements MasksApi {

    private Logger logger;
    private MaskRepository repository;
    private Messages messages;
    private UpdateHandler updateHandler;
    /**
     * Null means the plugin manager has not been asked yet; after the first call the answer stays
     * fixed, so a plugin enabled later is never seen.
     */
    private Boolean papi = null;
    private Boolean libsDisguises = null;
    private Boolean vault = null;
    private Boolean vaultPermissions = null;
    /**
     * Cached Vault permission provider; it stays null until a provider is found, so later lookups
     * retry.
     */
    private Permission permission;
    private DisguiseManager disguiseManager;
    /**
     * Ground-item timer; reload creates or cancels it, so it is non-null only while at least one
     * on-ground flag was true at the last reload.
     */
    private BukkitTask particles;

    public void onEnable() {
        logger = new MasksLogger(this, "&b[Masks]&r ");
        System.out.println(Colors.parseAnsi("\n" +
                "&b&l      __    __     ______     ______     __  __     ______    \n" +
                "     /\\ \"-./  \\   /\\  __ \\   /\\  ___\\   /\\ \\/ /    /\\  ___\\   \n" +
                "     \\ \\ \\-./\\ \\  \\ \\  __ \\  \\ \\___  \\  \\ \\  _\"-.  \\ \\___  \\  \n" +
                "      \\ \\_\\ \\ \\_\\  \\ \\_\\ \\_\\  \\/\\_____\\  \\ \\_\\ \\_\\  \\/\\_____\\ \n" +
                "       \\/_/  \\/_/   \\/_/\\/_/   \\/_____/   \\/_/\\/_/   \\/_____/  &d(v" + getDescription().getVersion() + ")\n&r"));

        repository = new MaskRepository(this);
        Bukkit.getPluginManager().registerEvents(repository, this);
        // Messages must be created before reload, because reload calls messages.exists() and
        // getMessages().reload().
        messages = new Messages(this);
        messages.init();

        // Runs before the repository loads masks, so the config is merged and reloaded first.
        reload();
        final PluginCommand command = getCommand("masks");
        if (command != null) command.setExecutor(new MasksCommand(this));

        Bukkit.getServicesManager().register(MasksApi.class, this, this, ServicePriority.Normal);

        if (papi()) {
            getPluginLogger().info("&aPlaceholderAPI hook enabled.");
            new PlaceholderAPIHook(this).register();
        }
        if (libsDisguises()) {
            getPluginLogger().info("&aLibsDisguises hook enabled.");
            // Only set here, so getDisguiseManager stays empty unless LibsDisguises was present at
            // enable.
            disguiseManager = new LibsDisguiseManager(this);
        }
        if (vault()) {
            getPluginLogger().info("&aVault hook enabled.");
            // Called to fill the permission cache; the returned Optional is ignored.
            vaultPermissions();
        }

        updateHandler = new UpdateHandler(this);
        updateHandler.handle(this);
        new Metrics(this);

        final int loaded = repository.loadMasks();
        // Loading comes before open, the same order reloadPlugin uses after its close.
        repository.open();
        logger.info("&aLoaded "
                + loaded
                + " masks onto disk."
                + (loaded > 0 ? "" : " :( Try making some!"));
        // Passes each player who is already online to repository.clock, since no join event will
        // fire for them.
        Bukkit.getOnlinePlayers().forEach(repository::clock);
    }

    public void onDisable() {
        if (repository != null) {
            // Strips every potion effect type of each worn mask from its wearer before the
            // repository is closed and dropped.
            repository.getWorn()
                    .forEach((k, v) -> v.getCraftMask()
                            .getEffect()
                            .getPotionEffectTypes()
                            .forEach(p -> k.removePotionEffect(p.getPotionEffectType())));
            repository.close();
            repository = null;
        }
        if (updateHandler != null) {
            updateHandler.close();
            updateHandler = null;
        }
        if (particles != null) {
            particles.cancel();
            particles = null;
        }

        // Runs even when the fields above were null, so open mask menus are closed on every
        // disable.
        closeInventories();
    }

    @Override
    @Nonnull
    public Logger getPluginLogger() {
        return logger;
    }

    @Override
    @Nonnull
    public MaskRepository getRepository() {
        return repository;
    }

    @Override
    @Nonnull
    public Messages getMessages() {
        return messages;
    }

    @Override
    @Nonnull
    public Optional<DisguiseManager> getDisguiseManager() {
        // Empty when LibsDisguises was absent at enable.
        return Optional.ofNullable(disguiseManager);
    }

    private void closeInventories() {
        Bukkit.getOnlinePlayers()
                .stream()
                .filter(MaskMenu::isIn)
                .forEach(HumanEntity::closeInventory);
    }

    private void reload() {
        createConfigurations();
        getMessages().reload();
        // Writes missing default keys straight into config.yml, which is why reloadConfig follows,
        // so the in-memory config sees them.
        applyConfigChanges();

        reloadConfig();
        saveConfig();

        if (getConfig().getBoolean("settings.on-ground-effects.show-particle")
                || getConfig().getBoolean("settings.on-ground-effects.show-displayName")) {
            // The null check keeps a repeated reload from starting a second timer; 20 ticks gives
            // one run per second.
            if (particles == null) particles = Bukkit.getScheduler()
                    .runTaskTimer(this, this::showParticles, 0L, 20L);
        } else if (particles != null) {
            particles.cancel();
            particles = null;
        }
    }

    public void reloadPlugin() {
        // Menus are closed before the masks are reloaded, so no menu stays open while the
        // repository is closed and refilled.
        closeInventories();
        reload();
        if (repository != null) {
            repository.close();
            // The count returned here is discarded, unlike in onEnable.
            repository.loadMasks();
            repository.open();
        }
    }

    private void createConfigurations() {
        saveDefaultConfig();
        // messages.yml is copied from the jar only when missing, so edits made by users are kept.
        if (!messages.exists()) createMessages();
    }

    private void createMessages() {
        saveResource("messages.yml", false);
    }

    private void applyConfigChanges() {
        Configurations.fromResource(MasksPlugin.class, "/config.yml")
                .ifPresent(defaults -> Configurations.applyChanges(
                        defaults.getValues(true),
                        new File(getDataFolder(), "config.yml")
                ).ifPresent(changes -> {
                    // Logs only when at least one value was added; an empty result from either
                    // step logs nothing.
                    if (changes > 0) logger.log(Level.INFO, "&aYour config.yml has been updated with new values. &d(" + changes + ")");
                }));
    }

    private void showParticles() {
        if (Bukkit.getOnlinePlayers().isEmpty()) return;

        final String particleName = getConfig().getString("settings.on-ground-effects.particleType", "SPELL_MOB");
        final double xOffset = getConfig().getDouble("settings.on-ground-effects.xOffset");
        final double yOffset = getConfig().getDouble("settings.on-ground-effects.yOffset");
        final double zOffset = getConfig().getDouble("settings.on-ground-effects.zOffset");
        // A configured amount of 0 or less is raised to 1; for example -5 becomes 1.
        final int amount = Math.max(1, getConfig().getInt("settings.on-ground-effects.amount"));
        final ParticleType particle = ParticleType.getParticle(particleName);

        final boolean displayNameEnabled = getConfig().getBoolean("settings.on-ground-effects.show-displayName");
        final boolean particleEnabled = getConfig().getBoolean("settings.on-ground-effects.show-particle");
        // The timer only runs while either flag was true at the last reload, but both flags are
        // read fresh each second.
        if (!displayNameEnabled && !particleEnabled) return;

        Bukkit.getWorlds()
                .stream()
                .filter(w -> !w.getPlayers().isEmpty())
                .map(World::getEntities)
                .flatMap(Collection::stream)
                .filter(Item.class::isInstance)
                .map(Item.class::cast)
                .filter(item -> repository.match(item.getItemStack()).isPresent())
                .forEach(item -> {
                    if (displayNameEnabled) {
                        item.setCustomNameVisible(true);
                        item.setCustomName(repository.match(item.getItemStack()).get().getDisplayName());
                    } else if (item.isCustomNameVisible()) {
                        item.setCustomNameVisible(false);
                    }
                    if (particleEnabled) FastParticle.spawnParticle(
                            item.getWorld(),
                            particle == null ? ParticleType.SPELL_MOB : particle,
                            item.getLocation(),
                            amount,
                            xOffset,
                            yOffset,
                            zOffset,
                            0.0);
                });
    }

    public boolean papi() {
        return papi == null
                ? (papi = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null)
                : papi;
    }

    public boolean libsDisguises() {
        return libsDisguises == null
                ? (libsDisguises = Bukkit.getPluginManager().getPlugin("LibsDisguises") != null)
                : libsDisguises;
    }

    public boolean vault() {
        return vault == null
                ? (vault = Bukkit.getPluginManager().getPlugin("Vault") != null)
                : vault;
    }

    public Optional<Permission> vaultPermissions() {
        // A cached provider is returned even if the vault flag would now disagree.
        if (permission != null) return Optional.of(permission);
        if (!vault()) return Optional.empty();

        final RegisteredServiceProvider<Permission> service = getServer()
                .getServicesManager()
                .getRegistration(Permission.class);
        // No registered Permission service means no provider yet, and the next call asks again.
        if (service == null) return Optional.empty();

        return Optional.of(permission = service.getProvider());
    }

}
