/*
 * Base for a named subcommand whose package-private abstract execute can only be implemented in
 * this package.
 */
package com.norvirex.bungeepluginapi.command;

import net.md_5.bungee.api.CommandSender;

abstract public class SubCommand {

    protected final String name;

    public SubCommand(String name) {
        this.name = name;
    }

    abstract void execute(CommandSender sender, String[] args);

    public String getName() {
        return name;
    }
}
