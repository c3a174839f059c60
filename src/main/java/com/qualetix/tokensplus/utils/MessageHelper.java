/*
 * Builds the chat text that TokensPlus shows to command senders. Two methods send multi-line menus
 * straight to a CommandSender: the help menu, whose lines depend on the sender's permissions and
 * on whether it is a player, and the top-ten balance list. The other methods each read one
 * template from the messages configuration. They fill %prefix% with the colored text from
 * getPrefixMessage, plus any of %name%, %player% or %amount%. They then pass the result through
 * plugin.color and return it for the caller to send.
 */
package com.qualetix.tokensplus.utils;

import com.qualetix.tokensplus.TokensPlus;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds only the plugin reference and caches no text: every method reads its template through
 * plugin.messages on each call, and the menus ask plugin.tokenHelper or plugin.sqlHelper for
 * balances.
 */
public class MessageHelper {
    private TokensPlus plugin;

    public MessageHelper(TokensPlus plugin) {
        this.plugin = plugin;
    }

    /**
     * Sends the main token plus help menu to the command sender
     * @param sender
     */
    public void getMainMenuMessage(CommandSender sender) {
        sender.sendMessage(plugin.color("&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&r &6TokensPlus &7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&r"));
        sender.sendMessage("");
        // Only a Player has a UUID to look a balance up by, so the balance line and its spacer are
        // left out when the console or another non-player sender runs the command.
        if (sender instanceof Player) {
            sender.sendMessage(plugin.color("              &7Your token balance: &6" + plugin.tokenHelper.getTokens(((Player) sender).getUniqueId())));
            sender.sendMessage("");
        }
        // These five player commands are listed for every sender. The admin commands below each
        // appear only when the sender holds the matching permission, so a sender with none of them
        // sees a shorter menu.
        sender.sendMessage(plugin.color("&6/token shop &8: &fOpens the TokensPlus shop"));
        sender.sendMessage(plugin.color("&6/token shop <name> &8: &fOpens TokensPlus shop with that name"));
        sender.sendMessage(plugin.color("&6/token balancetop &8: &fSee the top ten token holders"));
        sender.sendMessage(plugin.color("&6/token balance <player> &8: &fCheck a player's token balance"));
        sender.sendMessage(plugin.color("&6/token give <player> <amount> &8: &fGive tokens to another player"));
        if(sender.hasPermission("tokensplus.reload")) {
            sender.sendMessage(plugin.color("&6/token reload &8: &fReload the plugin configurations"));
        }
        if(sender.hasPermission("tokensplus.addall")) {
            sender.sendMessage(plugin.color("&6/token addall <amount> &8: &fAdd tokens to all online players"));
        }
        if(sender.hasPermission("tokensplus.add")) {
            sender.sendMessage(plugin.color("&6/token add <player> <amount> &8: &fAdd tokens to player balance"));
        }
        if(sender.hasPermission("tokensplus.remove")) {
            sender.sendMessage(plugin.color("&6/token remove <player> <amount> &8: &fRemove tokens from player balance"));
        }
        if(sender.hasPermission("tokensplus.set")) {
            sender.sendMessage(plugin.color("&6/token set <player> <amount> &8: &fSet player token balance"));
        }
        sender.sendMessage("");
        sender.sendMessage(plugin.color("&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m="));
        // Senders holding tokensplus.* also get a second block with the version from the plugin
        // description and a support line, closed by its own rule.
        if(sender.hasPermission("tokensplus.*")) {
            sender.sendMessage(plugin.color(""));
            sender.sendMessage(plugin.color("&6Version &8: &f" + plugin.getDescription().getVersion()));
            sender.sendMessage(plugin.color("&6Need help/support? &8: &fhttps://discord.gg/EXAMPLE"));
            sender.sendMessage(plugin.color(""));
            sender.sendMessage(plugin.color("&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m="));
        }
    }

