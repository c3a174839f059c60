// Stand-in server program (stubs/): loads PlaceholderAPI's stand-in and every plugins/*.jar in the current folder,
// enables them, and reads console lines from standard input until "stop" or the end of input.
// A plain line is a command typed at the server console; these verbs are players' actions:
//   join <player>                 the player joins          op <player>              makes them op
//   perm <player> <node>          grants a permission node  as <player> <command>    the player types a command
//   tab <player> <text>           the player's tab completions for the text (e.g. "token ")
//   click <player> <slot>         clicks a raw slot of the open view
//   break <player> <MATERIAL>     breaks a block            kill <player> <ENTITY>   kills an entity
//   use <player> [sneak]          right-clicks, sneaking or not: with the held item (slot 0), then, if that click was
//                                 not taken (cancelled), with the off hand
//   swap <player>                 swaps the held item and the off hand
//   show <player>                 prints the open view and the player's inventory
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.logging.Level;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;

public class Main {

    private final Server server;
    private final PluginManager plugins;

    public Main(File folder, PrintStream out) {
        server = new Server(folder, out);
        plugins = server.getPluginManager();
        Bukkit.setServer(server);
    }

    public static void main(String[] args) throws IOException {
        Main main = new Main(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        main.start(jars == null ? new File[0] : jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && main.handle(line)) {
            // each line is handled in the loop's condition
        }
        main.stop();
        System.exit(0);
    }

    /** Loads PlaceholderAPI, then each plug-in jar (or class folder), and enables them in that order. */
    public void start(File... pluginFiles) {
        plugins.addPlugin(new PlaceholderAPIPlugin(), PlaceholderAPIPlugin.DESCRIPTION, getClass().getClassLoader());
        for (File file : pluginFiles) {
            try {
                plugins.loadPlugin(file);
            } catch (Exception e) {
                server.getLogger().log(Level.SEVERE, "Could not load " + file, e);
            }
        }
        plugins.enablePlugins();
        server.runTasks();
        server.print("Done. Type a console command, a player verb (join, op, perm, as, tab, click, break, kill, use, swap, show) or stop.");
    }

    /** Handles one console line, then runs the scheduled tasks; false for "stop". */
    public boolean handle(String line) {
        String[] words = line.split(" ", 3);
        try {
            switch (words[0]) {
                case "stop" -> {
                    return false;
                }
                case "join" -> server.join(words[1]);
                case "op" -> player(words[1]).setOp(true);
                case "perm" -> player(words[1]).addPermission(words[2]);
                case "as" -> {
                    if (!server.dispatchCommand(player(words[1]), words[2])) player(words[1]).sendMessage("Unknown command.");
                }
                case "tab" -> {
                    String[] parts = words[2].split(" ", -1);
                    String[] args = Arrays.copyOfRange(parts, 1, parts.length);
                    server.print(server.getPluginCommand(parts[0]).tabComplete(player(words[1]), parts[0], args).toString());
                }
                // Nothing is moved after the event, cancelled or not; on a Bukkit server an
                // uncancelled click moves the item.
                case "click" -> plugins.callEvent(new InventoryClickEvent(player(words[1]).getOpenInventory(), Integer.parseInt(words[2])));
                // The block isn't removed and nothing drops; on a Bukkit server the break then
                // removes the block and spawns its drops unless the event is cancelled.
                case "break" -> plugins.callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[2].toUpperCase())), player(words[1])));
                case "kill" -> {
                    LivingEntity entity = new LivingEntity(EntityType.valueOf(words[2].toUpperCase()));
                    entity.setKiller(player(words[1]));
                    // No drops or experience are spawned, unlike an entity's death on a Bukkit
                    // server.
                    plugins.callEvent(new EntityDeathEvent(entity));
                }
                case "use" -> {
                    Player player = player(words[1]);
                    player.setSneaking(words.length > 2 && words[2].equals("sneak"));
                    PlayerInteractEvent mainHand = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(EquipmentSlot.HAND), EquipmentSlot.HAND);
                    plugins.callEvent(mainHand);
                    if (!mainHand.isCancelled()) plugins.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(EquipmentSlot.OFF_HAND), EquipmentSlot.OFF_HAND));
                    player.setSneaking(false);
                }
                case "swap" -> {
                    PlayerInventory inventory = player(words[1]).getInventory();
                    // Fires no event; on a Bukkit server the swap raises a cancellable
                    // PlayerSwapHandItemsEvent.
                    ItemStack held = inventory.getItem(EquipmentSlot.HAND);
                    inventory.setItem(EquipmentSlot.HAND, inventory.getItem(EquipmentSlot.OFF_HAND));
                    inventory.setItem(EquipmentSlot.OFF_HAND, held);
                }
                case "show" -> show(player(words[1]));
                default -> {
                    if (!server.dispatchCommand(server.getConsoleSender(), line)) server.print("Unknown command: " + line);
                }
            }
        } catch (RuntimeException e) {
            server.getLogger().log(Level.SEVERE, "Could not run: " + line, e);
        }
        server.runTasks();
        return true;
    }

    public void stop() {
        plugins.disablePlugins();
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("No player online named " + name);
        return player;
    }

    private void show(Player player) {
        InventoryView view = player.getOpenInventory();
        server.print("View: " + view.getTitle());
        print(view.getTopInventory());
        if (view.getTopInventory() != player.getInventory()) {
            server.print("Inventory of " + player.getName() + ":");
            print(player.getInventory());
        }
        ItemStack offHand = player.getInventory().getItem(EquipmentSlot.OFF_HAND);
        if (offHand != null) server.print("  off hand: " + offHand);
    }

    private void print(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) server.print("  " + slot + ": " + inventory.getItem(slot));
        }
    }
}
