// Stand-in (stubs/) for Bukkit's Plugin: what the server and libraries such as bStats see of a plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {

    boolean isEnabled();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    Logger getLogger();
}
