/*
 * Stand-in for the Bukkit API: a server with one world, "world", its online players, its plugin
 * manager and scheduler. Everything it shows goes to one stream, colour codes removed.
 */
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	protected final PrintStream out;
	protected final World world = new World("world");
	protected final List<Player> players = new ArrayList<Player>();
	protected final PluginManager pluginManager = new PluginManager();
	protected final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(PrintStream out) {
		this.out = out;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[0]);
	}

	public void print(String line) {
		out.println(line.replaceAll("\u00A7.", ""));
	}

	/** An exception from a plugin, a handler or a task is printed, and the server goes on. */
	public void report(Throwable error) {
		error.printStackTrace(out);
	}
}
