// Stand-in (stubs/) for Bukkit's YamlConfiguration: read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);
    String header;

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    /** The file's configuration; an empty one when the file does not exist. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) return new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot load " + file, e);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // Malformed YAML throws here, where Bukkit's loadConfiguration logs the error and returns
        // an empty configuration.
        Object data = new Yaml().load(reader);
        if (data instanceof Map) copy((Map<?, ?>) data, config.map);
        return config;
    }

    // YAML keys such as slot numbers load as numbers; paths are strings.
    private static void copy(Map<?, ?> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            Map<String, Object> section = new LinkedHashMap<>();
            if (value instanceof Map) copy((Map<?, ?>) value, section);
            to.put(String.valueOf(key), value instanceof Map ? section : value);
        });
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    void copyDefaults() {
        defaults.forEach((path, value) -> {
            if (!contains(path)) set(path, value);
        });
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = header == null ? "" : "# " + header.replace("\n", "\n# ") + "\n";
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), text + new Yaml(dumperOptions).dump(map), StandardCharsets.UTF_8);
    }
}
