// Stand-in (stubs/) for Bukkit's Event: anything handed to the listeners.
package org.bukkit.event;

public abstract class Event {
}
