// Stand-in for the Bukkit server API: only the members this plug-in calls. A real server supplies
// the real type, so the plug-in's jar leaves this one out.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * A player, known by a UUID and a name.
 */
public class Player {

    private final UUID id;
    private final String name;

    /**
     * Stand-in only: a player with that id and name, not yet online.
     */
    public Player(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the player's id.
     */
    public UUID getUniqueId() {
        return id;
    }

    /**
     * Takes the player offline and logs the message they are shown.
     */
    public void kickPlayer(String message) {
        Bukkit.setOnline(this, false);
        System.out.println(name + " was kicked: " + message);
    }
}
