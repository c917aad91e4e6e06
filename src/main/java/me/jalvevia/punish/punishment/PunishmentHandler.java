/*
 * Records bans, mutes, warnings and kicks for players given as UUID strings, and turns second
 * counts into readable durations. Active bans and mutes live in the "bans" and "mutes" YAML
 * stores, keyed by UUID. Warnings live in "warns", keyed by a generated ID. Each punishment also
 * adds a history entry to a per-player file under playerdata through addPunishment. Each punishing
 * method creates its store when getConfig returns null, writes the fields, appends history, saves
 * and returns 0. It returns 1 instead when the player already has an entry (bans, mutes) or is
 * offline (kick). Save errors are only printed.
 */
package me.jalvevia.punish.punishment;

import java.io.IOException;
import java.util.Random;
import java.util.UUID;

import me.jalvevia.punish.PunishPlugin;
import me.jalvevia.punish.utils.Chat;
import me.jalvevia.punish.utils.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PunishmentHandler {

    /**
     * time is an absolute end time in epoch milliseconds, not a length. It returns 1 without
     * kicking or writing when the UUID already has any ban section, temporary or permanent.
     * Otherwise an online player is kicked with the remaining duration and the new ID. Example:
     * time = now + 90061000 gives 90061 seconds, shown as "1d 1h 1m 1s".
     */
    public static int tempBan(String uuid, String punisher, String reason, long time) {
        String id = generateID();
        Files files = new Files();
        if (files.getConfig("bans") == null) {
            files.createFile("bans");
        }
        YamlConfiguration file = files.getConfig("bans");

        if (file.getConfigurationSection(uuid) != null) return 1;
        Player p = Bukkit.getPlayer(UUID.fromString(uuid));
        // A time already in the past yields negative seconds, which format renders as "0s".
        String duration = format((time - System.currentTimeMillis()) / 1000);
        if (p != null)
            p.kickPlayer(Chat.format("&cYou are temporarily banned for &f" + duration + "&c from the server! \n \n&7Reason: &f" + reason + "\n&7You can appeal at www.example.com/appeal\n\n&7ID: &f" + id));
        // Start is when the ban was made; Until holds the end time unchanged, so expiry can be
        // checked against the clock.
        file.set(uuid + ".Start", System.currentTimeMillis());
        file.set(uuid + ".Until", time);
        file.set(uuid + ".BanID", id);
        file.set(uuid + ".Reason", reason);
        file.set(uuid + ".Punisher", punisher);
        addPunishment(uuid, id, "BAN", reason, punisher, time);

        try {
            file.save(files.getFile("bans"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Warnings have no duplicate check, so a player can hold any number of them. Each one expires
     * WarnExpire days from now.
     */
    public static int warn(String uuid, String punisher, String reason) {
        String id = generateID();

        Files files = new Files();
        YamlConfiguration config = files.getConfig("config");
        if (files.getConfig("warns") == null) {
            files.createFile("warns");
        }
        YamlConfiguration warns = files.getConfig("warns");
        // Days become milliseconds through long arithmetic. Example: WarnExpire 7 gives 86400 * 7
        // * 1000 = 604800000 ms past now. A missing key reads as 0, so the warning ends
        // immediately.
        long time = 86400L * config.getInt("WarnExpire") * 1000L + System.currentTimeMillis();
        addPunishment(uuid, id, "WARN", reason, punisher, time);
        // Sections are keyed by warn ID rather than UUID, which is why the UUID is stored inside
        // the section.
        warns.set(id + ".Start", System.currentTimeMillis());
        warns.set(id + ".Until", time);
        warns.set(id + ".UUID", uuid);
        warns.set(id + ".Reason", reason);
        warns.set(id + ".Punisher", punisher);
        try {
            warns.save(files.getFile("warns"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only online players can be kicked; otherwise it returns 1 and nothing is recorded. Kicks get
     * no generated ID; history stores "none" as the ID and -1 as the end time.
     */
    public static int kick(String uuid, String punisher, String reason) {
        Player p = Bukkit.getPlayer(UUID.fromString(uuid));
        if (p == null) return 1;
        p.kickPlayer(Chat.format("&c&lYou have been kicked from the server. \n \n&cReason: &7" + reason + "\n&cPunisher:&7 " + punisher));

        addPunishment(uuid, "none", "KICK", reason, punisher, -1);
        return 0;
    }

    /**
     * It works the same way as tempBan, but it stores the ID under "ID" instead of "BanID" and
     * sends nothing to the player. It returns 1 if the UUID already has any mute, temporary or
     * permanent.
     */
    public static int tempMute(String uuid, String punisher, String reason, long time) {
        String id = generateID();
        Files files = new Files();
        if (files.getConfig("mutes") == null) {
            files.createFile("mutes");
        }
        YamlConfiguration config = files.getConfig("mutes");
        if (config.getConfigurationSection(uuid) != null) return 1;
        config.set(uuid + ".Start", System.currentTimeMillis());
        config.set(uuid + ".Until", time);
        config.set(uuid + ".ID", id);
        config.set(uuid + ".Reason", reason);
        config.set(uuid + ".Punisher", punisher);
        addPunishment(uuid, id, "MUTE", reason, punisher, time);
        try {
            config.save(files.getFile("mutes"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * This is the permanent form of tempMute. Until is -1, the same marker that ban uses for no
     * end.
     */
    public static int mute(String uuid, String punisher, String reason) {
        String id = generateID();
        Files files = new Files();
        if (files.getConfig("mutes") == null) {
            files.createFile("mutes");
        }
        YamlConfiguration config = files.getConfig("mutes");
        if (config.getConfigurationSection(uuid) != null) return 1;
        config.set(uuid + ".Start", System.currentTimeMillis());
        config.set(uuid + ".Until", -1);
        config.set(uuid + ".ID", id);
        config.set(uuid + ".Reason", reason);
        config.set(uuid + ".Punisher", punisher);

        addPunishment(uuid, id, "MUTE", reason, punisher, -1);
        try {
            config.save(files.getFile("mutes"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Appends one entry to the player's file in playerdata. Types other than ban, kick, mute or
     * warn, in any case, are dropped without notice. until is an end time in milliseconds, or -1,
     * kept under the key Length.
     */
    public static void addPunishment(String uuid, String id, String type, String reason, String punisher, long until) {

        if (!type.equalsIgnoreCase("ban") && !type.equalsIgnoreCase("kick") && !type.equalsIgnoreCase("mute") && !type.equalsIgnoreCase("warn"))
            return;
        // History entries are keyed by their creation time in milliseconds, as a string. Length
        // therefore holds an absolute end time or -1, not a duration.
        String time = System.currentTimeMillis() + "";
        Files files = new Files();
        // Each player has one file named by UUID in the playerdata folder under the plugin's data
        // folder. It is created on first use.
        if (files.getConfig(PunishPlugin.getInstance().getDataFolder() + "/playerdata", uuid) == null) {
            files.createFile(PunishPlugin.getInstance().getDataFolder() + "/playerdata", uuid);
        }
        YamlConfiguration config = files.getConfig(PunishPlugin.getInstance().getDataFolder() + "/playerdata", uuid);
        config.set(time + ".Type", type);
        config.set(time + ".ID", id);
        config.set(time + ".Punisher", punisher);
        config.set(time + ".Length", until);
        // Every new entry starts active, kicks included; no method in this class sets it to false.
        config.set(time + ".Active", true);
        config.set(time + ".Reason", reason);
        try {
            config.save(files.getFile(PunishPlugin.getInstance().getDataFolder() + "/playerdata", uuid));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * It returns 1 if any ban, temporary or permanent, already exists for the UUID. Otherwise it
     * kicks the player if online and stores Until as -1 to mark no end.
     */
    public static int ban(String uuid, String punisher, String reason) {
        String id = generateID();
        Files files = new Files();
        if (files.getConfig("bans") == null) {
            files.createFile("bans");
        }
        YamlConfiguration file = files.getConfig("bans");

        if (file.getConfigurationSection(uuid) != null) return 1;
        Player p = Bukkit.getPlayer(UUID.fromString(uuid));
        if (p != null)
            p.kickPlayer(Chat.format("&cYou have been permanently banned from the server! \n \n&7Reason: &f" + reason + "\n&7You can appeal at www.example.com/appeal\n\n&7ID: &f" + id));
        file.set(uuid + ".Start", System.currentTimeMillis());
        file.set(uuid + ".Until", -1);
        file.set(uuid + ".BanID", id);
        file.set(uuid + ".Reason", reason);
        file.set(uuid + ".Punisher", punisher);
        addPunishment(uuid, id, "BAN", reason, punisher, -1);

        try {
            file.save(files.getFile("bans"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * The leading "#" makes the whole expression string concatenation, so letters append as
     * characters and numbers as digits, not as sums. The result has 9 characters in the pattern
     * letter, digit, digit, letter, digit, letter, digit, digit after the "#".
     */
    public static String generateID() {
        Random random = new Random();

        return "#" + getLetter() + random.nextInt(10) + random.nextInt(10) + getLetter() + random.nextInt(10) + getLetter() + random.nextInt(10) + random.nextInt(10);
    }

    /**
     * It splits a second count into days, hours, minutes and seconds, each followed by a space,
     * and trims the result. Once days are shown, every lower unit is shown too, zeros included:
     * 86400 gives "1d 0h 0m 0s". Zero or negative input gives "0s".
     */
    public static String format(long totalSeconds) {
        long delay = totalSeconds;
        String result = "";
        //process days first
        if (delay >= 86400) {
            long days = delay / 86400;
            // days is at least 1 here, so the else branch writes exactly what days would.
            if (days >= 2) {
                result += days + "d ";
            } else {
                result += "1d ";
            }
            delay -= days * 86400;
            if (delay >= 3600) {
                long hours = delay / 3600;
                if (hours >= 2) {
                    result += hours + "h ";
                } else {
                    result += "1h ";
                }
                delay -= hours * 3600;
                if (delay >= 60) {
                    long minutes = delay / 60;
                    if (minutes >= 2) {
                        result += minutes + "m ";
                    } else {
                        result += "1m ";
                    }
                    delay -= minutes * 60;
                    if (delay >= 1) {
                        long seconds = delay;
                        if (seconds >= 2) {
                            result += seconds + "s ";
                        } else {
                            result += "1s ";
                        }
                    } else {
                        result += "0s ";
                    }
                } else {
                    result += "0m ";
                    if (delay >= 1) {
                        long seconds = delay;
                        if (seconds >= 2) {
                            result += seconds + "s ";
                        } else {
                            result += "1s ";
                        }
                    } else {
                        result += "0s ";
                    }
                }
            } else {
                // With days present, zero hours are still written so the lower units keep their
                // place.
                result += "0h ";
                if (delay >= 60) {
                    long minutes = delay / 60;
                    if (minutes >= 2) {
                        result += minutes + "m ";
                    } else {
                        result += "1m ";
                    }
                    delay -= minutes * 60;
                    if (delay >= 1) {
                        long seconds = delay;
                        if (seconds >= 2) {
                            result += seconds + "s ";
                        } else {
                            result += "1s ";
                        }
                    } else {
                        result += "0s ";
                    }
                } else {
                    result += "0m ";
                    if (delay >= 1) {
                        long seconds = delay;
                        if (seconds >= 2) {
                            result += seconds + "s ";
                        } else {
                            result += "1s ";
                        }
                    } else {
                        result += "0s ";
                    }
                }
            }
        } else if (delay >= 3600) {
            long hours = delay / 3600;
            if (hours >= 2) {
                result += hours + "h ";
            } else {
                result += "1h ";
            }
            delay -= hours * 3600;
            if (delay >= 60) {
                long minutes = delay / 60;
                if (minutes >= 2) {
                    result += minutes + "m ";
                } else {
                    result += "1m ";
                }
                delay -= minutes * 60;
                if (delay >= 1) {
                    long seconds = delay;
                    if (seconds >= 2) {
                        result += seconds + "s ";
                    } else {
                        result += "1s ";
                    }
                } else {
                    result += "0s ";
                }
            } else {
                // In the hours-only branch zero minutes are left out. Example: 3605 gives "1h 5s"
                // and 3600 gives "1h 0s", while 3725 gives "1h 2m 5s".
                if (delay >= 1) {
                    long seconds = delay;
                    if (seconds >= 2) {
                        result += seconds + "s ";
                    } else {
                        result += "1s ";
                    }
                } else {
                    result += "0s ";
                }
            }
        } else if (delay >= 60) {
            long minutes = delay / 60;

            if (minutes >= 2) {
                result += minutes + "m ";
            } else {
                result += "1m ";
            }
            delay -= minutes * 60;
            if (delay >= 1) {
                long seconds = delay;
                if (seconds >= 2) {
                    result += seconds + "s ";
                } else {
                    result += "1s ";
                }
            } else {
                result += "0s ";
            }
        } else {
            // Under a minute only seconds are shown, and any count below 1 becomes "0s".
            if (delay >= 1) {
                long seconds = delay;
                if (seconds >= 2) {
                    result += seconds + "s ";
                } else {
                    result += "1s ";
                }
            } else {
                result += "0s ";
            }
        }
        // trim drops the trailing space left by the last unit.
        return result.trim();
    }

    /**
     * It picks one of the 26 letters, then upper or lower case with equal chance, so each of the
     * 52 results is equally likely.
     */
    public static char getLetter() {
        String alphabet = "abcdefghijklmnopqrstuvwxyz";
        Random random = new Random();
        int index = random.nextInt(alphabet.length());
        String outputString = alphabet.charAt(index) + "";
        int caseChoice = random.nextInt(2);

        char output;
        if (caseChoice == 0) {
            output = outputString.toUpperCase().charAt(0);
        } else {
            output = outputString.toLowerCase().charAt(0);
        }
        return output;
    }
}
