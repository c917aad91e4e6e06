package me.jalvevia.punish.utils;

import org.bukkit.ChatColor;

/**
 * Text shown to players.
 */
public class Chat {

    /**
     * Turns the & colour codes in text into the server's colour codes.
     */
    public static String format(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
