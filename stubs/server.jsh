// The start: the server's part of loading the plug-in (stand-in, see README), then a prompt for callers.
// Put a player online and ban them, for example:
//   Player p = new Player(UUID.randomUUID(), "Steve"); Bukkit.setOnline(p, true); PunishmentHandler.ban(p.getUniqueId().toString(), "Console", "Griefing")
import java.io.File;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import me.jalvevia.punish.punishment.PunishmentHandler;
JavaPlugin.load(new File("plugins"));
