// Stand-in for the Bukkit server API: only the members this plug-in calls. A real server supplies
// the real class, so the plug-in's jar leaves this one out.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * The server's colour and format codes: the section sign followed by one character.
 */
public final class ChatColor {

    /**
     * Replaces altColorChar with the section sign wherever a colour or format code (0-9, a-f,
     * k-o, r, either case) follows it. Anything else is left as it is.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
