// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import org.bukkit.*;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    public void onEnable() {}

    public Server getServer() { return Bukkit.getServer(); }

    /**
     * Returns Command rather than Bukkit's PluginCommand.
     */
    public Command getCommand(String name) { return getServer().getCommand(name); }
}
