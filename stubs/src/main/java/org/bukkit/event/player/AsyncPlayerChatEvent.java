package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.*;

/** Stand-in for Bukkit's AsyncPlayerChatEvent. */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
  private String format = "<%1$s> %2$s";
  private String message;
  private boolean cancelled;

  public AsyncPlayerChatEvent(Player who, String message) {
    super(who);
    this.message = message;
  }

  public String getFormat() { return format; }
  /**
   * Accepts any format; Bukkit's checks it and throws on a bad one.
   */
  public void setFormat(String format) { this.format = format; }
  public String getMessage() { return message; }
  public void setMessage(String message) { this.message = message; }
  public boolean isCancelled() { return cancelled; }
  public void setCancelled(boolean cancel) { cancelled = cancel; }
  public HandlerList getHandlers() { return new HandlerList(); }
}
