/*
 * Loads editable message text from messages.yml in the plugin's data folder and returns it as
 * chainable message objects. init first merges default keys from the bundled resource into that
 * file and then loads it; reload re-reads the file later. parse wraps one string and parseMulti
 * wraps a list of lines. On either, placeholders are replaced before the text is sent, broadcast
 * or rendered. init or reload must run before parse or parseMulti, because the loaded
 * configuration is null until then.
 */
package me.valnemex.masks.messages;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import me.valnemex.masks.MasksPlugin;
import me.valnemex.masks.utils.Colors;
import me.valnemex.masks.utils.Configurations;
import me.valnemex.masks.utils.Players;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class Messages {

    private final MasksPlugin masksPlugin;
    /**
     * Both fields stay null until init sets the file and reload loads the configuration from it.
     */
    private File file;
    private FileConfiguration fileConfiguration;

    public void init() {
        // The file has to be set before the merge step writes into it and before reload reads it.
        this.file = new File(masksPlugin.getDataFolder(), "messages.yml");

        // Merge any new default keys from the bundled resource into the user's file
        Configurations.fromResource(MasksPlugin.class, "/messages.yml").ifPresent(configuration -> {
            // getValues(true) passes nested keys as full paths, so defaults at any depth are
            // merged; an empty result counts as zero updates and logs nothing.
            int updated = Configurations.applyChanges(
                    configuration.getValues(true),
                    file
            ).orElse(0);

            if (updated > 0) {
                masksPlugin.getPluginLogger().log(
                        Level.INFO,
                        "&aYour messages.yml has been updated with new values. &d(" + updated + ")"
                );
            }
        });
        // Runs after the merge so the loaded configuration holds any newly added keys, and it runs
        // even when the bundled resource is not found.
        reload();
    }

    public FileConfiguration getConfig() {
        return fileConfiguration;
    }

    public void reload() {
        // Swaps in a whole new configuration; messages parsed earlier keep the text they already
        // copied.
        this.fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }

    public boolean exists() {
        return file.exists();
    }

    @Nonnull
    public Message parse(String key) {
        Objects.requireNonNull(key, "key");
        // A missing key yields an empty string rather than null, so placeholder calls on the
        // result do not fail.
        return new Message(fileConfiguration.getString(key, ""));
    }

    @Nonnull
    public MultiMessage parseMulti(String key) {
        Objects.requireNonNull(key, "key");
        // A missing key yields an empty list here.
        return new MultiMessage(fileConfiguration.getStringList(key));
    }

    public Messages(MasksPlugin masksPlugin) {
        this.masksPlugin = masksPlugin;
    }

    public final class MultiMessage {

        private List<String> content;

        public void send(@Nonnull Player player) {
            Players.msg(player, content);
        }

        public void send(@Nonnull CommandSender sender) {
            Players.msg(sender, content);
        }

        public void broadcast() {
            Players.msgAll(content);
        }

        @Nonnull
        public MultiMessage placeholder(@Nonnull String placeholder, @Nonnull Object value) {
            Objects.requireNonNull(placeholder, "placeholder");
            Objects.requireNonNull(value, "value");

            // Replaces every literal occurrence in each line and builds a new list; for example
            // ["Got %n", "%n left"] with ("%n", 3) becomes ["Got 3", "3 left"].
            content = content.stream()
                    .map(line -> line.replace(
                            placeholder,
                            String.valueOf(value)
                    )).collect(Collectors.toList());
            return this;
        }

        @Nonnull
        public MultiMessage placeholders(@Nonnull Map<String, Object> map) {
            Objects.requireNonNull(map, "placeholders");
            // Entries apply one by one in the map's iteration order, so a value that contains
            // another key's placeholder text may or may not be replaced.
            map.forEach(this::placeholder);
            return this;
        }

        @Nonnull
        public List<String> asList() {
            return content == null ? Lists.newArrayList() :
                    content.stream()
                            .map(Colors::parse)
                            .collect(Collectors.toList());
        }

        @Nonnull
        public String asString() {
            // Lines are colored one by one and joined with "\n", so two lines give one string with
            // a single line break.
            return content == null ? "" : content.stream()
                    .map(Colors::parse)
                    .collect(Collectors.joining("\n"));
        }

        public MultiMessage(List<String> content) {
            this.content = content;
        }
    }

    public final class Message {

        private String content;

        public void send(@Nonnull Player player) {
            Players.msg(player, content);
        }

        public void send(@Nonnull CommandSender sender) {
            Players.msg(sender, content);
        }

        public void broadcast() {
            Players.msgAll(content);
        }

        @Nonnull
        public Message placeholder(@Nonnull String placeholder, @Nonnull Object value) {
            Objects.requireNonNull(placeholder, "placeholder");
            Objects.requireNonNull(value, "value");

            // A plain text replacement, not a regex; for example "Cost: %amount%" with
            // ("%amount%", 3) becomes "Cost: 3".
            content = content.replace(
                    placeholder,
                    String.valueOf(value)
            );
            return this;
        }

        @Nonnull
        public Message placeholders(@Nonnull Map<String, Object> map) {
            Objects.requireNonNull(map, "placeholders");
            map.forEach(this::placeholder);
            return this;
        }

        @Nonnull
        public String asString() {
            // Colors are applied only here, after all placeholders have been replaced.
            return content == null ? "" : Colors.parse(content);
        }

        public Message(String content) {
            this.content = content;
        }
    }
}
