package me.valnemex.masks;

/**
 * Permission utility class, holding permissions.
 */
public final class Permissions {

    /**
     * Throws so that even reflective construction fails.
     */
    private Permissions() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Permission to obtain command access.
     */
    public static final String COMMAND = "masks.command";

    /**
     * Permission to toggle a mask's effects.
     */
    public static final String DISABLE = "masks.disable";

    /**
     * Permission pattern to disable effects for a specific mask.
     */
    public static final String DISABLE_SPECIFIC = "masks.disable.%s";

    /**
     * Permission to check for updates with the update checker.
     */
    public static final String CHECK_UPDATE = "masks.check.update";

}
