// Stand-in for a Bukkit server, its scheduler and a console.
package org.bukkit;

import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
    private final Map<String, Command> commands = new HashMap<>();
    final Map<String, Player> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private long tick;

    public Server() throws Exception {
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put((String) name, new Command());
        ((JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance()).onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            try {
                server.run(in.nextLine());
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    public void run(String line) throws Exception {
        String[] words = line.trim().split(" +");
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                players.put(words[1], player = new Player(words[1]));
                call(new PlayerJoinEvent(player));
            }
            case "quit" -> players.remove(words[1]);
            case "die" -> {
                player.getActivePotionEffects().clear();
                player.setKiller(words.length > 2 ? players.get(words[2]) : null);
                call(new PlayerDeathEvent(player));
            }
            case "respawn" -> call(new PlayerRespawnEvent(player));
            case "drink" -> {
                call(new PlayerItemConsumeEvent(player, new ItemStack(Material.valueOf(words[2]))));
                if (words[2].equals("MILK_BUCKET")) player.getActivePotionEffects().clear();
            }
            case "wait" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) tasks.getOrDefault(++tick, List.of()).forEach(Runnable::run);
            }
            case "effects" -> System.out.println(player.getActivePotionEffects());
            default -> {
                Command command = commands.get(words[0]);
                if (command == null) System.out.println("Unknown command: " + words[0]);
                else command.execute(this, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
    }

    private void call(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (var method : listener.getClass().getMethods()) {
                // Handlers run in registration order, with no priority and no cancellation checks.
                // Only public methods are scanned, whereas Bukkit orders handlers by EventPriority
                // and also finds non-public ones.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            }
        }
    }

    public void sendMessage(String message) { System.out.println(message); }

    public Command getCommand(String name) { return commands.get(name); }

    public Server getPluginManager() { return this; }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    /**
     * Tasks run only when a wait command advances the tick counter, and no task handle is
     * returned, unlike Bukkit, which returns a BukkitTask.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.computeIfAbsent(tick + delay, t -> new ArrayList<>()).add(task);
    }
}
