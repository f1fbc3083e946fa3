package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.*;

/** Stand-in for Bukkit's PlayerJoinEvent. */
public class PlayerJoinEvent extends PlayerEvent {
  private String joinMessage;

  public PlayerJoinEvent(Player who, String joinMessage) {
    super(who);
    this.joinMessage = joinMessage;
  }

  public String getJoinMessage() { return joinMessage; }
  public void setJoinMessage(String joinMessage) { this.joinMessage = joinMessage; }
  /**
   * New list per call, unlike Bukkit's static one.
   */
  public HandlerList getHandlers() { return new HandlerList(); }
}
