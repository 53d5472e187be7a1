// Stand-in for Bukkit's Material.
package org.bukkit;

/**
 * Only two constants, unlike Bukkit's full Material enum.
 */
public enum Material { MILK_BUCKET, BREAD }
