package com.qualetix.tokensplus.commands;

import com.qualetix.tokensplus.TokensPlus;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Suggests /token sub-commands for the first argument and shop names for the second argument after
 * "shop".
 */
public class CommandTabCompleter implements TabCompleter {

    private TokensPlus plugin;

    public CommandTabCompleter(TokensPlus plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {

        // Initialize a new list (array) of sub-commands
        List<String> commands = new ArrayList<>();

        // Add the following commands to list (array)
        if (commands.isEmpty()) {
            // Everyone is offered these. Admin sub-commands appear only with the matching
            // permission node.
            commands.add("shop");
            commands.add("balancetop");
            commands.add("balance");
            commands.add("give");

            // Add reload and other admin commands if player has permission
            if (sender.hasPermission("tokensplus.reload")) commands.add("reload");
            if (sender.hasPermission("tokensplus.add")) commands.add("add");
            if (sender.hasPermission("tokensplus.remove")) commands.add("remove");
            if (sender.hasPermission("tokensplus.set")) commands.add("set");
            if (sender.hasPermission("tokensplus.addall")) commands.add("addall");
        }

        // Initialize a new list (array) of permission-based shops
        List<String> shopNames = new ArrayList<>();

        // Add all shops from shops.yml
        if (shopNames.isEmpty()) for (String shopName : plugin.shops.getConfig().getConfigurationSection("shop").getKeys(false)) {
            // "tokensplus" is the default shop opened by a plain /token shop, so it is not offered
            // as a name. Requires a "shop" section in shops.yml.
            if (!shopName.equalsIgnoreCase("tokensplus")) shopNames.add(shopName);
        }

        // Final list for tab complete
        List<String> commandsResult = new ArrayList<>();

        // Add commands to list (array)
        if (args.length == 1) {

            for (String command : commands) {
                // Case-insensitive prefix match, e.g. "BAL" offers both balancetop and balance.
                if (command.startsWith(args[0].toLowerCase())) commandsResult.add(command);
            }

            return commandsResult;

            // Add permission shop names to list (array)
        } else if (args.length == 2 && "shop".startsWith(args[0].toLowerCase())) {

            // An empty or partial first argument such as "s" also matches "shop", since
            // "shop".startsWith("") and "shop".startsWith("s") are true.
            return shopNames;

        }

        // Returning null lets Bukkit fall back to its default completion of online player names,
        // e.g. for the player argument of give.
        return null;

    }

}
