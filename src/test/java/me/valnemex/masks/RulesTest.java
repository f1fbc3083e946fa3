/*
 * Checks the plugin's parsing and matching rules directly, with only some tests going through the
 * server. It covers the whole-number check, effect and timed-command entries read from a mask
 * file, default durations when effects are applied, how mask items are recognised, and how default
 * keys are merged into YAML files. maskFile writes a file and reloads a MaskConfiguration from it,
 * and describe turns an effect set into a sorted string that can be compared.
 */
package me.valnemex.masks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.stream.Collectors;

import me.valnemex.masks.mask.Mask;
import me.valnemex.masks.mask.configurations.MaskConfiguration;
import me.valnemex.masks.mask.effects.EffectData;
import me.valnemex.masks.utils.Configurations;
import me.valnemex.masks.utils.Numbers;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class RulesTest extends ServerTest {

    /**
     * reload is called before the configuration is returned, so its getters read the lines just
     * written.
     */
    private MaskConfiguration maskFile(String... lines) throws IOException {
        File file = new File(root, "rules.yml");
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        MaskConfiguration configuration = MaskConfiguration.of(file);
        configuration.reload();
        return configuration;
    }

    /**
     * Sorting makes the result independent of the set's order, and the shared DEFAULT entry is
     * printed by name.
     */
    private static String describe(Set<EffectData> effects) {
        return effects.stream()
                .map(data -> data == EffectData.DEFAULT ? "DEFAULT"
                        : data.getPotionEffectType().getName() + "/" + data.getAmplifier() + "/" + data.getDuration())
                .sorted().collect(Collectors.joining(" "));
    }

    @Test
    void wholePositiveNumbersOnly() {
        assertEquals(Integer.valueOf(1), Numbers.isWholePositive("1").get());
        // Integer.MAX_VALUE is accepted, but "2147483648", one above it, is rejected along with
        // zero, negatives, decimals, words and the empty string.
        assertEquals(Integer.valueOf(Integer.MAX_VALUE), Numbers.isWholePositive("2147483647").get());
        for (String bad : new String[] {"0", "-5", "2147483648", "1.5", "two", ""}) {
            assertFalse(Numbers.isWholePositive(bad).isPresent(), bad);
        }
    }

    @Test
    void malformedEffectEntriesBecomeDefault() throws IOException {
        MaskConfiguration configuration = maskFile(
                "potionType: ['SPEED;2', 'BOGUS;1', 'JUMP', 'JUMP;0', 'JUMP;1;2']",
                "effects-on-pvp: ['POISON;2;5', 'POISON;2', 'BOGUS;1;1', 'POISON;2;0', 'POISON;x;3']");
        // Only 'SPEED;2' is valid. Every malformed entry becomes the same DEFAULT, which the set
        // holds once.
        assertEquals("DEFAULT SPEED/2/0", describe(configuration.getPotionTypes()));
        // 'POISON;2;5' becomes a duration of 100, five seconds at 20 ticks each. Entries with no
        // duration, a zero duration or a bad type or level become DEFAULT.
        assertEquals("DEFAULT POISON/2/100", describe(configuration.getPotionTypesPvP()));
        // With no effects-on-pvp key at all, the set is empty rather than holding DEFAULT.
        assertTrue(maskFile("itemName: x").getPotionTypesPvP().isEmpty());
    }

    @Test
    void timedCommandKeysMustBePositiveSeconds() throws IOException {
        MaskConfiguration configuration = maskFile(
                "timed-commands:",
                "  '0': [a]",
                "  '-2': [b]",
                "  soon: [c]",
                "  '5': [d, e]");
        // Zero, negative and non-numeric keys are dropped, so only the '5' entry survives, with
        // both of its commands.
        assertEquals(1, configuration.getTimedCommands().size());
        assertEquals(5, configuration.getTimedCommands().get(0).getDuration().getSeconds());
        assertEquals(Arrays.asList("d", "e"), configuration.getTimedCommands().get(0).getCommands());
    }

    @Test
    void effectsWithoutDurationGetTheirTypesDefault() {
        run("join Steve");
        Player steve = player("Steve");
        // Each row pairs an effect type with the duration, in ticks, that it gets when applied
        // without one.
        Object[][] defaults = {
                {PotionEffectType.SPEED, 40}, {PotionEffectType.CONFUSION, 45},
                {PotionEffectType.NIGHT_VISION, 240}, {PotionEffectType.REGENERATION, 60},
                {PotionEffectType.HEALTH_BOOST, Integer.MAX_VALUE - 1}};
        for (Object[] expected : defaults) {
            new EffectData((PotionEffectType) expected[0], 0, 2).apply(steve);
            PotionEffect effect = steve.getActivePotionEffects().stream()
                    .filter(it -> it.getType().equals(expected[0])).findFirst().get();
            assertEquals(expected[1], effect.getDuration());
            // The third argument 2 becomes amplifier 1, one less than the value given.
            assertEquals(1, effect.getAmplifier());
        }
        new EffectData(PotionEffectType.HEALTH_BOOST, 10, 5).apply(steve);
        new EffectData(PotionEffectType.SPEED, 10, 5).apply(steve);
        // After these two calls, speed has amplifier 4 (5 minus 1) while health boost keeps
        // amplifier 1.
        for (PotionEffect effect : steve.getActivePotionEffects()) {
            assertEquals(effect.getType().equals(PotionEffectType.SPEED) ? 4 : 1, effect.getAmplifier(),
                    "health boost is kept, others replaced");
        }
    }

    @Test
    void maskItemsAreRecognisedByNameAndTextureAndTaggedApart() {
        // The lookup ignores case, since "DOG" finds the dog mask.
        Mask dog = plugin.getRepository().getMask("DOG").get();
        Mask cat = plugin.getRepository().getMask("cat").get();
        ItemStack one = dog.toItem();
        ItemStack two = dog.toItem();
        assertTrue(dog.is(one));
        assertFalse(cat.is(one));
        assertTrue(dog.isExact(one, one.clone()));
        // Two items made by separate toItem calls are told apart by isExact, while a clone matches
        // its source.
        assertFalse(dog.isExact(one, two));

        ItemStack renamed = one.clone();
        ItemMeta meta = renamed.getItemMeta();
        meta.setDisplayName("Dog Mask");
        renamed.setItemMeta(meta);
        // A plain "Dog Mask" display name is not the name the mask gives its item, so the renamed
        // copy is not recognised.
        assertFalse(dog.is(renamed));
        ItemStack plain = new ItemStack(Material.PLAYER_HEAD);
        meta = plain.getItemMeta();
        meta.setDisplayName(one.getItemMeta().getDisplayName());
        plain.setItemMeta(meta);
        // A player head that copies the display name but lacks the mask's texture is not
        // recognised either.
        assertFalse(dog.is(plain));
        assertFalse(dog.is(new ItemStack(Material.STONE)));
    }

    @Test
    void applyChangesAddsMissingKeysOnly() throws IOException {
        File file = new File(root, "merge.yml");
        Files.write(file.toPath(), "a: edited\nsection:\n  x: 1\n".getBytes(StandardCharsets.UTF_8));
        YamlConfiguration defaults = new YamlConfiguration();
        defaults.set("a", "default");
        defaults.set("section.x", 2);
        defaults.set("section.y", 3);
        defaults.set("list", Arrays.asList("one", "two"));
        Map<String, Object> values = defaults.getValues(true);

        // Only section.y and list are missing from the file, so 2 keys are added. The edited
        // values of a and section.x are kept.
        assertEquals(OptionalInt.of(2), Configurations.applyChanges(values, file));
        YamlConfiguration merged = YamlConfiguration.loadConfiguration(file);
        assertEquals("edited", merged.getString("a"));
        assertEquals(1, merged.getInt("section.x"));
        assertEquals(3, merged.getInt("section.y"));
        assertEquals(Arrays.asList("one", "two"), merged.getStringList("list"));
        // A second merge finds nothing missing and reports 0.
        assertEquals(OptionalInt.of(0), Configurations.applyChanges(values, file));

        Files.write(file.toPath(), "a: [unclosed\n".getBytes(StandardCharsets.UTF_8));
        // A file that is not valid YAML gives an empty result instead of being overwritten.
        assertEquals(OptionalInt.empty(), Configurations.applyChanges(values, file));
        // A missing file merged with no defaults reports 0 added keys, and a missing resource
        // gives an empty Optional.
        assertEquals(OptionalInt.of(0), Configurations.applyChanges(Collections.emptyMap(), new File(root, "none.yml")));
        assertFalse(Configurations.fromResource(MasksPlugin.class, "/none.yml").isPresent());
    }
}
