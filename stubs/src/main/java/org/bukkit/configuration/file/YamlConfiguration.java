// Stand-in for org.bukkit.configuration.file.YamlConfiguration, handing YAML to SnakeYAML.
package org.bukkit.configuration.file;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(map);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        Object loaded = new Yaml().load(contents);
        // Content whose top level is not a map yields an empty config here; Bukkit throws
        // InvalidConfigurationException.
        map = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // Bukkit logs read errors and returns the empty config instead of throwing.
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}
