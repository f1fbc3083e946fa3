package standin;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;
import me.clip.placeholderapi.*;
import me.libraryaddict.disguise.*;
import net.milkbowl.vault.permission.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.potion.*;
import org.bukkit.scheduler.*;
import org.bukkit.scoreboard.*;

/** Stand-in for a Bukkit server: runs plugins with console players, driven by console lines and ticks. */
public class StandInServer implements Server {
  private final File root;
  private final List<String> standIns, output = new ArrayList<>();
  private final Logger logger = Logger.getAnonymousLogger();
  private final PluginManager pluginManager = new PluginManager(this);
  private final ServicesManager servicesManager = new ServicesManager();
  private final BukkitScheduler scheduler = new BukkitScheduler(logger);
  private final ScoreboardManager scoreboardManager = new ScoreboardManager();
  private final ConsoleCommandSender console = new ConsoleCommandSender();
  private final List<World> worlds = Arrays.asList(new World("world"), new World("world_nether"));
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private final List<Plugin> loaded = new ArrayList<>();

  private StandInServer(File root, String... standIns) {
    this.root = root;
    this.standIns = Arrays.asList(standIns);
    logger.setUseParentHandlers(false);
    logger.addHandler(new Handler() {
      public void publish(LogRecord r) {
        if (r.getLevel().intValue() < Level.INFO.intValue()) return;
        String message = new SimpleFormatter().formatMessage(r);
        print(r.getLevel() == Level.INFO ? message : "[" + r.getLevel() + "] " + message);
        if (r.getThrown() == null) return;
        print(r.getThrown().toString());
        r.getThrown().printStackTrace();
      }

      public void flush() {
      }

      public void close() {
      }
    });
  }

  /** A new server (Bukkit's from now on) with worlds world and world_nether; standIns among PlaceholderAPI, LibsDisguises, Vault. */
  public static StandInServer start(File root, String... standIns) {
    StandInServer s = new StandInServer(root, standIns);
    Bukkit.setServer(s);
    PlaceholderAPI.unregisterAll();
    for (String name : standIns) {
      JavaPlugin plugin = new JavaPlugin() {
      };
      plugin.init(s, new PluginDescriptionFile(name, "1.0.0", "standin"), StandInServer.class.getClassLoader(), s.dataFolder(name));
      s.pluginManager.addPlugin(plugin);
      s.pluginManager.enablePlugin(plugin);
      if (name.equals("Vault")) s.servicesManager.register(Permission.class, new Permission(), plugin, ServicePriority.Normal);
    }
    return s;
  }

  private File dataFolder(String name) { return new File(root, "plugins" + File.separator + name); }

  /** Loads the plugin whose plugin.yml the loader serves, registers its commands and enables it. */
  public Plugin load(ClassLoader loader) {
    JavaPlugin plugin;
    PluginDescriptionFile description;
    try {
      URLConnection connection = loader.getResource("plugin.yml").openConnection();
      connection.setUseCaches(false);
      try (InputStream in = connection.getInputStream()) {
        description = new PluginDescriptionFile(in);
      }
      plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
    } catch (IOException | ReflectiveOperationException e) {
      throw new IllegalStateException("Could not load plugin", e);
    }
    plugin.init(this, description, loader, dataFolder(description.getName()));
    // Only the command names are registered; the aliases from plugin.yml and the
    // pluginname:command keys that Bukkit adds are not.
    for (String name : description.getCommands().keySet()) commands.put(name.toLowerCase(), new PluginCommand(name, plugin));
    pluginManager.addPlugin(plugin);
    loaded.add(plugin);
    pluginManager.enablePlugin(plugin);
    return plugin;
  }

