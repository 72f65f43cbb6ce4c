/*
 * Handles plugin messages on the BungeeCord channel that are addressed to a player. For the
 * UserLogin subchannel, it stores the player's logged-in state from the next UTF string and logs
 * the stored value.
 */
package com.norvirex.bungeeuserlogin.listeners;

import com.norvirex.bungeeuserlogin.util.EventListener;
import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.event.EventHandler;

public class MessageListener extends EventListener {

    @EventHandler
    public void onPluginMessage(PluginMessageEvent e) {
        if (!e.getTag().equals("BungeeCord")) return;
        if (!(e.getReceiver() instanceof ProxiedPlayer)) return;

        ByteArrayDataInput in = ByteStreams.newDataInput(e.getData());

        String subChannel = in.readUTF();
        if (!subChannel.equals("UserLogin")) return;

        String value = in.readUTF();
        try {
            // Boolean.valueOf gives true only for "true" in any case; any other string marks the
            // player as not logged in.
            getPlugin().getLoggedMap().put(((ProxiedPlayer) e.getReceiver()).getUniqueId(), Boolean.valueOf(value));
            getLogger().info("Current value: " + getPlugin().getLoggedMap().get(((ProxiedPlayer) e.getReceiver()).getUniqueId()).toString());
        } catch (IllegalArgumentException e1) {
        }
    }

}
