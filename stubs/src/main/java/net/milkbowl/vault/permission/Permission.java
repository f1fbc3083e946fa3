package net.milkbowl.vault.permission;

import org.bukkit.*;
import org.bukkit.entity.*;

/** Stand-in for Vault's Permission: grants and unsets nodes on a stand-in player. */
public class Permission {
  public boolean playerAdd(World world, Player player, String node) {
    if (node == null) return false;
    player.grant(node, true);
    return true;
  }

  public boolean playerRemove(World world, Player player, String node) {
    if (node == null) return false;
    player.unset(node);
    return true;
  }
}
