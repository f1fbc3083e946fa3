package me.valnemex.masks.updater;

/**
 * Represents the result of update check.
 */
public enum VersionResponse {

    /**
     * The current version is the latest.
     */
    LATEST,

    /**
     * New version was found.
     */
    FOUND_NEW,

    /**
     * Version isn't available.
     */
    UNAVAILABLE
}
