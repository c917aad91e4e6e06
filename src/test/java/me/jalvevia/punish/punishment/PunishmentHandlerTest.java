/*
 * Exercises PunishmentHandler end to end: each test loads the plug-in through JavaPlugin.load into
 * a fresh temporary plugins folder, calls the handler's static methods, then reads the YAML files
 * it saved back with SnakeYAML and checks return codes, entries and history. The assertions treat
 * 0 as success and 1 as a refusal that leaves the files as they were. Online players live in
 * Bukkit's static map, which outlives each test, so every test uses new random UUIDs. Kick
 * messages are caught from System.out, where Player.kickPlayer prints them.
 */
package me.jalvevia.punish.punishment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.jalvevia.punish.PunishPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Each test starts the plug-in as the server does, then calls PunishmentHandler and reads the files it saved.
 */
class PunishmentHandlerTest {

    /**
     * JUnit gives each test a new empty folder, so bans, mutes, warns and playerdata files never
     * carry over from one test to the next.
     */
    @TempDir
    File plugins;
    JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        // load sets the data folder to plugins/<name from plugin.yml> and calls onEnable, which
        // stores the instance and copies config.yml, so the handler can find its files through
        // PunishPlugin.getInstance.
        plugin = JavaPlugin.load(plugins);
    }

    @Test
    void startKeepsInstanceAndSavesConfig() throws IOException {
        assertSame(plugin, PunishPlugin.getInstance());
        // The warn test relies on this value: it expects warnings to end this many days after they
        // are given.
        assertEquals(3, read("config").get("WarnExpire"));
    }

    @Test
    void banKicksAndRecordsPermanentBan() throws IOException {
        String uuid = online();
        // ban must return 0 and kick the player inside the job, so the printed kick message lands
        // in the buffer.
        String kick = printed(() -> assertEquals(0, PunishmentHandler.ban(uuid, "Console", "Griefing")));
        assertNull(Bukkit.getPlayer(UUID.fromString(uuid)));
        Map<String, Object> ban = this.<Map<String, Object>>read("bans").get(uuid);
        assertEquals(-1, ban.get("Until"));
        assertTrue(kick.contains("permanently banned") && kick.contains("ID: \u00a7f" + ban.get("BanID")), kick);
        assertEquals(List.of("BAN", ban.get("BanID"), -1, true), fields(history(uuid).get(0), "Type", "ID", "Length", "Active"));
    }

    @Test
    void tempBanShowsTimeLeftAndStoresEnd() throws IOException {
        String uuid = online();
        // 90.9 s ahead: the extra 900 ms leaves time for the call to run, so the seconds left
        // still come to 90, which format writes as 1m 30s.
        long until = System.currentTimeMillis() + 90_900;
        String kick = printed(() -> assertEquals(0, PunishmentHandler.tempBan(uuid, "Console", "Spam", until)));
        assertTrue(kick.contains("\u00a7f1m 30s\u00a7c"), kick);
        // SnakeYAML reads a number this large back as Long, so it equals the boxed long until.
        assertEquals(until, this.<Map<String, Object>>read("bans").get(uuid).get("Until"));
    }

    @Test
    void warnsOfOnePlayerAllStandWithExpiry() throws IOException {
        String uuid = UUID.randomUUID().toString();
        // Bounds taken before and after the calls bracket now plus 3 days of 86,400,000 ms each,
        // matching WarnExpire 3.
        long before = System.currentTimeMillis() + 3 * 86_400_000L;
        assertEquals(0, PunishmentHandler.warn(uuid, "Console", "Spam"));
        assertEquals(0, PunishmentHandler.warn(uuid, "Console", "Spam again"));
        long after = System.currentTimeMillis() + 3 * 86_400_000L;
        Map<String, Map<String, Object>> warns = read("warns");
        // Two warnings of one player must stay two entries, not one replacing the other.
        assertEquals(2, warns.size());
        for (Map<String, Object> warning : warns.values()) {
            assertEquals(uuid, warning.get("UUID"));
            long until = ((Number) warning.get("Until")).longValue();
            assertTrue(until >= before && until <= after, "Until " + until);
        }
        assertEquals("WARN", history(uuid).get(0).get("Type"));
    }

    @Test
    void kickTakesPlayerOfflineAndRecordsKick() throws IOException {
        String uuid = online();
        assertEquals(0, PunishmentHandler.kick(uuid, "Console", "AFK"));
        assertNull(Bukkit.getPlayer(UUID.fromString(uuid)));
        // A kick is recorded with the ID "none" and Length -1.
        assertEquals(List.of("KICK", "none", -1), fields(history(uuid).get(0), "Type", "ID", "Length"));
    }

    @Test
    void muteAndTempMuteRecordTheirEnds() throws IOException {
        String muted = UUID.randomUUID().toString();
        String tempMuted = UUID.randomUUID().toString();
        long until = System.currentTimeMillis() + 60_000;
        assertEquals(0, PunishmentHandler.mute(muted, "Console", "Caps"));
        assertEquals(0, PunishmentHandler.tempMute(tempMuted, "Console", "Caps", until));
        Map<String, Map<String, Object>> mutes = read("mutes");
        assertEquals(-1, mutes.get(muted).get("Until"));
        assertEquals(until, mutes.get(tempMuted).get("Until"));
        assertEquals(List.of("MUTE", mutes.get(muted).get("ID")), fields(history(muted).get(0), "Type", "ID"));
    }

    @Test
    void historyTakesKnownTypesInAnyCaseAndDropsOthers() throws IOException {
        String uuid = UUID.randomUUID().toString();
        // An unknown type must be dropped before anything is written, so not even the playerdata
        // folder appears.
        PunishmentHandler.addPunishment(uuid, "#A11b1C11", "JAIL", "Old", "Console", -1);
        assertFalse(new File(plugin.getDataFolder(), "playerdata").exists());
        // Lower-case ban is accepted and stored as given, with Active true.
        PunishmentHandler.addPunishment(uuid, "#A11b1C11", "ban", "Old", "Console", -1);
        assertEquals(List.of("ban", "#A11b1C11", true, "Old"), fields(history(uuid).get(0), "Type", "ID", "Active", "Reason"));
    }

    @Test
    void formatFollowsItsJavadoc() {
        assertEquals("1d 0h 0m 0s", PunishmentHandler.format(86400));
        // 90061 s is 86400 + 3600 + 60 + 1, one of each unit.
        assertEquals("1d 1h 1m 1s", PunishmentHandler.format(90061));
        assertEquals("1h 5s", PunishmentHandler.format(3605));
        assertEquals("1m 30s", PunishmentHandler.format(90));
        assertEquals("0s", PunishmentHandler.format(0));
        // Negative lengths show as 0s, like zero.
        assertEquals("0s", PunishmentHandler.format(-5));
    }

    @Test
    void generatedIdsKeepTheirPattern() {
        // A hundred draws make a letter or digit in the wrong place likely to show.
        for (int i = 0; i < 100; i++) {
            String id = PunishmentHandler.generateID();
            assertTrue(id.matches("#[A-Za-z]\\d\\d[A-Za-z]\\d[A-Za-z]\\d\\d"), id);
        }
    }

    @Test
    void refusalsChangeNothing() throws Exception {
        String banned = UUID.randomUUID().toString();
        PunishmentHandler.ban(banned, "Console", "Griefing");
        Map<String, Object> ban = this.<Map<String, Object>>read("bans").get(banned);
        // Waiting 2 ms means a ban entry rewritten with the current time would differ from the
        // saved one.
        Thread.sleep(2);
        assertEquals(1, PunishmentHandler.ban(banned, "Console", "Again"));
        assertEquals(1, PunishmentHandler.tempBan(banned, "Console", "Again", System.currentTimeMillis() + 60_000));
        assertEquals(ban, read("bans").get(banned));
        assertEquals(1, history(banned).size());

        String muted = UUID.randomUUID().toString();
        String tempMuted = UUID.randomUUID().toString();
        PunishmentHandler.tempMute(tempMuted, "Console", "Caps", System.currentTimeMillis() + 60_000);
        PunishmentHandler.mute(muted, "Console", "Caps");
        // Either kind of mute blocks the other kind as well as a repeat of itself.
        assertEquals(1, PunishmentHandler.mute(tempMuted, "Console", "Again"));
        assertEquals(1, PunishmentHandler.tempMute(muted, "Console", "Again", System.currentTimeMillis() + 60_000));

        String offline = UUID.randomUUID().toString();
        assertEquals(1, PunishmentHandler.kick(offline, "Console", "AFK"));
        // Kicking someone offline returns 1 and writes no history file.
        assertFalse(new File(plugin.getDataFolder(), "playerdata/" + offline + ".yml").exists());
    }

    /**
     * Puts a new player online, as the server does when someone joins, and returns their UUID.
     */
    private static String online() {
        // A random UUID keeps this player apart from any left in Bukkit's shared map by other
        // tests.
        Player player = new Player(UUID.randomUUID(), "Steve");
        Bukkit.setOnline(player, true);
        return player.getUniqueId().toString();
    }

    /**
     * Runs job and returns what it printed, where the stand-in server logs kick messages.
     */
    private static String printed(Runnable job) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Auto-flush makes each println reach the buffer at once.
        System.setOut(new PrintStream(buffer, true));
        try {
            job.run();
        } finally {
            // Restored in finally so a failing assertion inside job leaves System.out as it was
            // for later tests.
            System.setOut(out);
        }
        return buffer.toString();
    }

    /**
     * Reads name.yml from the data folder.
     */
    private <T> Map<String, T> read(String name) throws IOException {
        // Plain SnakeYAML keeps value types as written, so -1 reads as Integer and millisecond
        // times as Long.
        try (Reader reader = new FileReader(new File(plugin.getDataFolder(), name + ".yml"))) {
            return new Yaml().load(reader);
        }
    }

    /**
     * Returns the entries of a player's history.
     */
    private List<Map<String, Object>> history(String uuid) throws IOException {
        // SnakeYAML fills a LinkedHashMap, so entries keep file order and get(0) is the first one
        // in the file.
        return new ArrayList<>(this.<Map<String, Object>>read("playerdata/" + uuid).values());
    }

    /**
     * Returns the values of the named fields of an entry.
     */
    private static List<Object> fields(Map<String, Object> entry, String... names) {
        List<Object> values = new ArrayList<>();
        for (String name : names) {
            values.add(entry.get(name));
        }
        return values;
    }
}