    /**
     * Sends the balance top token holders list to the command sender
     * @param sender
     */
    public void balanceTopMessage(CommandSender sender) {
        // Rank shown beside each entry. It starts at 1 and rises by one per printed line, so ranks
        // follow the order of the returned list, not any value inside it.
        int position = 1;
        sender.sendMessage(plugin.color("&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&r &6Top 10 Balances &7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&r"));
        sender.sendMessage("");
        // Balances come from the SQL helper when plugin.sql is set and from the token helper
        // otherwise. Either way each entry is read below as name:amount text.
        ArrayList<String> topTenBalancesTokenized = (plugin.sql != null) ? plugin.sqlHelper.getTopTenTokenBalancesWithName() : plugin.tokenHelper.getTopTenTokenBalancesWithName();
        for (String line : topTenBalancesTokenized) {
            // Each entry must contain a ':'. Only the first two parts are used, so with position 1
            // the entry "Steve:250" prints as "#1 - Steve : 250 tokens".
            String[] split = line.split(":");
            sender.sendMessage(plugin.color("&6#" + position + " &7- &6" + split[0] + " &8: &f" + split[1] +  " tokens"));
            position++;
        }
        sender.sendMessage("");
        sender.sendMessage(plugin.color("&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m=&8&m=&7&m="));
    }

    /**
     * Every template below fills %prefix% with this value. It is colored here, and again when the
     * whole message is colored at the end.
     */
    public String getPrefixMessage() {
        String prefix = plugin.messages.getConfig().getString("messages.prefix");
        return plugin.color(prefix);
    }

    public String getReloadMessage() {
        String reloadPlugin = plugin.messages.getConfig().getString("messages.reloadPlugin");
        // replaceAll reads its first argument as a regex and its second as a replacement pattern.
        // A '$' or '\' in the substituted prefix or player is therefore read as a group
        // reference, not as literal text; shop and item names go in through replace, as typed.
        reloadPlugin = reloadPlugin.replaceAll("%prefix%", getPrefixMessage());
        return plugin.color(reloadPlugin);
    }

    /**
     * The prefix is filled before %name%, so a %name% token written inside the prefix text would
     * also receive the shop name.
     */
    public String shopDoesNotExistMessage(String name) {
        String shopDoesNotExist = plugin.messages.getConfig().getString("messages.shopDoesNotExist");
        shopDoesNotExist = shopDoesNotExist.replaceAll("%prefix%", getPrefixMessage());
        shopDoesNotExist = shopDoesNotExist.replace("%name%", name);
        // Color is applied last, so it runs over the template and the inserted shop name alike.
        return plugin.color(shopDoesNotExist);
    }

    public String doesNotHaveShopPermission(String name) {
        String doesNotHaveShopPermission = plugin.messages.getConfig().getString("messages.doesNotHaveShopPermission");
        doesNotHaveShopPermission = doesNotHaveShopPermission.replaceAll("%prefix%", getPrefixMessage());
        doesNotHaveShopPermission = doesNotHaveShopPermission.replace("%name%", name);
        return plugin.color(doesNotHaveShopPermission);
    }

    /**
     * %amount% is filled at every place it appears in the template. Integer.toString gives plain
     * decimal digits, with a leading '-' for a negative amount.
     */
    public String addAllMessage(int amount) {
        String addAll = plugin.messages.getConfig().getString("messages.addAll");
        addAll = addAll.replaceAll("%prefix%", getPrefixMessage());
        addAll = addAll.replaceAll("%amount%", Integer.toString(amount));
        return plugin.color(addAll);
    }
    
    public String addTokensMessage(int amount) {
        String addTokens = plugin.messages.getConfig().getString("messages.addTokens");
        addTokens = addTokens.replaceAll("%prefix%", getPrefixMessage());
        addTokens = addTokens.replaceAll("%amount%", Integer.toString(amount));
        return plugin.color(addTokens);
    }

    /**
     * Only %prefix% and %player% are filled here. An %amount% token in this template would stay as
     * written.
     */
    public String notEnoughTokensToRemoveMessage(String playerName) {
        String notEnoughTokensToRemove = plugin.messages.getConfig().getString("messages.notEnoughTokensToRemove");
        notEnoughTokensToRemove = notEnoughTokensToRemove.replaceAll("%prefix%", getPrefixMessage());
        notEnoughTokensToRemove = notEnoughTokensToRemove.replaceAll("%player%", playerName);
        return plugin.color(notEnoughTokensToRemove);
    }

    public String removeTokensMessage(int amount) {
        String removeTokens = plugin.messages.getConfig().getString("messages.removeTokens");
        removeTokens = removeTokens.replaceAll("%prefix%", getPrefixMessage());
        removeTokens = removeTokens.replaceAll("%amount%", Integer.toString(amount));
        return plugin.color(removeTokens);
    }

