/*
 * Command bulreload, guarded by the bul.reload permission, that reloads the config and
 * re-registers a fresh instance. It then sends the reload message read from the newly loaded
 * config.
 */
package com.norvirex.bungeeuserlogin.util;

import com.norvirex.bungeeuserlogin.BungeeUserLogin;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class ReloadCommand extends Command {

    public ReloadCommand(String... aliases) {
        super("bulreload", "bul.reload", aliases);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        BungeeUserLogin.getPlugin().reload();
        sender.sendMessage(BungeeUserLogin.getPlugin().getMessage("reload"));
    }

}
