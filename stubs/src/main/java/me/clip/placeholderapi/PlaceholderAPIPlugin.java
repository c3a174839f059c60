// Stand-in (stubs/) for the PlaceholderAPI plug-in, enabled on the stand-in server with the console command
// "papi parse <player> <text>".
package me.clip.placeholderapi;

import java.io.StringReader;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {

    public static final PluginDescriptionFile DESCRIPTION = new PluginDescriptionFile(new StringReader(
            "name: PlaceholderAPI\nversion: stand-in\nmain: " + PlaceholderAPIPlugin.class.getName()
                    + "\ncommands:\n  papi:\n    usage: /papi parse <player> <text>\n"));

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only parse is handled here; the real plug-in also has subcommands such as reload and
        // list.
        if (args.length < 3 || !args[0].equalsIgnoreCase("parse")) return false;
        String text = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
        sender.sendMessage(PlaceholderAPI.setPlaceholders(Bukkit.getOfflinePlayer(args[1]), text));
        return true;
    }
}
