// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.potion.*;

public class Player {
    private final String name;
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private Player killer;

    public Player(String name) { this.name = name; }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }

    public Player getKiller() { return killer; }

    public void setKiller(Player killer) { this.killer = killer; }

    public void sendMessage(String message) { Bukkit.getConsoleSender().sendMessage("[to " + name + "] " + message); }

    public void addPotionEffect(PotionEffect effect) { effects.put(effect.type(), effect); }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }
}
