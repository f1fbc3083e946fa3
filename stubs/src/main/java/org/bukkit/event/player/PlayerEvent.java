package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.*;

/** Stand-in for Bukkit's PlayerEvent. */
public abstract class PlayerEvent extends Event {
  protected Player player;

  public PlayerEvent(Player who) {
    this.player = who;
  }

  public final Player getPlayer() { return player; }
}
