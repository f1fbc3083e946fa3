package me.libraryaddict.disguise.disguisetypes;

/** Stand-in for LibsDisguises' MobDisguise, written from the Masks plugin's calls: a mob type, adult or baby. */
public class MobDisguise extends Disguise {

    private final boolean adult;

    public MobDisguise(DisguiseType type, boolean adult) {
        super(type);
        this.adult = adult;
    }

    public boolean isAdult() {
        return adult;
    }

    @Override
    protected String details() {
        return adult ? " adult" : " baby";
    }
}
