/*
 * Gives plugin subclasses a config.yml handled through one CustomConfig instance per plugin, with
 * save-default, reload and get calls delegating to it.
 */
package com.norvirex.bungeepluginapi;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;

public abstract class BungeePlugin extends Plugin {

    private final CustomConfig config = new CustomConfig(this, "config.yml");

    public void saveDefaultConfig() {
        config.saveDefault();
    }

    public void reloadConfig() {
        config.reload();
    }

    public Configuration getConfig() {
        return config.getConfig();
    }
}
