/*
 * Proxy plugin that records, per player UUID, whether the player has logged in, and registers a
 * reload command whose aliases come from the config. onEnable sets the static instance before
 * registering listeners, because the listeners reach the plugin only through getPlugin. The logged
 * map is shared: ConnectionListener writes false on join and reads it on server switch, and
 * MessageListener writes the reported state.
 */
package com.norvirex.bungeeuserlogin;

import com.norvirex.bungeepluginapi.BungeePlugin;
import com.norvirex.bungeeuserlogin.listeners.ConnectionListener;
import com.norvirex.bungeeuserlogin.listeners.MessageListener;
import com.norvirex.bungeeuserlogin.util.ReloadCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ComponentBuilder;

public final class BungeeUserLogin extends BungeePlugin {

    private static BungeeUserLogin plugin;
    private final Map<UUID, Boolean> loggedMap = new HashMap<>();
    private ReloadCommand command;

    public static BungeeUserLogin getPlugin() {
        return plugin;
    }

    @Override
    public void onEnable() {
        plugin = this;
        saveDefaultConfig();

        getProxy().getPluginManager().registerListener(this, new ConnectionListener());
        getProxy().getPluginManager().registerListener(this, new MessageListener());

        reload();
    }

    /**
     * Looks up messages.<path> in the config, turns &-codes into colour codes and builds chat
     * components; a null path gives null.
     */
    public BaseComponent[] getMessage(String path) {
        if (path == null)
            return null;
        return new ComponentBuilder(ChatColor.translateAlternateColorCodes('&',
                getConfig().getString("messages." + path))).create();
    }

    public void reload() {
        reloadConfig();
        // Unregistering the previous command first stops an old alias set from staying active
        // after the alias list changes.
        if (command != null)
            getProxy().getPluginManager().unregisterCommand(command);

        List<String> aliases = getConfig().getStringList("reloadAliases");
        String[] arrayAliases = new String[aliases.size()];
        for (int i = 0; i < aliases.size(); i++) {
            arrayAliases[i] = aliases.get(i);
        }

        command = new ReloadCommand(arrayAliases);
        getProxy().getPluginManager().registerCommand(this, command);
    }

    public Map<UUID, Boolean> getLoggedMap() {
        return loggedMap;
    }
}
