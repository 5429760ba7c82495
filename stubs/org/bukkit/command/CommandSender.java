/* Stand-in for the Bukkit API: whoever types a command; a message is printed as "[NAME] text". */
package org.bukkit.command;

import org.bukkit.Bukkit;

public interface CommandSender {
	String getName();

	default void sendMessage(String message) {
		for (String line : message.split("\n"))
			Bukkit.getServer().print("[" + getName() + "] " + line);
	}
}
