package me.libraryaddict.disguise.disguisetypes;

import org.bukkit.entity.Player;

/** Stand-in for LibsDisguises' PlayerDisguise, written from the Masks plugin's calls: looks like the given player. */
public class PlayerDisguise extends Disguise {

    private final String name;

    public PlayerDisguise(Player player) {
        super(DisguiseType.PLAYER);
        this.name = player.getName();
    }

    public String getName() {
        return name;
    }

    @Override
    protected String details() {
        return " " + name;
    }
}
