/*
 * A Bukkit plugin that keeps a darkness level for each player, by UUID, in an in-memory map. Each
 * death raises the victim's level by one, and each kill lowers the killer's level by one. While a
 * player's level is above zero, permanent Darkness and Blindness are reapplied after respawn,
 * join, drinking milk or a kill that leaves levels above zero. The /shadowdeath command flips one
 * shared flag, which gates both the death handling and every effect application.
 */
package fr.valrato.shadowDeath;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.jetbrains.annotations.NotNull;

public class ShadowDeath extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * A missing key counts as level 0; entries are never removed, and a level never drops below
     * zero.
     */
    private final HashMap<UUID, Integer> shadowLevels = new HashMap<>();
    /**
     * Queued effect tasks check this flag again when they run, so disabling also cancels any
     * pending reapplication.
     */
    private boolean isEnabled = true;

    @Override
    public void onEnable() {
        // Event & Command Registration
        getServer().getPluginManager().registerEvents(this, this);
        // Routes /shadowdeath to onCommand below.
        getCommand("shadowdeath").setExecutor(this);

        // Custom Startup Banner
        Bukkit.getConsoleSender().sendMessage("§8--------------------------------");
        Bukkit.getConsoleSender().sendMessage("§e[ShadowDeath] §aPlugin enabled!");
        Bukkit.getConsoleSender().sendMessage("§e[ShadowDeath] §7Version: 1.21.11");
        Bukkit.getConsoleSender().sendMessage("§e[ShadowDeath] §fStatus: " + (isEnabled ? "§aACTIVE" : "§cINACTIVE"));
        Bukkit.getConsoleSender().sendMessage("§8--------------------------------");
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Only the first argument is read, case-insensitively; no argument or any other word falls
        // through to the usage message, and true is still returned.
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("true")) {
                isEnabled = true;
                sender.sendMessage("§8[ShadowDeath] §aThe twist is now ENABLED.");
                return true;
            } else if (args[0].equalsIgnoreCase("false")) {
                // Levels are kept while disabled, so after re-enabling the effects come back on
                // the next respawn, join or milk.
                isEnabled = false;
                // Clear all effects from online players
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.removePotionEffect(PotionEffectType.DARKNESS);
                    p.removePotionEffect(PotionEffectType.BLINDNESS);
                }
                sender.sendMessage("§8[ShadowDeath] §cThe twist is now DISABLED. Vision restored.");
                return true;
            }
        }
        sender.sendMessage("§cUsage: /shadowdeath <true|false>");
        return true;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (!isEnabled) return;
        
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        UUID victimUUID = victim.getUniqueId();
        // Example: a player with no entry dies and goes from 0 to level 1.
        int newVictimLevel = shadowLevels.getOrDefault(victimUUID, 0) + 1;
        shadowLevels.put(victimUUID, newVictimLevel);
        victim.sendMessage("§8[ShadowDeath] §cDarkness consumes you... (Level " + newVictimLevel + ")");

        if (killer != null) {
            UUID killerUUID = killer.getUniqueId();
            int currentKillerLevel = shadowLevels.getOrDefault(killerUUID, 0);
            // A killer already at 0 gains nothing. Example: at level 2 the killer drops to 1 and
            // the effects are reapplied weaker; at level 1 they drop to 0 and the effects are
            // removed here, since applyShadowEffect does nothing at level 0.
            if (currentKillerLevel > 0) {
                int newKillerLevel = currentKillerLevel - 1;
                shadowLevels.put(killerUUID, newKillerLevel);
                
                if (newKillerLevel == 0) {
                    killer.removePotionEffect(PotionEffectType.DARKNESS);
                    killer.removePotionEffect(PotionEffectType.BLINDNESS);
                    killer.sendMessage("§8[ShadowDeath] §aYou killed a player! Your vision is back to normal.");
                } else {
                    applyShadowEffect(killer);
                    killer.sendMessage("§8[ShadowDeath] §eYou killed a player! Your vision clears up. (Level " + newKillerLevel + ")");
                }
            }
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // The victim's level is only counted at death; the effect lands here.
        applyShadowEffect(event.getPlayer());
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        applyShadowEffect(event.getPlayer());
    }

    @EventHandler
    public void onMilkDrink(PlayerItemConsumeEvent event) {
        if (event.getItem().getType() == Material.MILK_BUCKET) {
            // Milk clears effects, so they are reapplied on the next tick, after the drink has
            // been handled.
            Bukkit.getScheduler().runTaskLater(this, () -> applyShadowEffect(event.getPlayer()), 1L);
        }
    }

    private void applyShadowEffect(Player player) {
        if (!isEnabled) return;
        
        int level = shadowLevels.getOrDefault(player.getUniqueId(), 0);
        if (level > 0) {
            // Effects are added 5 ticks later so they land after respawn, join or milk handling
            // has settled. Level and player are captured now, and the enabled flag is checked
            // again when the task runs.
            Bukkit.getScheduler().runTaskLater(this, () -> {
                if (!isEnabled) return;
                // Level 1 gives amplifier 0, the base strength; level 3 gives amplifier 2.
                int amplifier = level - 1;
                // Both effects are removed first so the new amplifier replaces whatever strength
                // was active.
                player.removePotionEffect(PotionEffectType.DARKNESS);
                player.removePotionEffect(PotionEffectType.BLINDNESS);
                // Integer.MAX_VALUE keeps the effect effectively permanent; the two false flags
                // make it non-ambient and hide its particles.
                player.addPotionEffect(new PotionEffect(PotionEffectType.DARKNESS, Integer.MAX_VALUE, amplifier, false, false));
                player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, Integer.MAX_VALUE, amplifier, false, false));
            }, 5L);
        }
    }
}
