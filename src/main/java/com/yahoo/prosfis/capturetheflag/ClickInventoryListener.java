/*
 * Locks the inventories of players on a team: every inventory click by a player whose team is 1 or
 * 2 is cancelled, while clicks by teamless players and non-player entities go through.
 */
package com.yahoo.prosfis.capturetheflag;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ClickInventoryListener implements Listener {

	CaptureTheFlag ctf;
	private final int RED = 1;
	private final int BLUE = 2;
	
	public ClickInventoryListener (CaptureTheFlag ctf){
		this.ctf = ctf;
	}
	
	@EventHandler public void modifyInventoryEvent(InventoryClickEvent event){
		HumanEntity ent = event.getWhoClicked();
		if(ent instanceof Player){
			Player player = (Player)ent;
			int team = ctf.getTeam(player);
			if(team == RED || team == BLUE){
				event.setCancelled(true);
			}
		}
	}
}
