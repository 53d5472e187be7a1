// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.potion.*;

public class Player {
    private final String name;
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private Player killer;

    public Player(String name) { this.name = name; }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }

    public Player getKiller() { return killer; }

    public void setKiller(Player killer) { this.killer = killer; }

    public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }

    public void addPotionEffect(PotionEffect effect) { effects.merge(effect.type(), effect, (held, added) -> held.amplifier() > added.amplifier() ? held : added); }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    /**
     * Returns a live view that callers can clear, whereas Bukkit returns a fresh copy.
     */
    public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }
}
