// Stand-in for the Bukkit server API: only the members this plug-in calls. A real server supplies
// the real class, so the plug-in's jar leaves this one out.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file's values, read and written through SnakeYAML.
 */
public class YamlConfiguration extends ConfigurationSection {

    /**
     * An empty configuration.
     */
    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    /**
     * Reads file; an empty file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(reader);
            if (data instanceof Map) config.values.putAll(withStringKeys((Map<?, ?>) data));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Writes the values to file in block style.
     */
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, writer);
        }
    }

    /**
     * Copies map with every key as text, so that a key such as 1765900000000 is found by its path.
     */
    private static Map<String, Object> withStringKeys(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value));
        return result;
    }
}
