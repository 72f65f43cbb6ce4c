/*
 * Wraps one YAML file in a plugin's data folder, kept as a File plus its loaded Configuration.
 * saveDefault must run first: it resolves the file, writes a default if none exists, then loads
 * it. Until then, save and reload throw NullPointerException because the file is unset.
 */
package com.norvirex.bungeepluginapi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class CustomConfig {

    private final String path;
    private final Plugin plugin;

    private File file;
    private Configuration configuration;

    public CustomConfig(Plugin plugin, String path) {
        this.plugin = plugin;
        this.path = path;
    }

    /**
     * Creates the data folder and any parent directories of the path. It copies the bundled
     * resource of the same path only when the file is missing, so existing edits are kept, and
     * then loads the file.
     */
    public void saveDefault() {
        if (!plugin.getDataFolder().exists())
            plugin.getDataFolder().mkdir();

        file = new File(plugin.getDataFolder(), path);
        file.getParentFile().mkdirs();
        if (!file.exists()) try (InputStream inputStream = plugin.getResourceAsStream(path)) {
            // No bundled default: create an empty file
            if (inputStream == null) file.createNewFile();
            else Files.copy(inputStream, file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        reload();
    }

    public void save() {
        // Saving needs both a resolved file and a loaded configuration; otherwise this throws with
        // the path in the message.
        if (configuration == null || file == null) throw new NullPointerException(
                "Error saving file \"" + path + "\"");

        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(
                    configuration, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        if (file == null) throw new NullPointerException("File cannot be null");
        try {
            // If loading fails, the previous configuration stays in place, because the assignment
            // happens only on success.
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getFile() {
        return file;
    }

    public Configuration getConfig() {
        return configuration;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public String getPath() {
        return path;
    }
}
