package me.jalvevia.punish.utils;

import java.io.File;
import java.io.IOException;

import me.jalvevia.punish.PunishPlugin;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plug-in's YAML files: name.yml in the data folder, or in another folder given as a path.
 */
public class Files {

    /**
     * Returns the file name.yml in the data folder.
     */
    public File getFile(String name) {
        return getFile(dataFolder(), name);
    }

    /**
     * Returns the file name.yml in folder.
     */
    public File getFile(String folder, String name) {
        return new File(folder, name + ".yml");
    }

    /**
     * Loads name.yml from the data folder, or returns null when it does not exist.
     */
    public YamlConfiguration getConfig(String name) {
        return getConfig(dataFolder(), name);
    }

    /**
     * Loads name.yml from folder, or returns null when it does not exist.
     */
    public YamlConfiguration getConfig(String folder, String name) {
        File file = getFile(folder, name);
        if (!file.exists()) return null;
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Creates an empty name.yml in the data folder, with any missing folders.
     */
    public void createFile(String name) {
        createFile(dataFolder(), name);
    }

    /**
     * Creates an empty name.yml in folder, with any missing folders.
     */
    public void createFile(String folder, String name) {
        File file = getFile(folder, name);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the path of the plug-in's data folder.
     */
    private static String dataFolder() {
        return PunishPlugin.getInstance().getDataFolder().getPath();
    }
}
