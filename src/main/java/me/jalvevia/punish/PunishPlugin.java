package me.jalvevia.punish;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, named in plugin.yml. It keeps the one instance that the server
 * creates, for the code that needs the data folder.
 */
public class PunishPlugin extends JavaPlugin {

    private static PunishPlugin instance;

    /**
     * Keeps the instance and writes the default config.yml into the data folder when none is
     * there.
     */
    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
    }

    /**
     * Returns the enabled plug-in, or null before the server has enabled it.
     */
    public static PunishPlugin getInstance() {
        return instance;
    }
}
