package me.valnemex.masks.updater;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks Spigot's update API for the newest published version of a resource, off the main thread,
 * and hands the answer back on the main thread. The system property {@code masks.update-url}
 * replaces the address before the resource id.
 */
public final class UpdateCheck {

    private static final String UPDATE_URL = "https://api.spigotmc.org/legacy/update.php?resource=";
    private static final int TIMEOUT_MILLIS = 5000;

    private final JavaPlugin plugin;
    private int resourceId;
    private BiConsumer<VersionResponse, String> handler = (response, version) -> { };

    private UpdateCheck(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Nonnull
    public static UpdateCheck of(@Nonnull JavaPlugin plugin) {
        return new UpdateCheck(plugin);
    }

    @Nonnull
    public UpdateCheck resourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * @param handler called on the main thread with the response and the published version,
     *                which is null when the check failed.
     * @return this check.
     */
    @Nonnull
    public UpdateCheck handleResponse(@Nonnull BiConsumer<VersionResponse, String> handler) {
        this.handler = handler;
        return this;
    }

    public void check() {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            VersionResponse response;
            String version;
            try {
                URLConnection connection = new URL(System.getProperty("masks.update-url", UPDATE_URL) + resourceId)
                        .openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                try (InputStream inputStream = connection.getInputStream();
                     Scanner scanner = new Scanner(inputStream, StandardCharsets.UTF_8.name())) {
                    version = scanner.nextLine().trim();
                }
                response = version.equals(plugin.getDescription().getVersion())
                        ? VersionResponse.LATEST : VersionResponse.FOUND_NEW;
            } catch (IOException | RuntimeException e) {
                response = VersionResponse.UNAVAILABLE;
                version = null;
            }
            final VersionResponse result = response;
            final String published = version;
            Bukkit.getScheduler().runTask(plugin, () -> handler.accept(result, published));
        });
    }
}
