package com.qualetix.tokensplus.commands;

import com.qualetix.tokensplus.TokensPlus;

import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Dispatches /token by argument count: 0 shows the menu; 1 handles reload, balancetop/baltop and
 * shop; 2 handles balance, shop <name> and addall; 3 handles add, remove, set and give.
 */
public class CommandToken implements CommandExecutor {

    private TokensPlus plugin;

    public CommandToken(TokensPlus plugin) {
        this.plugin = plugin;
    }

    // /token
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Trigger command
        if (cmd.getName().equalsIgnoreCase("token")) {

            if (args.length == 0) {

                // Send main menu when player has no args
                plugin.messageHelper.getMainMenuMessage(sender);

            } else if (args.length == 1) {

                // Command: /token reload
                if (args[0].equalsIgnoreCase("reload") && sender.hasPermission("tokensplus.reload")) {

                    // Reload config and send message
                    plugin.reloadConfigurations();
                    sender.sendMessage(plugin.messageHelper.getReloadMessage());

                    // Command: /token balancetop (or /token baltop)
                } else if (args[0].equalsIgnoreCase("balancetop") || args[0].equalsIgnoreCase("baltop")) {

                    // Send top balances
                    plugin.messageHelper.balanceTopMessage(sender);

                    // Command: /token shop
                } else if (args[0].equalsIgnoreCase("shop") && sender instanceof Player) {

                    // Open default (TokensPlus) shop and send log message
                    Player player = (Player) sender;
                    // Only players can open an inventory, so console senders get no reply for
                    // /token shop. The player's current balance is passed into the shop inventory.
                    player.openInventory(plugin.shopHelper.getShopInventory(0, plugin.tokenHelper.getTokens(player.getUniqueId()), "tokensplus", null));

                    if (plugin.logs != null) plugin.logs.log(player.getName() + " opened default TokensPlus shop (/token shop)");

                }

            } else if (args.length == 2) {

                // Command: /token balance <player>
                if (args[0].equalsIgnoreCase("balance")) {

                    try {

                        // Get offline player for MySQL/Flatfile verification
                        OfflinePlayer targetPlayer = Bukkit.getOfflinePlayer(args[1]);
                        // getOfflinePlayer(String) returns an object even for names that never
                        // joined, so existence is checked against the active token store below.
                        UUID targetUUID = targetPlayer.getUniqueId();

                        // Check if target player exists in database and send an error message if it doesn't
                        if (plugin.sql != null) {
                            if (!plugin.sqlHelper.playerExistsInTable(targetUUID)) {
                                sender.sendMessage(plugin.messageHelper.playerDoesNotExistMessage());
                                return false;
                            }

                            // Check if target player exists in flatfile and send an error message if it doesn't
                        } else {
                            if (!plugin.tokenHelper.doesPlayerExist(targetUUID)) {
                                sender.sendMessage(plugin.messageHelper.playerDoesNotExistMessage());
                                return false;
                            }
                        }

                        // Send message with target player's balance
                        int tokenBalance = plugin.tokenHelper.getTokens(targetUUID);
                        sender.sendMessage(plugin.messageHelper.playerBalanceMessage(targetPlayer.getName(), tokenBalance));

                    } catch (Exception e) {
                        // Any failure here is only logged, and the sender gets no reply.
                        plugin.getLogger().log(Level.SEVERE, "Exception thrown when trying to get player balance: ", e);
                    }

                    // Command: /token shop <name>
                } else if (args[0].equalsIgnoreCase("shop")) {

                    // Get name of shop
                    String shopName = args[1];

                    // A non-player sender gets no response for /token shop <name>.
                    if (sender instanceof Player) {

                        Player player = (Player) sender;

                        // Check if shop exists in shops.yml
                        if (!plugin.shopHelper.doesPermissionBasedShopExist(shopName)) {

                            // Send error message if shop does not exist
                            player.sendMessage(plugin.messageHelper.shopDoesNotExistMessage(shopName));
                            return false;

                        }

                        // Check if player has permission to access desired shop
                        if (!plugin.permissionHelper.doesPlayerHaveShopPermission(player, shopName)) {

                            player.sendMessage(plugin.messageHelper.doesNotHaveShopPermission(shopName));
                            return false;

                        }

                        // Open the desired shop and send log message
                        player.openInventory(plugin.shopHelper.getShopInventory(0, plugin.tokenHelper.getTokens(player.getUniqueId()), shopName, null));

                        if (plugin.logs != null) plugin.logs.log(player.getName() + " opened the " + shopName + " shop (/token shop " + shopName + ")");

                    }

                    // Command: /token addall <amount>
                } else if (args[0].equalsIgnoreCase("addall") && sender.hasPermission("tokensplus.addall")) {

                    try {

                        // Add <amount> to all online players
                        int amount = Integer.parseInt(args[1]);

                        // The amount is parsed before the loop, so a non-integer credits nobody
                        // and goes straight to the catch.
                        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

                            // Add tokens and send message
                            plugin.tokenHelper.addTokens(onlinePlayer.getUniqueId(), amount);
                            onlinePlayer.sendMessage(plugin.messageHelper.addTokensMessage(amount));

                        }
                        sender.sendMessage(plugin.messageHelper.addAllMessage(amount));

                        if (plugin.logs != null) plugin.logs.log(sender.getName() + " gave all online players " + amount + " tokens");

                    } catch (NumberFormatException e) {

                        // If amount is not an integer, send message
                        sender.sendMessage(plugin.messageHelper.tokenAmountNotAnIntegerMessage());

                    }

                }

                // Command /token <command> <playerName> <amount>
            } else if (args.length == 3) {

                try {

                    // Get target player, UUID, and if player is online
                    OfflinePlayer targetPlayer = Bukkit.getOfflinePlayer(args[1]);
                    UUID targetUUID = targetPlayer.getUniqueId();
                    // Checked once, before any balance change, and used only to decide whether to
                    // notify the target.
                    boolean isOnline = (Bukkit.getPlayer(args[1]) != null);

                    // Check if target player exists in database and send an error message if it doesn't
                    if (plugin.sql != null) {
                        // The target's existence is checked before the amount is parsed, so an
                        // unknown player is reported even when the amount is also invalid.
                        if (!plugin.sqlHelper.playerExistsInTable(targetUUID)) {
                            sender.sendMessage(plugin.messageHelper.playerDoesNotExistMessage());
                            return false;
                        }

                        // Check if target player exists in flatfile and send an error message if it doesn't
                    } else {
                        if (!plugin.tokenHelper.doesPlayerExist(targetUUID)) {
                            sender.sendMessage(plugin.messageHelper.playerDoesNotExistMessage());
                            return false;
                        }
                    }

                    // Get amount and verify
                    int amount = Integer.parseInt(args[2]);
                    // Zero and negative amounts end all four sub-commands silently. Together with
                    // the balance checks below, this keeps remove and give from taking a balance
                    // below zero.
                    if (amount <= 0) return false;

                    // Command: /token add <playerName> <amount>
                    if (args[0].equalsIgnoreCase("add") && sender.hasPermission("tokensplus.add")) {

                        // Add tokens and send log message
                        plugin.tokenHelper.addTokens(targetUUID, amount);

                        // Log entries identify the target by UUID, not name.
                        if (plugin.logs != null) plugin.logs.log(sender.getName() + " added " + amount + " tokens to " + targetUUID);

                        // If target player is online, send message
                        if (isOnline) targetPlayer.getPlayer().sendMessage(plugin.messageHelper.addTokensMessage(amount));

                        // Command /token remove <playerName> <amount>
                    } else if (args[0].equalsIgnoreCase("remove") && sender.hasPermission("tokensplus.remove")) {

                        // Check to make sure player has enough tokens to remove
                        if (amount > plugin.tokenHelper.getTokens(targetUUID)) {

                            // Send message if admin tries to remove tokens from player with insufficient tokens
                            sender.sendMessage(plugin.messageHelper.notEnoughTokensToRemoveMessage(targetPlayer.getName()));
                            // The removal is refused when it exceeds the balance, e.g. removing 30
                            // from 20. Removing exactly the balance leaves 0.
                            return false;

                        }

                        // Remove tokens and send log message
                        plugin.tokenHelper.removeTokens(targetUUID, amount);

                        if (plugin.logs != null) plugin.logs.log(sender.getName() + " removed " + amount + " tokens from " + targetUUID);

                        // If target player is online, send message
                        if (isOnline) targetPlayer.getPlayer().sendMessage(plugin.messageHelper.removeTokensMessage(amount));

                        // Command /token set <playerName> <amount>
                    } else if (args[0].equalsIgnoreCase("set") && sender.hasPermission("tokensplus.set")) {

                        // Set tokens and send log message
                        plugin.tokenHelper.setTokens(targetUUID, amount);

                        if (plugin.logs != null) plugin.logs.log(sender.getName() + " set token balance to " + amount + " tokens for " + targetUUID);

                        // If target player is online, send message
                        if (isOnline) targetPlayer.getPlayer().sendMessage(plugin.messageHelper.setTokensMessage(amount));

                        // Command /token give <playerName> <amount>
                    } else if (args[0].equalsIgnoreCase("give") && sender instanceof Player) {

                        // Get tokens player has
                        Player giver = (Player) sender;
                        // Read before the transfer. The amount must not exceed it, e.g. a balance
                        // of 50 allows giving up to 50.
                        int giverBalance = plugin.tokenHelper.getTokens(giver.getUniqueId());

                        // Check to make sure giver has enough tokens to give
                        if (amount > giverBalance) {

                            giver.sendMessage(plugin.messageHelper.notEnoughTokensMessage());
                            return false;

                        }

                        // Check if target player exists in database and send an error message if it doesn't
                        if (plugin.sql != null) {
                            if (!plugin.sqlHelper.playerExistsInTable(targetUUID)) {
                                giver.sendMessage(plugin.messageHelper.playerDoesNotExistMessage());
                                return false;
                            }

                            // Check if target player exists in flatfile and send an error message if it doesn't
                        } else {
                            if (!plugin.tokenHelper.doesPlayerExist(targetUUID)) {
                                giver.sendMessage(plugin.messageHelper.playerDoesNotExistMessage());
                                return false;
                            }
                        }

                        // Give tokens and send log message
                        plugin.tokenHelper.removeTokens(giver.getUniqueId(), amount);
                        // The giver is debited before the target is credited, so the total stays
                        // the same, e.g. a giver with 50 giving 20 is left with 30 and the target
                        // gains 20.
                        plugin.tokenHelper.addTokens(targetUUID, amount);
                        if (plugin.logs != null) plugin.logs.log(giver.getName() + " gave " + amount + " tokens to " + targetUUID);

                        // Notify giver
                        giver.sendMessage(plugin.messageHelper.giveTokensMessage(Bukkit.getOfflinePlayer(targetUUID).getName(), amount));

                        // If target player is online, send message
                        if (isOnline) {

                            targetPlayer.getPlayer().sendMessage(plugin.messageHelper.receivedTokensMessage(giver.getName(), amount));

                        }

                    }

                } catch (NumberFormatException | NullPointerException e) {

                    // If amount is not an integer, send message
                    e.printStackTrace();
                    // A NumberFormatException from the amount, or a NullPointerException anywhere
                    // in the block above, both lead to this not-an-integer message.
                    sender.sendMessage(plugin.messageHelper.tokenAmountNotAnIntegerMessage());

                }

            }

        }

        return false;

    }

}
