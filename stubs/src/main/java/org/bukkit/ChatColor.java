package org.bukkit;

/** Stand-in for Bukkit's ChatColor. */
public final class ChatColor {
  private ChatColor() {
  }

  /** altChar before a valid code (0-9a-fk-or, any case) becomes the section sign. */
  public static String translateAlternateColorCodes(char altChar, String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length - 1; i++) {
      if (chars[i] == altChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
        chars[i] = '\u00A7';
        chars[i + 1] = Character.toLowerCase(chars[i + 1]);
      }
    }
    return new String(chars);
  }

  public static String stripColor(String text) { return text == null ? null : text.replaceAll("\u00A7.", ""); }
}
