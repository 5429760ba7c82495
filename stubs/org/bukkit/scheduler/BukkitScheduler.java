/* Stand-in for the Bukkit API: runs tasks when their tick comes, on a clock the server advances. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	public void runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
		tasks.add(new Task(plugin, runnable, currentTick + delay));
	}

	public void cancelTasks(JavaPlugin plugin) {
		for (int i = tasks.size() - 1; i >= 0; i--)
			if (tasks.get(i).plugin == plugin)
				tasks.remove(i);
	}

	/** Lets the ticks pass; the tasks that fall due run in order, the earliest scheduled first. */
	public void advance(long ticks) {
		long end = currentTick + ticks;
		while (true) {
			Task next = null;
			for (Task task : tasks)
				if (task.due <= end && (next == null || task.due < next.due))
					next = task;
			if (next == null)
				break;
			tasks.remove(next);
			currentTick = next.due;
			try {
				next.runnable.run();
			} catch (RuntimeException e) {
				Bukkit.getServer().report(e);
			}
		}
		currentTick = end;
	}

	private static class Task {
		final JavaPlugin plugin;
		final Runnable runnable;
		final long due;

		Task(JavaPlugin plugin, Runnable runnable, long due) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.due = due;
		}
	}
}
