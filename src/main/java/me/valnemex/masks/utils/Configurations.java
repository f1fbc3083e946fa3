package me.valnemex.masks.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Scanner;

import javax.annotation.Nonnull;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Class providing helper methods for FileConfigurations.
 */
public final class Configurations {

    /**
     * Utility class: the constructor always throws, so no instance can exist.
     */
    private Configurations() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Returns the given InputStream as a String.
     */
    @Nonnull
    private static String contentFromInputStream(@Nonnull InputStream inputStream) {
        // "\A" matches only at the start of input, so next() returns the whole stream as one
        // token. An empty stream makes Scanner.next() throw NoSuchElementException. Closing the
        // Scanner closes the stream.
        try (Scanner scanner = new Scanner(inputStream)) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /**
     * Returns an Optional of FileConfiguration loaded from the given resource.
     * If the resource cannot be loaded into config, it will return an Optional#empty() instead.
     *
     * @param clazz a class defining where resource belongs.
     * @param resource the resource name.
     * @return an Optional of FileConfiguration loaded from the given resource. See above for details.
     */
    @Nonnull
    public static Optional<FileConfiguration> fromResource(Class clazz, String resource) {
        FileConfiguration config = new YamlConfiguration();
        InputStream inputStream = clazz.getResourceAsStream(resource);
        if (inputStream == null) return Optional.empty();
        String content = contentFromInputStream(inputStream);
        try {
            config.loadFromString(content);
        } catch (final InvalidConfigurationException e) {
            // Only YAML parse errors become an empty Optional.
            return Optional.empty();
        }
        return Optional.of(config);
    }

    /**
     * Adds every entry of the {@code config} whose key is missing from the {@code configFile}.
     *
     * @param config a Map to scan.
     * @param configFile a YamlFile to add values into.
     * @return an OptionalInt of how many entries were changed. If OptionalInt#empty() is returned,
     * it means that exception caught while reading or saving configFile.
     */
    @Nonnull
    public static OptionalInt applyChanges(@Nonnull Map<String, Object> config, @Nonnull File configFile) {
        // An empty map returns 0 without reading or writing the file.
        if (config.isEmpty()) return OptionalInt.of(0);

        FileConfiguration yaml = YamlConfiguration.loadConfiguration(configFile);
        int added = 0;

        // try to load file
        try {
            // loadConfiguration above does not throw on bad input, so the file is loaded again
            // here to detect read and parse errors.
            yaml.load(configFile);
        } catch (final IOException | InvalidConfigurationException e) {
            return OptionalInt.empty();
        }

        for (Map.Entry<String, Object> entry : config.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Keys already present keep their current value; only absent keys are added.
            if (!yaml.contains(key)) {
                yaml.set(key, value);
                ++added;
            }
        }

        // finalize | save file
        try {
            // The file is rewritten even when no key was added.
            yaml.save(configFile);
        } catch (final IOException e) {
            return OptionalInt.empty();
        }
        return OptionalInt.of(added);
    }
}
