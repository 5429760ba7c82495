/* Stand-in for the Bukkit API: the handlers of one event type, in priority order. */
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class HandlerList {
	private final List<Handler> handlers = new ArrayList<Handler>();

	public void register(JavaPlugin plugin, Listener listener, Method method) {
		Handler handler = new Handler(plugin, listener, method);
		int i = handlers.size();
		while (i > 0 && handlers.get(i - 1).info.priority().compareTo(handler.info.priority()) > 0)
			i--;
		handlers.add(i, handler);
	}

	public void unregister(JavaPlugin plugin) {
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	public void unregister(Listener listener) {
		handlers.removeIf(handler -> handler.listener == listener);
	}

	/**
	 * Runs each handler whose parameter type fits the event. A handler may unregister handlers
	 * while the event is handled: the event still goes to all that were there when it began.
	 */
	public void call(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (!handler.method.getParameterTypes()[0].isInstance(event)
					|| handler.info.ignoreCancelled() && event.isCancelled())
				continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				Bukkit.getServer().report(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static class Handler {
		final JavaPlugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler info;

		Handler(JavaPlugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			info = method.getAnnotation(EventHandler.class);
		}
	}
}
