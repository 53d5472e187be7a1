// Stand-in for Bukkit's static entry point.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }

    /**
     * Returns the server itself, where Bukkit returns a BukkitScheduler.
     */
    public static Server getScheduler() { return server; }

    public static Server getConsoleSender() { return server; }

    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }
}
