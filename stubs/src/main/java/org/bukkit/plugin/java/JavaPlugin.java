// Stand-in for the Bukkit server API, with the server's part of loading a plug-in: only the
// members this plug-in calls. A real server supplies the real class, so the jar leaves this out.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in's main class extends this; the server creates it and gives it its data folder.
 */
public abstract class JavaPlugin {

    private File dataFolder;

    /**
     * Returns the folder where the plug-in keeps its files.
     */
    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Called by the server once the plug-in is loaded.
     */
    public void onEnable() {
    }

    /**
     * Copies the plug-in's config.yml resource into the data folder when none is there.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            java.nio.file.Files.copy(in, file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stand-in only: the server's part of loading. Reads plugin.yml from the class path, creates
     * its main class with the data folder pluginsFolder/name, enables it and returns it.
     */
    public static JavaPlugin load(File pluginsFolder) throws ReflectiveOperationException, IOException {
        Map<String, Object> description;
        try (InputStream in = JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
        plugin.onEnable();
        return plugin;
    }
}
