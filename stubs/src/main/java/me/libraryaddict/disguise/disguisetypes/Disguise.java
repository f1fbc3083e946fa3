package me.libraryaddict.disguise.disguisetypes;

/** Stand-in for LibsDisguises' Disguise, written from the Masks plugin's calls: a type, a name flag and a watcher. */
public abstract class Disguise {

    private final DisguiseType type;
    private final FlagWatcher watcher = new FlagWatcher();
    private boolean showName;

    protected Disguise(DisguiseType type) {
        this.type = type;
    }

    public DisguiseType getType() {
        return type;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public boolean isShowName() {
        return showName;
    }

    public FlagWatcher getWatcher() {
        return watcher;
    }

    /** What the subclass adds to toString, after the type. */
    protected abstract String details();

    /** For example {@code MobDisguise WOLF adult name=Rex (shown)}. */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + type + details()
                + (watcher.getCustomName() == null ? "" : " name=" + watcher.getCustomName())
                + (showName ? " (shown)" : "");
    }
}
