/*
 * Drives the plugin through the stub Server with slash-separated console scripts and checks the
 * captured standard output. It covers the status command and how it handles its argument, how
 * repeated deaths and kills change the level and the DARKNESS and BLINDNESS effects, and whether
 * those effects come back after rejoining or drinking milk.
 */
package fr.valrato.shadowDeath;

import static org.junit.Assert.*;

import java.io.*;

import org.bukkit.Server;
import org.junit.Test;

public class ShadowDeathTest {

    /**
     * Each call builds a new Server, which enables the plugin named in plugin.yml. Standard output
     * is swapped for a buffer, so the method returns everything the script printed, including
     * lines sent to players.
     */
    private static String run(String lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes));
        Server server = new Server();
        for (String line : lines.split("/")) server.run(line);
        return bytes.toString();
    }

    /**
     * This is the expected printout of the effects list. EnumMap order puts DARKNESS before
     * BLINDNESS, and 2147483647 is Integer.MAX_VALUE.
     */
    private static String shadow(int amplifier) {
        String effect = ", duration=2147483647, amplifier=" + amplifier + ", ambient=false, particles=false]";
        return "[PotionEffect[type=DARKNESS" + effect + ", PotionEffect[type=BLINDNESS" + effect + "]\n";
    }

    @Test
    public void startAndCommand() throws Exception {
        String out = run("join Steve/die Steve/respawn Steve/wait 5/shadowdeath FaLsE/effects Steve/die Steve/respawn Steve"
                + "/wait 5/effects Steve/shadowdeath/shadowdeath maybe/shadowdeath true/die Steve");
        assertTrue(out.contains("§aACTIVE") && out.contains("restored.\n[]\n[]\n") && out.endsWith("(Level 2)\n"));
        // split gives three pieces only when "Usage" is printed exactly twice, for example for
        // "shadowdeath" and "shadowdeath maybe".
        assertEquals(3, out.split("Usage").length);
    }

    @Test
    public void deathAndRespawn() throws Exception {
        String out = run("join Steve/join Alex/die Steve/die Steve Alex/respawn Steve/wait 4/effects Steve/wait 1/effects Steve"
                + "/die Alex Steve/wait 5/effects Steve/die Alex Steve/effects Steve");
        // After the respawn the list stays empty for four ticks and shows amplifier 1 on the fifth
        // tick.
        assertTrue(out.contains("(Level 2)\n[]\n" + shadow(1)) && out.contains("(Level 1)\n" + shadow(0)));
        assertTrue(out.endsWith("normal.\n[]\n") && !out.contains("Level -1"));
    }

    @Test
    public void joinAndMilk() throws Exception {
        String out = run("join Steve/die Steve/quit Steve/join Steve/wait 5/effects Steve/drink Steve MILK_BUCKET/effects Steve"
                + "/wait 6/effects Steve/die Steve/drink Steve BREAD/wait 6/effects Steve");
        // Milk empties the list, and six ticks later the effects are back at amplifier 0.
        assertTrue(out.contains(shadow(0) + "[]\n" + shadow(0)) && out.endsWith("(Level 2)\n[]\n"));
    }
}
