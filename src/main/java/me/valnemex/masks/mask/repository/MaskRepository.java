/*
 * Loads mask definitions from YAML files in the plugin's masks folder and applies them to players
 * through one repeating scheduler task and several Bukkit event listeners. open() schedules a task
 * that runs every tick and takes the next group of players from the clocker. For each player it
 * compares the helmet's mask with the player's entry in the worn map, then applies the mask, keeps
 * it running or removes it. Players enter the clocker through clock(), which the join handler
 * calls, and leave it on quit. close() undoes disguises for worn masks, clears the loaded masks
 * and cancels the task.
 */
package me.valnemex.masks.mask.repository;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;

import me.clip.placeholderapi.PlaceholderAPI;
import me.valnemex.masks.AutoOpenable;
import me.valnemex.masks.MasksPlugin;
import me.valnemex.masks.Permissions;
import me.valnemex.masks.clocker.Clocker;
import me.valnemex.masks.clocker.factory.ClockerProducer;
import me.valnemex.masks.clocker.factory.sequencing.SequencerStrategies;
import me.valnemex.masks.events.MaskActionEvent;
import me.valnemex.masks.events.MaskRemovedEvent;
import me.valnemex.masks.events.MaskWornEvent;
import me.valnemex.masks.mask.CraftMask;
import me.valnemex.masks.mask.Mask;
import me.valnemex.masks.mask.MaskHolder;
import me.valnemex.masks.mask.commands.TimedCommand;
import me.valnemex.masks.mask.configurations.MaskConfiguration;
import me.valnemex.masks.mask.configurations.MaskFilenameFilter;
import me.valnemex.masks.mask.effects.EffectData;
import me.valnemex.masks.mask.menu.MaskMenu;
import me.valnemex.masks.utils.Colors;
import me.valnemex.masks.utils.Combats;
import me.valnemex.masks.utils.Pair;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class MaskRepository implements AutoOpenable, AutoCloseable, Listener {

	/**
	 * Players whose masks the task checks; it is sized 20 and uses the lowest-size sequencing
	 * strategy. The join handler adds players through clock and the quit handler removes them.
	 */
	private final Clocker<Player> clocker = ClockerProducer
			.newHashSetClocker(20, SequencerStrategies.lowestSize());
	/**
	 * One shared filter, used by listFiles to pick which files in the masks folder are loaded.
	 */
	private static final MaskFilenameFilter MASK_FILENAME_FILTER = new MaskFilenameFilter();

	private final MasksPlugin masksPlugin;
	/**
	 * Loaded masks keyed by their configuration. loadMasks fills the map, lookups scan its values,
	 * and close clears it.
	 */
	private final Map<MaskConfiguration, Mask> masks;
	/**
	 * One holder per player whose mask is currently applied, written and removed by the task.
	 * getWorn returns this same map, not a copy.
	 */
	private final Map<Player, MaskHolder> worn;
	/**
	 * Null until open schedules the repeating task; close cancels it only when it has been set.
	 */
	private BukkitTask bukkitTask;

	/**
	 * Returns the size of the masks map after loading. Because the map is not cleared first, masks
	 * loaded by earlier calls are counted too.
	 */
	public int loadMasks() {
		File file = new File(masksPlugin.getDataFolder() + File.separator + "masks");
		// Default files are copied from the plugin jar only when the folder is missing. With
		// replace set to false, saveResource leaves existing files alone, so deleting one default
		// file does not bring it back.
		if (!file.exists()) {
			file.mkdirs();

			masksPlugin.saveResource("masks/baby.yml", false);
			masksPlugin.saveResource("masks/beaver.yml", false);
			masksPlugin.saveResource("masks/cat.yml", false);
			masksPlugin.saveResource("masks/chef.yml", false);
			masksPlugin.saveResource("masks/dog.yml", false);
			masksPlugin.saveResource("masks/druggie.yml", false);
			masksPlugin.saveResource("masks/drunk.yml", false);
			masksPlugin.saveResource("masks/firefighter.yml", false);
			masksPlugin.saveResource("masks/fisherman.yml", false);
			masksPlugin.saveResource("masks/flash.yml", false);
			masksPlugin.saveResource("masks/god.yml", false);
			masksPlugin.saveResource("masks/halo.yml", false);
			masksPlugin.saveResource("masks/harrypotter.yml", false);
			masksPlugin.saveResource("masks/hulk.yml", false);
			masksPlugin.saveResource("masks/juggernaut.yml", false);
			masksPlugin.saveResource("masks/mario.yml", false);
			masksPlugin.saveResource("masks/mermaid.yml", false);
			masksPlugin.saveResource("masks/miner.yml", false);
			masksPlugin.saveResource("masks/paladin.yml", false);
			masksPlugin.saveResource("masks/rabbit.yml", false);
			masksPlugin.saveResource("masks/thanos.yml", false);
			masksPlugin.saveResource("masks/warrior.yml", false);
			masksPlugin.saveResource("masks/witch.yml", false);
		}

		// listFiles returns null if the path is not a directory or cannot be read; that case and
		// an empty result both return 0 and leave the map unchanged.
		File[] files = file.listFiles(MASK_FILENAME_FILTER);
		if (files == null) {
			return 0;
		}

		if (files.length == 0) {
			return 0;
		}

		for (File f : files) {
			MaskConfiguration maskConfiguration = MaskConfiguration.of(f);
			// The configuration is reloaded from disk before CraftMask.of builds a mask from it.
			maskConfiguration.reload();

			Mask mask = CraftMask.of(masksPlugin, maskConfiguration);
			this.masks.put(maskConfiguration, mask);
		}

		return masks.size();
	}

	/**
	 * Applies the PvP effect of the mask worn by the player who is hit, not the attacker's mask.
	 * Both entities must be players, and the world must not be disabled.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
		Pair<Entity, Entity> fighters = Combats.fighters(event);

		Entity damager = fighters.getKey();
		// only handle damage dealt by a player
		if (!(damager instanceof Player)) {
			return;
		}

		Entity receiver = fighters.getValue();
		if (!(receiver instanceof Player)) {
			return;
		}

		// The disabled-worlds list is read from the config on each event and compared with the
		// world name, ignoring case.
		boolean disabledWorld = masksPlugin.getConfig().getStringList("settings.disabled-worlds")
				.stream().anyMatch(world -> receiver.getWorld().getName().equalsIgnoreCase(world));
		if (disabledWorld) {
			return;
		}

		this.getMask((Player) receiver).ifPresent(mask -> mask.getPvPEffect().apply((Player) receiver));
	}

	/**
	 * HIGHEST priority runs after every lower-priority listener except MONITOR, so this format
	 * replaces the format set by those listeners.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onChat(AsyncPlayerChatEvent event) {
		final Player player = event.getPlayer();
		this.getMask(player).ifPresent(mask -> {
			String format = mask.getChatFormat();
			if (format == null || format.isEmpty()) {
				return;
			}

			// Placeholders are resolved first. Then %player% and %message% become the format
			// indexes %1$s and %2$s that the chat event fills in. For example, "&7%player%:
			// %message%" becomes "&7%1$s: %2$s" before colors are parsed.
			if (masksPlugin.papi()) {
				format = PlaceholderAPI.setPlaceholders(player, format);
			}

			event.setFormat(Colors
					.parse(format.replace("%player%", "%1$s").replace("%message%", "%2$s")));
		});
	}

	@Nonnull
	public Optional<Mask> getMask(@Nonnull String name) {
		return masks.entrySet().stream()
				.filter(entry -> entry.getKey().getName().equalsIgnoreCase(name)).map(Map.Entry::getValue)
				.findFirst();
	}

	@Override
	public void open() {
		Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
		// A mask_hidden team left on the main scoreboard from an earlier run is removed, so name
		// tags it hid do not stay hidden.
		Team hiddenTeam = scoreboard.getTeam("mask_hidden");
		if (hiddenTeam != null) {
			hiddenTeam.unregister();
		}

		this.bukkitTask = Bukkit.getScheduler().runTaskTimer(masksPlugin, () -> {
			// While no masks are loaded, the clocker's cycle is not advanced.
			if (masks.isEmpty()) {
				return;
			}

			// each tick handles the next sequence of players from the clocker
			clocker.asCycle().next().forEach(player -> {
				if (player.isDead()) {
					return;
				}

				boolean disabledWorld = masksPlugin.getConfig().getStringList("settings.disabled-worlds")
						.stream().anyMatch(world -> player.getWorld().getName().equalsIgnoreCase(world));
				if (disabledWorld) {
					return;
				}

				// Removal for players with no equipment, or with the general disable permission
				// (operators are exempt). Unlike the branch below, it runs no remove commands.
				if (player.getEquipment() == null
						|| (!player.isOp() && player.hasPermission(Permissions.DISABLE))) {
					MaskHolder holder = worn.remove(player);
					if (holder != null) {
						for (EffectData data : holder.getCraftMask().getEffect()
								.getPotionEffectTypes()) {
							player.removePotionEffect(data.getPotionEffectType());
						}
						for (EffectData data : holder.getCraftMask().getPvPEffect()
								.getPotionEffectTypes()) {
							player.removePotionEffect(data.getPotionEffectType());
						}

						if (holder.getCraftMask().getMaskDisguise().isPresent()) {
							masksPlugin.getDisguiseManager().ifPresent(it -> it.undisguise(player));
						}

						Team team = player.getScoreboard().getTeam("mask_hidden");
						if (team != null) {
							team.removeEntry(player.getName());
						}

						masksPlugin.vaultPermissions().ifPresent(it -> {
							it.playerRemove(null, player, holder.getCraftMask().getAddedPermission());
						});
						Bukkit.getPluginManager().callEvent(new MaskRemovedEvent(player, holder.getCraftMask()));
					}

					return;
				}

				// If the player has no holder, orElse(mask) makes the equality test below pass, so
				// a first-time wearer reaches the wearing path.
				Mask mask = this.getMask(player).orElse(null);
				// A player with no mask, with another mask than the one held, or with the mask's own
				// disable permission, loses its effects; unlike the general disable above, remove
				// commands also run here.
				if (mask == null
						|| !mask.equals(getHolder(player).map(MaskHolder::getCraftMask).orElse(mask))
						|| (!player.isOp() && player.hasPermission(String.format(Permissions.DISABLE_SPECIFIC, mask.getName())))) {
					MaskHolder holder = worn.remove(player);
					if (holder != null) {
						for (EffectData data : holder.getCraftMask().getEffect()
								.getPotionEffectTypes()) {
							player.removePotionEffect(data.getPotionEffectType());
						}
						for (EffectData data : holder.getCraftMask().getPvPEffect()
								.getPotionEffectTypes()) {
							player.removePotionEffect(data.getPotionEffectType());
						}

						if (holder.getCraftMask().getMaskDisguise().isPresent()) {
							masksPlugin.getDisguiseManager().ifPresent(it -> it.undisguise(player));
						}

						String maskName = holder.getCraftMask().getName();
						String maskDisplayName = holder.getCraftMask().getDisplayName();

						// Placeholders are replaced before colors are parsed, and each command
						// runs as the console.
						for (String removeCommand : holder.getCraftMask().getRemoveCommands()) {
							removeCommand = removeCommand.replace("%player%", player.getName())
									.replace("%mask_name%", maskName)
									.replace("%mask_displayname%", maskDisplayName);

							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Colors.parse(removeCommand));
						}

						Team team = player.getScoreboard().getTeam("mask_hidden");
						if (team != null) {
							team.removeEntry(player.getName());
						}

						masksPlugin.vaultPermissions().ifPresent(it -> {
							it.playerRemove(null, player, holder.getCraftMask().getAddedPermission());
						});
						Bukkit.getPluginManager().callEvent(new MaskRemovedEvent(player, holder.getCraftMask()));
					}

					return;
				}

				ItemStack current = player.getEquipment().getHelmet();
				// putIfAbsent returns the previous holder; when there was none, it stores a new
				// holder and returns null. So on a player's first visit holder is null.
				MaskHolder holder = this.worn.putIfAbsent(player, new MaskHolder(mask, current));

				// exact is false on the first visit, or when isExact rejects the held item against
				// the current helmet. Then the put-on message, wear commands, disguise, permission
				// and MaskWornEvent all run again.
				boolean exact = holder != null && mask.isExact(holder.getHeld(), current);
				if (!exact) {
					// the mask was just put on or the worn helmet changed
					if (masksPlugin.getConfig().getBoolean("settings.mask-put-on.enabled")) {
						// getString falls back to "" when the message key is missing, so the
						// message is still sent, just without text.
						player.sendMessage(Colors.parse(masksPlugin.getConfig()
								.getString("settings.mask-put-on.message", "")
								.replace("%mask_name%", mask.getName())
								.replace("%mask_displayname%", mask.getDisplayName())));
					}

					for (String wearCommand : mask.getWearCommands()) {
						wearCommand = wearCommand.replace("%player%", player.getName())
								.replace("%mask_name%", mask.getName())
								.replace("%mask_displayname%", mask.getDisplayName());

						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Colors.parse(wearCommand));
					}

					mask.getMaskDisguise().ifPresent(disguise -> {
						masksPlugin.getDisguiseManager().ifPresent(it -> {
							it.disguise(player, disguise.getDisguiseType(), disguise.getName());
						});
					});

					// store a holder for the current helmet
					worn.put(player, new MaskHolder(mask, current));
					// Vault adds the mask's permission globally (world null); the removal branches
					// take away the same permission.
					masksPlugin.vaultPermissions().ifPresent(it -> {
						it.playerAdd(null, player, mask.getAddedPermission());
					});
					Bukkit.getPluginManager().callEvent(new MaskWornEvent(player, mask));
				}

				// Timed commands are read from the previous holder, so they start on the second
				// visit of wearing. A player is visited once every 20 ticks, so the counter counts
				// seconds. Once a cycle ends, ran stays set and they do not run again for that
				// holder.
				if (holder != null && !holder.getCraftMask().getTimedCommands().isEmpty()
						&& !holder.isRan()) {
					// Worked example: a timed command whose duration is 1500 ms has getSeconds
					// equal to 1. Because the match uses exact equality, it fires only when the
					// counter is 1, and it is then recorded in rans.
					long tick = holder.getCurrentTick();
					long highest = holder.getHighest();
					// rans stops a command from firing twice within its second.
					if (!holder.getRans().contains(tick)) {
						List<TimedCommand> commands = holder.getCraftMask().getTimedCommands();
						commands.stream().filter(it -> tick == it.getDuration().getSeconds())
								.forEach(command -> {
									command.getCommands().forEach(cmd -> {
										cmd = cmd.replace("%player%", player.getName())
												.replace("%mask_name%", mask.getName())
												.replace("%mask_displayname%", mask.getDisplayName());

										Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Colors.parse(cmd));
									});

									holder.getRans().add(tick);
								});
					}

					// The counter is advanced even on visits where no command matched.
					holder.incrementTick();
					// Once the highest second is reached, the counter and the record of fired
					// seconds are reset.
					if (tick >= highest) {
						holder.setRan(true);
						holder.setCurrentTick(0L);
						holder.getRans().clear();
					}
				}

				// The helmet item's lore is rewritten through PlaceholderAPI on every visit, so
				// placeholder values refresh while the mask is worn.
				if (masksPlugin.papi()) {
					ItemMeta meta = current.getItemMeta();
					meta.setLore(PlaceholderAPI.setPlaceholders(player, mask.getLore()));
					current.setItemMeta(meta);
				}

				// The team is created on demand on the player's own scoreboard, and the entry is
				// added only once. Entries are taken off in the removal branches and on quit.
				if (mask.isNametagHidden()) {
					Team team = player.getScoreboard().getTeam("mask_hidden");
					if (team == null) {
						team = player.getScoreboard().registerNewTeam("mask_hidden");
					}
					team.setNameTagVisibility(NameTagVisibility.NEVER);
					if (!team.hasEntry(player.getName())) {
						team.addEntry(player.getName());
					}
				}

				// Runs after all setup above, on every visit that reaches the wearing path.
				mask.whileWearing(player);
			});
		}, 0L, 1L);
	}

	@Nonnull
	public Optional<Mask> getMask(@Nonnull Player player) {
		return Optional.ofNullable(player.getEquipment()).map(EntityEquipment::getHelmet)
				.filter(item -> item.getType() != Material.AIR).flatMap(this::match);
	}

	@Nonnull
	public Map<MaskConfiguration, Mask> getMasks() {
		// An immutable copy, so callers cannot change the repository's map, and later loads do not
		// show up in it.
		return ImmutableMap.copyOf(masks);
	}

	@Nonnull
	public Optional<Mask> match(@Nonnull ItemStack itemStack) {
		// Returns the first mask in HashMap order whose is() accepts the item.
		return masks.values().stream().filter(mask -> mask.is(itemStack)).findFirst();
	}

	@Nonnull
	public Optional<MaskHolder> getHolder(@Nonnull Player player) {
		return Optional.ofNullable(worn.get(player));
	}

	@Nonnull
	public MaskMenu newMenu(@Nonnull Player player) {
		Objects.requireNonNull(player, "player");
		Preconditions.checkState(player.isOnline(), "player is not online");

		return new MaskMenu(player, masksPlugin);
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		ItemStack item = event.getItem();
		if (item == null) {
			return;
		}

		Optional<Mask> optional = this.match(item);
		if (!optional.isPresent()) {
			return;
		}

		MaskActionEvent actionEvent = new MaskActionEvent(event.getPlayer(), optional.get());
		Bukkit.getPluginManager().callEvent(actionEvent);
		if (actionEvent.isCancelled()) {
			return;
		}

		boolean allowInteraction = masksPlugin.getConfig().getBoolean("settings.allow-interaction");
		if (!allowInteraction) {
			event.setCancelled(true);
		}

		Player player = event.getPlayer();

		boolean shiftClickWear = masksPlugin.getConfig().getBoolean("settings.shift-click-wear");
		if (shiftClickWear && player.isSneaking() && player.getEquipment() != null) {
			ItemStack current = player.getEquipment().getHelmet();
			// An AIR helmet is turned into null, so the swap empties the hand instead of putting
			// an air stack there.
			if (current != null && current.getType() == Material.AIR) {
				current = null;
			}

			player.getInventory().setItemInHand(current);
			player.getEquipment().setHelmet(item);
			// After a swap the interaction is always cancelled, even when allow-interaction is
			// enabled.
			event.setCancelled(true);
		}
	}

	@EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
	public void onAnvilRename(InventoryClickEvent event) {
		// blocks anvil renaming
		Inventory inventory = event.getClickedInventory();
		if (inventory == null) {
			return;
		}

		if (inventory.getType() != InventoryType.ANVIL) {
			return; // not anvil inventory
		}

		if (event.getSlotType() != InventoryType.SlotType.RESULT) {
			return; // not result slot
		}

		if (inventory.getItem(0) == null) {
			return; // slot not filled with items
		}

		if (!this.match(inventory.getItem(0)).isPresent()) {
			return;
		}

		event.setCancelled(true);
		event.getWhoClicked().closeInventory();
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player player = event.getEntity();
		ItemStack keptItem = player.getInventory().getHelmet();
		if (keptItem == null) {
			return;
		}

		this.match(keptItem).ifPresent(mask -> {
			if (!mask.isKeptOnDeath()) {
				return;
			}

			event.getDrops().removeIf(keptItem::equals);
			player.getInventory().setHelmet(keptItem);
			Bukkit.getScheduler().runTaskLater(masksPlugin, () -> {
				player.getInventory().setHelmet(keptItem); // delayed set
			}, 1L);
		});
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		clock(player);

		this.getMask(player).ifPresent(mask -> {
			String customJoinMessage = mask.getCustomJoinMessage();
			if (customJoinMessage == null) {
				return;
			}

			event.setJoinMessage(customJoinMessage.isEmpty() ? null
					: Colors.parse(customJoinMessage.replace("%player%", player.getName()).replace("%mask%",
							mask.getDisplayName())));
		});
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		worn.remove(player);
		clocker.remove(player);

		Team team = player.getScoreboard().getTeam("mask_hidden");
		if (team == null) {
			return;
		}

		team.removeEntry(player.getName());
	}

	@Override
	public void close() {
		this.worn.forEach((player, holder) -> {
			if (holder.getCraftMask().getMaskDisguise().isPresent()) {
				masksPlugin.getDisguiseManager().ifPresent(it -> it.undisguise(player));
			}
		});

		this.masks.clear();
		if (this.bukkitTask != null) {
			this.bukkitTask.cancel();
		}
	}

	public void clock(@Nonnull Player player) {
		// Adding a player makes the scheduled task start visiting them.
		this.clocker.add(player);
	}

	public MaskRepository(MasksPlugin masksPlugin) {
		// The maps start empty. Nothing is loaded or scheduled until loadMasks and open are
		// called.
		this.masks = new HashMap<>();
		this.worn = new HashMap<>();
		this.masksPlugin = masksPlugin;
	}

	/**
	 * Returns the live map, so changes made by a caller affect what the task sees.
	 */
	public Map<Player, MaskHolder> getWorn() {
		return worn;
	}

}
