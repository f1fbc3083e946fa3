package org.bukkit.configuration;

/** Stand-in for Bukkit's InvalidConfigurationException, written from the Masks plugin's calls: thrown for bad YAML. */
public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
