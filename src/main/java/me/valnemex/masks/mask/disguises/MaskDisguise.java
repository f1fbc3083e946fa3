/*
 * Pairs a disguise entity type with a custom name. The name is null when the mask file sets none.
 */
package me.valnemex.masks.mask.disguises;

import me.libraryaddict.disguise.disguisetypes.DisguiseType;

public class MaskDisguise {

  private final DisguiseType disguiseType;
  private final String name;

  public MaskDisguise(final DisguiseType disguiseType, final String name) {
    this.disguiseType = disguiseType;
    this.name = name;
  }

  public DisguiseType getDisguiseType() {
    return disguiseType;
  }

  public String getName() {
    return name;
  }

}
