package me.valnemex.masks.logger;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.annotation.Nonnull;

import me.valnemex.masks.utils.Colors;

import org.bukkit.plugin.Plugin;

/**
 * The plugin's {@link Logger}: each record goes to the server's log with the prefix in front, its
 * {@code &} colour codes turned into ANSI escapes.
 */
public final class MasksLogger extends Logger {

    private final String prefix;

    public MasksLogger(@Nonnull Plugin plugin, @Nonnull String prefix) {
        super(plugin.getClass().getCanonicalName(), null);
        this.prefix = prefix;
        setParent(plugin.getServer().getLogger());
        setLevel(Level.ALL);
    }

    @Override
    public void log(LogRecord logRecord) {
        logRecord.setMessage(Colors.parseAnsi(prefix + logRecord.getMessage() + "&r"));
        super.log(logRecord);
    }
}
