package me.libraryaddict.disguise.disguisetypes;

/** Stand-in for LibsDisguises' FlagWatcher, written from the Masks plugin's calls: a disguise's custom name. */
public class FlagWatcher {

    private String customName;
    private boolean customNameVisible;

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }
}
