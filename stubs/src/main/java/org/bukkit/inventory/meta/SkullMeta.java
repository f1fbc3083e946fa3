package org.bukkit.inventory.meta;

import java.util.*;
import com.mojang.authlib.*;

/** Stand-in for Bukkit's SkullMeta: a head's meta, keeping its GameProfile in the field "profile". */
public class SkullMeta extends ItemMeta {
  private GameProfile profile;

  public boolean equals(Object o) { return super.equals(o) && Objects.equals(profile, ((SkullMeta) o).profile); }
  public int hashCode() { return super.hashCode(); }
}
