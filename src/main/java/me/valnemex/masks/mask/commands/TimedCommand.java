/*
 * Holds a delay and the command strings tied to it, as built from each positive numeric key of a
 * mask's timed-commands section.
 */
package me.valnemex.masks.mask.commands;

import java.time.Duration;
import java.util.List;

public class TimedCommand {

  private final Duration duration;
  private final List<String> commands;

  public TimedCommand(final Duration duration, final List<String> commands) {
    this.duration = duration;
    this.commands = commands;
  }

  public Duration getDuration() {
    return duration;
  }

  public List<String> getCommands() {
    return commands;
  }

}
