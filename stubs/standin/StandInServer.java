/*
 * Stand-in for a Bukkit server, not a Minecraft server: it loads the plugin that plugin.yml
 * names, hands it typed commands, causes the events that its listeners wait for from console
 * lines, and lets ticks pass. The lines are listed in README.md.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server {
	private final Map<String, Command> commands = new TreeMap<String, Command>(String.CASE_INSENSITIVE_ORDER);
	private final CommandSender console = () -> "console";
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public StandInServer(File folder, PrintStream out) throws ReflectiveOperationException {
		super(out);
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		String name = (String) description.get("name");
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		// Only the name and usage are read; the aliases and permissions that Bukkit takes from
		// plugin.yml are ignored.
		for (Map.Entry<String, Map<String, String>> command : declared.entrySet())
			commands.put(command.getKey(), new Command(command.getKey(), command.getValue().get("usage")));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + name), name);
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			report(e);
		}
	}

	/** Starts in the folder given, or the current one, and reads lines from standard input. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."), System.out);
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Takes lines until "stop" or the end of input, then disables the plugin. */
	public void run(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			try {
				handle(line.split("\\s+"));
			} catch (RuntimeException e) {
				print("Cannot do \"" + line + "\": " + e);
			}
		}
		try {
			pluginManager.disablePlugin(plugin);
		} catch (RuntimeException e) {
			report(e);
		}
		print("Server stopped.");
	}

	private void handle(String[] words) {
		if (words[0].startsWith("/")) {
			dispatch(console, words, 0);
		} else if (words.length > 1 && words[1].startsWith("/")) {
			dispatch(player(words[0]), words, 1);
		} else if (words[0].equals("join")) {
			if (find(words[1]) != null)
				throw new IllegalArgumentException(words[1] + " is already online");
			// Unlike Bukkit, no PlayerJoinEvent is called on join.
			players.add(new Player(words[1], world.getSpawnLocation()));
			print(words[1] + " joined the game.");
		} else if (words[0].equals("quit")) {
			Player player = player(words[1]);
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(player);
			print(words[1] + " left the game.");
		} else if (words[0].equals("tp")) {
			player(words[1]).teleport(new Location(world, number(words[2]), number(words[3]), number(words[4])));
		} else if (words[0].equals("plate")) {
			block(words, 1).setType(Material.GOLD_PLATE);
		} else if (words[0].equals("step")) {
			Player player = player(words[1]);
			Location at = player.getLocation();
			Block block = world.getBlockAt((int) Math.floor(at.getX()), (int) Math.floor(at.getY()), (int) Math.floor(at.getZ()));
			// Calls a PHYSICAL interaction for whatever block is at the feet, where Minecraft does
			// so only for blocks such as pressure plates.
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.PHYSICAL, block));
		} else if (words[0].equals("punch")) {
			pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), Action.LEFT_CLICK_BLOCK, block(words, 2)));
		} else if (words[0].equals("hit")) {
			damage(new EntityDamageByEntityEvent(player(words[1]), player(words[2]), number(words[3])));
		} else if (words[0].equals("shoot")) {
			Player shooter = player(words[1]);
			damage(new EntityDamageByEntityEvent(new Arrow(shooter.getLocation(), shooter), player(words[2]), number(words[3])));
		} else if (words[0].equals("hurt")) {
			damage(new EntityDamageEvent(player(words[1]), number(words[2])));
		} else if (words[0].equals("drop")) {
			attempt("drop", new PlayerDropItemEvent(player(words[1])), words[1]);
		} else if (words[0].equals("click")) {
			attempt("click", new InventoryClickEvent(player(words[1])), words[1]);
		} else if (words[0].equals("tick")) {
			// Ticks pass only on this line, so no task runs between lines, unlike a running
			// server.
			scheduler.advance(Long.parseLong(words[1]));
		} else if (words[0].equals("show")) {
			show(player(words[1]));
		} else {
			throw new IllegalArgumentException("unknown line");
		}
	}

	/** A command from plugin.yml, by name in any case; when onCommand returns false, its usage. */
	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		Command command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command. The commands are " + commands.keySet() + ".");
			return;
		}
		try {
			if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length)))
				sender.sendMessage(command.getUsage().replace("<command>", label));
		} catch (RuntimeException e) {
			report(e);
		}
	}

	/** Damage that no handler cancelled is taken; at 0 health the player dies and respawns. */
	private void damage(EntityDamageEvent event) {
		pluginManager.callEvent(event);
		Player victim = (Player) event.getEntity();
		if (event.isCancelled()) {
			print("The damage to " + victim.getName() + " was cancelled.");
			return;
		}
		// The full damage is taken, with no armour reduction as in Minecraft.
		victim.setHealth(Math.max(0, victim.getHealth() - event.getDamage()));
		print(victim.getName() + " took " + event.getDamage() + " damage, health " + victim.getHealth() + ".");
		// Unlike Bukkit, no death or respawn event is called, and the player respawns at once,
		// with no death screen.
		if (victim.getHealth() == 0) {
			print(victim.getName() + " died.");
			victim.setHealth(victim.getMaxHealth());
			victim.teleport(world.getSpawnLocation());
		}
	}

	private void attempt(String what, Event event, String name) {
		pluginManager.callEvent(event);
		print("The " + what + " by " + name + (event.isCancelled() ? " was cancelled." : " went through."));
	}

	private void show(Player player) {
		print(player.getName() + " at " + player.getLocation() + ", health " + player.getHealth() + ", food "
				+ player.getFoodLevel() + ", effects " + player.getActivePotionEffects());
		print("  inventory " + items(player.getInventory().getContents()));
		print("  armour " + items(player.getInventory().getArmorContents()));
	}

	private static String items(ItemStack[] stacks) {
		StringBuilder list = new StringBuilder("[");
		for (ItemStack stack : stacks)
			if (stack != null)
				list.append(list.length() > 1 ? ", " : "").append(stack);
		return list.append("]").toString();
	}

	private Player find(String name) {
		for (Player player : players)
			if (player.getName().equals(name))
				return player;
		return null;
	}

	private Player player(String name) {
		Player player = find(name);
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private Block block(String[] words, int at) {
		return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
	}

	private static double number(String word) {
		return Double.parseDouble(word);
	}
}
