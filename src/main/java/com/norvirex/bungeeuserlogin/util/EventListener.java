/*
 * Base for the listeners, giving them the plugin, its config, logger and proxy through the static
 * plugin instance, so these work only after onEnable has set it.
 */
package com.norvirex.bungeeuserlogin.util;

import com.norvirex.bungeeuserlogin.BungeeUserLogin;

import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.config.Configuration;

public class EventListener implements Listener {

    protected Configuration getConfig() {
        return getPlugin().getConfig();
    }

    protected Logger getLogger() {
        return getPlugin().getLogger();
    }

    protected ProxyServer getProxy() {
        return getPlugin().getProxy();
    }

    protected BungeeUserLogin getPlugin() {
        return BungeeUserLogin.getPlugin();
    }

}
