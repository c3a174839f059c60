/*
 * Builds the 54-slot chest inventories that show a token shop page by page from the shops
 * configuration, and keeps the lookup between each shop's config key and its displayed title.
 * getShopInventory resolves shop names and titles through the two maps, so
 * populateShopNameTitleMaps needs to have run first. Each page gets previous/next arrows and an
 * information book in the bottom-row middle, configured items with cost lore in their slots, and a
 * blank glass pane everywhere else. getShopPage reads the page number back from an inventory
 * title.
 */
package com.qualetix.tokensplus.utils;

import com.cryptomorin.xseries.XMaterial;
import com.qualetix.tokensplus.TokensPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShopHelper {

    private TokensPlus plugin;

    /**
     * Maps a shop key under "shop" to its colored title, while shopTitleNameMap holds the reverse.
     * When two shops share a title, the reverse map keeps only the one read last.
     */
    public HashMap<String, String> shopNameTitleMap = new HashMap<>();
    public HashMap<String, String> shopTitleNameMap = new HashMap<>();

    public ShopHelper(TokensPlus plugin) {
        this.plugin = plugin;
    }

    public void populateShopNameTitleMaps() {
        // Both maps are cleared first, so shops removed from the config since the last call do not
        // stay in them.
        shopNameTitleMap.clear();
        shopTitleNameMap.clear();
        for (String shopName : plugin.shops.getConfig().getConfigurationSection("shop").getKeys(false)) {
            // The "tokensplus" key always gets the fixed title TokensPlus, whatever shopTitle it
            // sets.
            if (shopName.equals("tokensplus")) {
                shopNameTitleMap.put(shopName, "TokensPlus");
                shopTitleNameMap.put("TokensPlus", shopName);
                continue;
            }
            boolean shopTitleExists = plugin.shops.getConfig().contains("shop."+shopName+".shopTitle");
            if (!shopTitleExists) plugin.getLogger().log(Level.WARNING, "shopTitle is not defined for shop " + shopName + ". Defaulting to 'TokensPlus'");
            // The colored string is what gets stored, so reverse lookups must use the colored
            // form. A shop without shopTitle also maps TokensPlus back to itself, replacing any
            // earlier shop with that title.
            String shopTitle = (shopTitleExists) ? plugin.color(plugin.shops.getConfig().getString("shop."+shopName+".shopTitle")) : "TokensPlus";
            shopNameTitleMap.put(shopName, shopTitle);
            shopTitleNameMap.put(shopTitle, shopName);
        }
    }

    public ItemStack getDefaultItem () {
        ItemStack defaultItem = XMaterial.BLACK_STAINED_GLASS_PANE.parseItem();
        ItemMeta defaultItemIM = defaultItem.getItemMeta();
        // A single space as display name leaves the filler pane with no visible name on hover.
        defaultItemIM.setDisplayName(" ");
        defaultItem.setItemMeta(defaultItemIM);
        return defaultItem;
    }

    /**
     * pageNumber is the page the arrow leads to. If the shop has no "page<N>" section a barrier is
     * returned instead, so on page 1 the previous slot shows a barrier unless a page0 exists.
     */
    public ItemStack getNavigationArrowItem(int pageNumber, boolean isPreviousPage, String shopName){
        ItemStack navigationArrow = XMaterial.ARROW.parseItem();
        ItemMeta navigationArrowIM = navigationArrow.getItemMeta();
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(plugin.color((isPreviousPage) ? "&7Click to navigate to the previous page." : "&7Click to navigate to the next page."));
        navigationArrowIM.setDisplayName(plugin.color((isPreviousPage) ? "&6Previous page" : "&6Next page"));
        navigationArrowIM.setLore(lore);
        navigationArrow.setItemMeta(navigationArrowIM);
        ItemStack pageNotAvailableCross = XMaterial.BARRIER.parseItem();
        ItemMeta pageNotAvailableCrossIM = pageNotAvailableCross.getItemMeta();
        pageNotAvailableCrossIM.setDisplayName(plugin.color("&6No page available"));
        pageNotAvailableCross.setItemMeta(pageNotAvailableCrossIM);
        return (plugin.shops.getConfig().contains("shop." + shopName + ".page" + pageNumber)) ? navigationArrow : pageNotAvailableCross;
    }

    /**
     * The balance shown is the value passed in when the page is built. It does not change while
     * the inventory stays open.
     */
    public ItemStack getMoreInformationItem(int tokenBalance) {
        ItemStack informationItem = XMaterial.BOOK.parseItem();
        ItemMeta informationItemIM = informationItem.getItemMeta();
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(plugin.color("&7Token balance: &6" + tokenBalance + " tokens"));
        lore.add("");
        lore.add(plugin.color("&7Hover on shop item for more info!"));
        lore.add(plugin.color("&6Click the shop item to purchase it!"));
        informationItemIM.setDisplayName(plugin.color("&6More Information"));
        informationItemIM.setLore(lore);
        informationItem.setItemMeta(informationItemIM);
        return informationItem;
    }

    public int getShopPage(String shopTitle) {
        shopTitle = ChatColor.stripColor(shopTitle);
        // The digits that end the title are taken, so "Shop 2 - Page 3" gives 3. A title that does
        // not end in digits makes group(0) throw.
        Pattern regex = Pattern.compile("\\d+$");
        Matcher matcher = regex.matcher(shopTitle);
        matcher.find(); //Set pos to match
    
        return Integer.parseInt(matcher.group(0));
    }

    public Inventory getShopInventory(int pageNumber, int tokenBalance, String shopName, String shopTitle) {
        int previousPageNumber;
        int nextPageNumber;

        // A given shopName wins: its title is looked up and then mapped back to a name. Given only
        // a title such as "Weapons - Page 2", the suffix is stripped to "Weapons" and the name
        // comes from shopTitleNameMap.
        if (shopName != null) {
            shopTitle = shopNameTitleMap.get(shopName);
        } 
        if (shopTitle != null) {
            shopTitle = shopTitle.replaceAll(" - Page \\d+", "").trim(); //Remove page number back to get shop title
            shopName = shopTitleNameMap.get(shopTitle);
        }

        // 54 slots make six rows. The title always ends in " - Page <n>", which getShopPage reads
        // back.
        Inventory shopInventory = Bukkit.createInventory(null, 54, plugin.color(shopTitle + " - Page " + pageNumber));
    
        previousPageNumber = pageNumber - 1;
        nextPageNumber = pageNumber + 1;

        // Slots 48, 49 and 50 are the middle of the bottom row and always hold the arrows and the
        // book, even when the config defines items for them.
        for (int i = 0; i < 54; i++) {

            if (i == 48) {
                shopInventory.setItem(i, getNavigationArrowItem(previousPageNumber, true, shopName));
                continue;
            } else if (i == 50) {
                shopInventory.setItem(i, getNavigationArrowItem(nextPageNumber, false, shopName));
                continue;
            } else if (i == 49) {
                shopInventory.setItem(i, getMoreInformationItem(tokenBalance));
                continue;
            }

            if (!plugin.shops.getConfig().contains("shop." + shopName + ".page" + pageNumber + ".items." + i)) {
                shopInventory.setItem(i, getDefaultItem());
                continue;
            }

            // getInt gives 0 for a missing amount or tokenCost. A slot without tokenCost therefore
            // shows a cost of 0 and is always marked affordable.
            String material = plugin.shops.getConfig().getString("shop." + shopName + ".page" + pageNumber + ".items." + i + ".material");
            int amount = plugin.shops.getConfig().getInt("shop." + shopName + ".page" + pageNumber + ".items." + i + ".amount");
            String name = plugin.shops.getConfig().getString("shop." + shopName + ".page" + pageNumber + ".items." + i + ".name");
            List<String> lore = plugin.shops.getConfig().getStringList("shop." + shopName + ".page" + pageNumber + ".items." + i + ".lore");
            List<String> enchants = plugin.shops.getConfig().getStringList("shop." + shopName + ".page" + pageNumber + ".items." + i + ".enchants");
            int tokenCost = plugin.shops.getConfig().getInt("shop." + shopName + ".page" + pageNumber + ".items." + i + ".tokenCost");

            ArrayList<String> colorLore = new ArrayList<String>();
    
            // Both material checks log a warning and put the filler pane in the slot, so the rest
            // of the page still builds.
            if (material == null) {
                plugin.getLogger().log(Level.WARNING, "Material provided in shops.yml on page" + pageNumber + " , slot" + i + " is invalid");
                shopInventory.setItem(i, getDefaultItem());
            } else if (XMaterial.matchXMaterial(material).map(XMaterial::parseItem).orElse(null) == null) {
                plugin.getLogger().log(Level.WARNING, "Material provided in shops.yml on page" + pageNumber + " , slot" + i + " does not exist for your version");
                shopInventory.setItem(i, getDefaultItem());
            } else {

                // An amount of 0, whether missing or written as 0, is raised to 1. Other values
                // pass through to setAmount unchanged.
                if (amount == 0) {
                    plugin.getLogger().log(Level.WARNING, "Amount provided in config on page" + pageNumber + " , slot" + i + " is invalid. Defaulting amount to 1.");
                    amount = 1;
                }

                // The first four lore lines are a divider, the cost, the affordability line and
                // another divider, and the configured lore follows them. With a balance of 100 and
                // a tokenCost of 150, the third line says in red that the item cannot be afforded.
                colorLore.add(plugin.color("&8----------------------"));
                colorLore.add(plugin.color("&7Cost: &6" + tokenCost + " tokens"));
                colorLore.add(plugin.color((tokenBalance >= tokenCost) ? "&aYou can afford this item!" : "&cYou cannot afford this item!"));
                colorLore.add(plugin.color("&8----------------------"));

                if (lore != null) {
                    for (String line : lore) {
                        colorLore.add(plugin.color(line));
                    }
                }

                ItemStack item = XMaterial.matchXMaterial(material).get().parseItem();
                ItemMeta im = item.getItemMeta();
                im.setDisplayName(plugin.color(name));
                im.setLore(colorLore);
    
                for (String enchant : enchants) {
                    // All whitespace is removed from the name, so "fire aspect" becomes
                    // "fireaspect" before it is uppercased for the lookup.
                    String enchantName = enchant.split(":")[0].replaceAll("\\s", "");
                    int enchantLevel;

                    // An entry with no ':' or no number after it falls back to level 1.
                    try {
                        // The level is trimmed, so "sharpness: 3" gives level 3.
                        enchantLevel = Integer.parseInt(enchant.split(":")[1].trim());
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        plugin.getLogger().log(Level.WARNING, "Enchant level provided in config on page" + pageNumber + " , slot" + i + " is invalid. Defaulting to level 1.");
                        enchantLevel = 1;
                    }

                    // Names that Enchantment.getByName does not know are skipped without a
                    // warning. The true flag lets the level go above the enchantment's normal
                    // maximum.
                    if (Enchantment.getByName(enchantName.toUpperCase()) != null) im.addEnchant(Enchantment.getByName(enchantName.toUpperCase()), enchantLevel, true);
                }
                item.setItemMeta(im);
                item.setAmount(amount);
                shopInventory.setItem(i, item);
    
            }
        }
    
        return shopInventory;
    
    }
    
    /**
     * Checks only that a "shop.<name>" section exists. No permission is looked at here.
     */
    public Boolean doesPermissionBasedShopExist(String shopName) {
        return plugin.shops.getConfig().contains("shop." + shopName);
    }
}
