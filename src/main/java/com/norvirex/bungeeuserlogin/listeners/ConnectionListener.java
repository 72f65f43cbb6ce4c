/*
 * Enforces login when players change servers. Joining players start as not logged in. A player who
 * is still marked not logged in and switches to any server other than the configured login server
 * is either sent to the login server or kicked, depending on kickPlayer.
 */
package com.norvirex.bungeeuserlogin.listeners;

import com.norvirex.bungeeuserlogin.util.EventListener;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.event.EventHandler;

public class ConnectionListener extends EventListener {

    @EventHandler
    public void onPlayerJoin(PostLoginEvent e) {
        getPlugin().getLoggedMap().put(e.getPlayer().getUniqueId(), false);
    }

    @EventHandler
    public void onPlayerChangeServer(ServerSwitchEvent e) {
        ProxiedPlayer player = e.getPlayer();

        String loginServer = getConfig().getString("loginServer", "");

        // Does nothing when the feature is disabled, no login server is configured, the player is
        // already on it, or the player is marked logged in.
        if (!getConfig().getBoolean("enabled", true)
                || loginServer.equals("")
                || player.getServer().getInfo().getName().equals(loginServer)
                || getPlugin().getLoggedMap().get(player.getUniqueId()))
            return;

        if (!getConfig().getBoolean("kickPlayer", true)) {
            ServerInfo info = getProxy().getServerInfo(loginServer);
            if (info != null)
                player.connect(info);
        } else {
            player.disconnect(getPlugin().getMessage("kick"));
        }
    }

}
