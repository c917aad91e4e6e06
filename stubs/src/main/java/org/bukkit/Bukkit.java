// Stand-in for the Bukkit server API: only the members this plug-in calls. A real server supplies
// the real class, so the plug-in's jar leaves this one out.
package org.bukkit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * The server's players who are online.
 */
public final class Bukkit {

    private static final Map<UUID, Player> online = new ConcurrentHashMap<>();

    /**
     * Returns the online player with that id, or null.
     */
    public static Player getPlayer(UUID id) {
        return online.get(id);
    }

    /**
     * Stand-in only: puts a player online, as the server does when someone joins, or takes them
     * offline.
     */
    public static void setOnline(Player player, boolean isOnline) {
        if (isOnline) {
            online.put(player.getUniqueId(), player);
        } else {
            online.remove(player.getUniqueId());
        }
    }
}
