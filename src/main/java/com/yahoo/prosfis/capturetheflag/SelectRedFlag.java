/*
 * Runs the same one-shot flow for the red flag. The first gold-plate interaction by the named
 * player sets ctf's red flag location, is cancelled, and removes this listener from the
 * PlayerInteractEvent handlers.
 */
package com.yahoo.prosfis.capturetheflag;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public final class SelectRedFlag implements Listener {
	private String player;
	private CaptureTheFlag ctf;
	public SelectRedFlag(String player, CaptureTheFlag ctf){
		this.player = player;
		this.ctf = ctf;
	}
	
	/**
	 * Any action counts, whether left click, right click or stepping on the plate, since the
	 * action type is never checked.
	 */
	@EventHandler public void onBlockLeftClick(PlayerInteractEvent event){
		Player eplayer = event.getPlayer();
		if(eplayer.getName().equals(player)){
			Block block = event.getClickedBlock();
			// clicking air yields no block
			if(block != null && block.getType().equals(Material.GOLD_PLATE)){
				Location loc = block.getLocation();
				ctf.setRedFlag(loc); 
				event.setCancelled(true);
				eplayer.sendMessage("Red flag set.");
				PlayerInteractEvent.getHandlerList().unregister(this);
			}
		}
	}
}
