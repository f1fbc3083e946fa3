/*
 * Checks for a newer plugin release whenever a permitted player joins, and tells that player in
 * chat when one exists. onHandle must run first, because it registers this object as a listener;
 * until then, joins are not seen. close drops the plugin reference and unregisters every listener
 * registered under this object.
 */
package me.valnemex.masks.handlers;

import java.util.Arrays;
import java.util.logging.Level;

import me.valnemex.masks.MasksPlugin;
import me.valnemex.masks.Permissions;
import me.valnemex.masks.updater.UpdateCheck;
import me.valnemex.masks.utils.Colors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateHandler implements Handler, Listener {

  private static final int RESOURCE_ID = 66608; // The Masks resource ID
  /**
   * Not final, because close clears it; the constructor sets it and each join check reads it.
   */
  private MasksPlugin masksPlugin;


  @EventHandler
  public void onJoin(PlayerJoinEvent event) {
    Player player = event.getPlayer();

    // Players lacking the update-check permission trigger no request at all.
    if (!player.hasPermission(Permissions.CHECK_UPDATE)) {
      return;
    }

    UpdateCheck.of(masksPlugin)
        .resourceId(RESOURCE_ID)
        .handleResponse((response, version) -> {
          // Only FOUND_NEW produces output; every other response is ignored, so the player sees
          // nothing.
          switch (response) {
            case FOUND_NEW: {
              // Each line's colour codes are parsed, and the lines are then sent together as one
              // multi-line message.
              player.sendMessage(Arrays.stream(new String[] {
                  "&b&m-----------------------------------------------------",
                  "&a&lMasks",
                  " ",
                  "&eThere is a new version available! Download &dv" + version + "&e at",
                  "&f&nhttps://www.spigotmc.org/resources/masks.66608/",
                  "&b&m-----------------------------------------------------"
              }).map(Colors::parse).toArray(String[]::new));
              break;
            }
          }
        })
        .check();
  }

  @Override
  public void onHandle(JavaPlugin plugin) {
    masksPlugin.getPluginLogger().log(Level.INFO, "&aUpdates will be checked on login.");
    Bukkit.getPluginManager().registerEvents(this, plugin);
  }

  @Override
  public void close() {
    masksPlugin = null;
    HandlerList.unregisterAll(this);
  }

  public UpdateHandler(MasksPlugin masksPlugin) {
    this.masksPlugin = masksPlugin;
  }
}