  /** Like load, through a URLClassLoader over the jar whose parent is the server's class loader. */
  public Plugin loadJar(File jar) {
    try {
      // A plain URLClassLoader per jar; Bukkit uses its PluginClassLoader, which can also find
      // classes of other loaded plugins.
      return load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
    } catch (MalformedURLException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Stand-in extra: prints a line, colour codes stripped, to System.out and the recorded output. */
  public void print(String line) {
    String clean = ChatColor.stripColor(String.valueOf(line)).replaceAll("\u001B\\[[0-9;]*m", "");
    synchronized (output) {
      output.add(clean);
      System.out.println(clean);
    }
  }

  private List<String> since(int from) {
    synchronized (output) {
      return new ArrayList<>(output.subList(from, output.size()));
    }
  }

  private int mark() {
    synchronized (output) {
      return output.size();
    }
  }

  /** Every line printed since start. */
  public List<String> output() { return since(0); }

  /** Runs that many ticks (due tasks, then potion effects); returns the lines printed meanwhile. */
  public List<String> tick(int ticks) {
    int from = mark();
    for (int i = 0; i < ticks; i++) {
      scheduler.tick();
      for (Player p : getOnlinePlayers()) p.tickPotionEffects();
    }
    return since(from);
  }

  /** Disables the loaded plugins: onDisable, then their tasks cancelled and listeners unregistered. */
  public void stop() {
    for (int i = loaded.size() - 1; i >= 0; i--) pluginManager.disablePlugin(loaded.get(i));
  }

  /** Runs one console line on the calling thread; returns the lines printed while it ran. */
  public List<String> run(String line) {
    int from = mark();
    try {
      if (!line.trim().isEmpty()) runLine(line.trim());
    } catch (RuntimeException e) {
      logger.log(Level.SEVERE, "Could not run '" + line + "'", e);
    }
    return since(from);
  }

  private static String rest(String line, int n) {
    String[] parts = line.split(" +", n + 1);
    return parts.length > n ? parts[n] : "";
  }

  private void runLine(String line) {
    String[] w = line.split(" +");
    String cmd = w[0];
    if (line.matches("papi parse \\S+ .*") && standIns.contains("PlaceholderAPI")) {
      print(PlaceholderAPI.setPlaceholders(player(w[2]), rest(line, 3)));
      return;
    }
    Player p = cmd.matches("join|quit|op|perm|as|wear|takeoff|use|chat|die|drop|click|close|anvil|world|show") ? player(w[1]) : null;
    PlayerInventory inv = p == null ? null : p.getInventory();
    int slot = w.length > 2 && w[2].matches("\\d+") ? Integer.parseInt(w[2]) : -1;
    ItemStack item = cmd.matches("wear|use|drop|anvil") ? inv.getItem(slot) : null;
    switch (cmd) {
      case "join":
        if (p.isOnline()) break;
        p.setOnline(true);
        PlayerJoinEvent join = new PlayerJoinEvent(p, p.getName() + " joined the game");
        call(join);
        if (join.getJoinMessage() != null) print(join.getJoinMessage());
        break;
      case "quit":
        if (!p.isOnline()) break;
        p.closeInventory();
        PlayerQuitEvent quit = new PlayerQuitEvent(p, p.getName() + " left the game");
        call(quit);
        if (quit.getQuitMessage() != null) print(quit.getQuitMessage());
        p.setOnline(false);
        break;
      case "op":
        p.setOp(true);
        break;
      case "perm":
        p.grant(w[2], w.length < 4 || !w[3].equals("false"));
        break;
      case "as":
        dispatchCommand(p, rest(line, 2).replaceFirst("^/", ""));
        break;
      case "wear":
        inv.setItem(slot, inv.getHelmet());
        inv.setHelmet(item);
        break;
      case "takeoff":
        ItemStack helmet = inv.getHelmet();
        inv.setHelmet(null);
        if (helmet != null && inv.firstEmpty() >= 0) inv.setItem(inv.firstEmpty(), helmet);
        else if (helmet != null) p.getWorld().dropItemNaturally(p.getLocation(), helmet);
        break;
      case "use":
        inv.setHeldItemSlot(slot);
        p.setSneaking(w.length > 3 && w[3].equals("sneak"));
        try {
          call(new PlayerInteractEvent(p, item));
        } finally {
          p.setSneaking(false);
        }
        break;
      case "chat":
        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(p, rest(line, 2));
        if (!call(chat)) print(String.format(chat.getFormat(), p.getDisplayName(), chat.getMessage()));
        break;
      case "hit":
        Player victim = getPlayer(w[2]);
        if (victim == null) throw new IllegalArgumentException("no online player " + w[2]);
        LivingEntity attacker = getPlayer(w[1]) != null ? getPlayer(w[1]) : new LivingEntity(w[1], victim.getLocation());
        call(new EntityDamageByEntityEvent(line.endsWith(" arrow") ? new Arrow(victim.getLocation(), attacker) : attacker, victim));
        break;
      case "die":
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack i : inv.getContents()) if (i != null) drops.add(i);
        p.setDead(true);
        try {
          PlayerDeathEvent death = new PlayerDeathEvent(p, drops);
          call(death);
          inv.clear();
          for (ItemStack drop : death.getDrops()) p.getWorld().dropItemNaturally(p.getLocation(), drop);
        } finally {
          p.setDead(false);
        }
        break;
      case "drop":
        inv.setItem(slot, null);
        if (item != null) p.getWorld().dropItemNaturally(p.getLocation(), item);
        break;
      case "click":
        InventoryView view = p.getOpenInventory();
        Inventory top = view.getTopInventory();
        if (call(new InventoryClickEvent(view, top, InventoryType.SlotType.CONTAINER, slot)) || top.getItem(slot) == null) break;
        inv.addItem(top.getItem(slot));
        top.setItem(slot, null);
        break;
      case "close":
        p.closeInventory();
        break;
      case "anvil":
        Inventory anvil = new Inventory(p, InventoryType.ANVIL, 3, "Repair & Name");
        anvil.setItem(0, item);
        call(new InventoryClickEvent(p.openInventory(anvil), anvil, InventoryType.SlotType.RESULT, 2));
        break;
      case "world":
        Location to = p.getLocation();
        to.setWorld(Objects.requireNonNull(getWorld(w[2]), "no world " + w[2]));
        p.teleport(to);
        break;
      case "show":
        show(p);
        break;
      case "ground":
        ground();
        break;
      case "stop":
        stop();
        break;
      default:
        dispatchCommand(console, line);
    }
  }

  /** Calls the event; prints "cancelled" and returns true if a listener cancelled it. */
  private boolean call(Event event) {
    pluginManager.callEvent(event);
    boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
    if (cancelled) print("cancelled");
    return cancelled;
  }

  private static String shown(ItemStack item) {
    ItemMeta meta = item.getItemMeta();
    return meta.getDisplayName() != null ? ChatColor.stripColor(meta.getDisplayName()).trim() : item.getType().name();
  }

  private void show(Player p) {
    ItemStack helmet = p.getInventory().getHelmet();
    print("helmet: " + (helmet == null ? "none" : shown(helmet)));
    List<String> lore = helmet == null ? null : helmet.getItemMeta().getLore();
    for (String line : lore == null ? Collections.<String>emptyList() : lore) print("lore: " + line);
    StringJoiner items = new StringJoiner(", ", "inventory: ", ""), effects = new StringJoiner(", ", "effects: ", "");
    StringJoiner grants = new StringJoiner(", ", "grants: ", ""), teams = new StringJoiner(", ", "team: ", "");
    ItemStack[] contents = p.getInventory().getContents();
    for (int i = 0; i < contents.length; i++) {
      if (contents[i] != null && i != PlayerInventory.HELMET_SLOT) items.add(i + "=" + shown(contents[i]) + " x" + contents[i].getAmount());
    }
    for (PotionEffect e : p.getActivePotionEffects()) effects.add(e.getType().getName() + "/" + e.getAmplifier() + "/" + e.getDuration());
    for (Map.Entry<String, Boolean> e : p.getGrants().entrySet()) grants.add(e.getKey() + "=" + e.getValue());
    for (Team team : scoreboardManager.getMainScoreboard().getTeams()) if (team.hasEntry(p.getName())) teams.add(team.getName());
    print(items.toString());
    print(effects.toString());
    print(grants.toString());
    print(teams.setEmptyValue("team: none").toString());
    if (standIns.contains("LibsDisguises")) print("disguise: " + Objects.toString(DisguiseAPI.getDisguise(p), "none"));
    print("open: " + (p.isDefaultView() ? "none" : p.getOpenInventory().getTitle()));
  }

  private void ground() {
    Map<Particle, Integer> particles = new LinkedHashMap<>();
    for (World world : worlds) {
      for (Entity e : world.getEntities()) {
        if (!(e instanceof Item)) continue;
        Item item = (Item) e;
        String name = item.isCustomNameVisible() && item.getCustomName() != null
            ? ChatColor.stripColor(item.getCustomName()).trim() : shown(item.getItemStack());
        print("item: " + name + " x" + item.getItemStack().getAmount());
      }
      world.getParticleCounts().forEach((k, v) -> particles.merge(k, v, Integer::sum));
    }
    if (particles.isEmpty()) print("particles: none");
    particles.forEach((k, v) -> print("particles: " + k + " x" + v));
  }

  /** Stand-in extra: the player of that name (any case), online or not; a new one starts offline in world. */
  public Player player(String name) {
    synchronized (players) {
      return players.computeIfAbsent(name.toLowerCase(), k -> new Player(name, new Location(worlds.get(0), 0, 64, 0)));
    }
  }

  public String getVersion() { return "StandIn (MC: 1.16.5)"; }
  public Logger getLogger() { return logger; }
  public PluginManager getPluginManager() { return pluginManager; }
  public ServicesManager getServicesManager() { return servicesManager; }
  public BukkitScheduler getScheduler() { return scheduler; }
  public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
  public ConsoleCommandSender getConsoleSender() { return console; }
  public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
  public List<World> getWorlds() { return new ArrayList<>(worlds); }

  public World getWorld(String name) {
    // Case-sensitive here; Bukkit looks worlds up by lower-cased name.
    for (World w : worlds) if (w.getName().equals(name)) return w;
    return null;
  }

  public Collection<? extends Player> getOnlinePlayers() {
    List<Player> online = new ArrayList<>();
    synchronized (players) {
      for (Player p : players.values()) if (p.isOnline()) online.add(p);
    }
    return online;
  }

  /** The online player of exactly that name, any case; null if none. */
  public Player getPlayer(String name) {
    // Exact names only; Bukkit's getPlayer also falls back to the closest online name starting
    // with the given text.
    for (Player p : getOnlinePlayers()) if (p.getName().equalsIgnoreCase(name)) return p;
    return null;
  }

  /** Runs the owning plugin's executor (label = first word, args = the rest), or prints "[server] /line". */
  public boolean dispatchCommand(CommandSender sender, String line) {
    String[] words = line.split(" ");
    PluginCommand command = getPluginCommand(words[0]);
    // An unknown command only prints here; Bukkit instead sends the sender an unknown-command
    // message.
    if (command == null || !command.getPlugin().isEnabled()) {
      print("[server] /" + line);
      return false;
    }
    // A failing executor is logged and true returned here; Bukkit's dispatch throws a
    // CommandException wrapping the failure.
    try {
      // The label keeps its case; Bukkit passes it lower-cased.
      command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    } catch (RuntimeException e) {
      logger.log(Level.SEVERE, "Unhandled exception executing command '" + line + "' in plugin " + command.getPlugin().getName(), e);
    }
    return true;
  }

  public int broadcastMessage(String message) {
    print("[broadcast] " + message);
    return getOnlinePlayers().size();
  }

  /**
   * No size check; Bukkit requires a multiple of 9 from 9 to 54.
   */
  public Inventory createInventory(InventoryHolder holder, int size, String title) {
    return new Inventory(holder, InventoryType.CHEST, size, title);
  }

  /** java -jar standin-server.jar PLUGIN_JAR [PlaceholderAPI] [LibsDisguises] [Vault]: 20 ticks a second, console lines from stdin. */
  public static void main(String[] args) throws Exception {
    StandInServer server = start(new File("").getAbsoluteFile(), Arrays.copyOfRange(args, 1, args.length));
    server.loadJar(new File(args[0]));
    BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    Thread reader = new Thread(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
        for (String line; (line = in.readLine()) != null; ) lines.add(line);
      } catch (IOException ignored) {
        // the end of input
      }
      lines.add("stop");
    });
    reader.setDaemon(true);
    reader.start();
    for (long next = System.nanoTime(); ; next += 50_000_000L) {
      for (String line; (line = lines.poll()) != null; ) {
        server.run(line);
        if (line.trim().equals("stop")) System.exit(0);
      }
      server.tick(1);
      Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
    }
  }
}
