/* Stand-in for the Bukkit API: registers listeners and hands events to them. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Set<HandlerList> used = new LinkedHashSet<HandlerList>();

	/** Each @EventHandler method joins the handler list of the event type that it takes. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				HandlerList handlers = handlerList(method.getParameterTypes()[0]);
				handlers.register(plugin, listener, method);
				used.add(handlers);
			}
		}
	}

	public void callEvent(Event event) {
		handlerList(event.getClass()).call(event);
	}

	/** Disables the plugin, then drops all of its handlers and tasks, as a server does. */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		for (HandlerList handlers : used)
			handlers.unregister(plugin);
		plugin.getServer().getScheduler().cancelTasks(plugin);
	}

	private static HandlerList handlerList(Class<?> type) {
		try {
			return (HandlerList) type.getMethod("getHandlerList").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type + " has no handler list", e);
		}
	}
}
