// Stand-in (stubs/) for Bukkit's PluginCommand: a plugin.yml command with its executor, tab completer and usage.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage, JavaPlugin owner) {
        super(name);
        this.usage = usage;
        this.executor = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** Runs the executor; as on a server, a false result sends the usage to the sender. */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission check comes first here, where Bukkit's PluginCommand tests the command's
        // permission before it runs the executor.
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success && !usage.isEmpty()) sender.sendMessage(usage.replace("<command>", label));
        return success;
    }

    /** The completer's list; when it gives none, the online players' names that start with the last argument. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> completions = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        if (completions != null) return completions;
        List<String> names = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase())) names.add(player.getName());
        }
        return names;
    }
}