    public String setTokensMessage(int amount) {
        String setTokens = plugin.messages.getConfig().getString("messages.setTokens");
        setTokens = setTokens.replaceAll("%prefix%", getPrefixMessage());
        setTokens = setTokens.replaceAll("%amount%", Integer.toString(amount));
        return plugin.color(setTokens);
    }

    /**
     * Takes no values, so the template gets only its prefix. Any other %...% token in it is left
     * as typed.
     */
    public String notEnoughTokensMessage() {
        String notEnoughTokens = plugin.messages.getConfig().getString("messages.notEnoughTokens");
        notEnoughTokens = notEnoughTokens.replaceAll("%prefix%", getPrefixMessage());
        return plugin.color(notEnoughTokens);
    }

    public String playerDoesNotExistMessage() {
        String playerDoesNotExist = plugin.messages.getConfig().getString("messages.playerDoesNotExist");
        playerDoesNotExist = playerDoesNotExist.replaceAll("%prefix%", getPrefixMessage());
        return plugin.color(playerDoesNotExist);
    }

    /**
     * Fills %player% before %amount%. With the template "%player% got %amount%", the name Alex and
     * 20, the text before coloring is "Alex got 20".
     */
    public String giveTokensMessage(String playerName, int amount) {
        String giveTokens = plugin.messages.getConfig().getString("messages.giveTokens");
        giveTokens = giveTokens.replaceAll("%prefix%", getPrefixMessage());
        giveTokens = giveTokens.replaceAll("%player%", playerName);
        giveTokens = giveTokens.replaceAll("%amount%", Integer.toString(amount));
        return plugin.color(giveTokens);
    }

    public String receivedTokensMessage(String playerName, int amount) {
        String receivedTokens = plugin.messages.getConfig().getString("messages.receivedTokens");
        receivedTokens = receivedTokens.replaceAll("%prefix%", getPrefixMessage());
        receivedTokens = receivedTokens.replaceAll("%player%", playerName);
        receivedTokens = receivedTokens.replaceAll("%amount%", Integer.toString(amount));
        return plugin.color(receivedTokens);
    }

    public String tokenAmountNotAnIntegerMessage() {
        String tokenAmountNotAnInteger = plugin.messages.getConfig().getString("messages.tokenAmountNotAnInteger");
        tokenAmountNotAnInteger = tokenAmountNotAnInteger.replaceAll("%prefix%", getPrefixMessage());
        return plugin.color(tokenAmountNotAnInteger);
    }

    public String inventoryFullMessage() {
        String inventoryFull = plugin.messages.getConfig().getString("messages.inventoryFull");
        inventoryFull = inventoryFull.replaceAll("%prefix%", getPrefixMessage());
        return plugin.color(inventoryFull);
    }

    /**
     * %name% is filled before %amount%. An item name that itself contains %amount% therefore gets
     * the cost put into it as well.
     */
    public String cannotAffordMessage(String name, int amount) {
        String cannotAfford = plugin.messages.getConfig().getString("messages.cannotAfford");
        cannotAfford = cannotAfford.replaceAll("%prefix%", getPrefixMessage());
        cannotAfford = cannotAfford.replace("%name%", name);
        cannotAfford = cannotAfford.replaceAll("%amount%", Integer.toString(amount));
        return plugin.color(cannotAfford);
    }

    /**
     * With the template "Bought %name% for %amount%", the name Apple and 5, the result before
     * coloring is "Bought Apple for 5".
     */
    public String purchaseItemMessage(String name, int amount) {
        String purchaseItem = plugin.messages.getConfig().getString("messages.purchaseItem");
        purchaseItem = purchaseItem.replaceAll("%prefix%", getPrefixMessage());
        purchaseItem = purchaseItem.replace("%name%", name);
        purchaseItem = purchaseItem.replaceAll("%amount%", Integer.toString(amount));
        return plugin.color(purchaseItem);
    }

    /**
     * The template must use %name% and %amount%. A %player% token here would stay as typed, since
     * only those two and %prefix% are filled.
     */
    public String playerBalanceMessage(String name, int amount) {
        String playerBalance = plugin.messages.getConfig().getString("messages.playerBalance");
        playerBalance = playerBalance.replaceAll("%prefix%", getPrefixMessage());
        playerBalance = playerBalance.replaceAll("%name%", name);
        playerBalance = playerBalance.replaceAll("%amount%", Integer.toString(amount));
        return plugin.color(playerBalance);
    }
}
