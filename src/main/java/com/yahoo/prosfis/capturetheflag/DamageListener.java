package com.yahoo.prosfis.capturetheflag;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class DamageListener implements Listener {

	private CaptureTheFlag ctf;
	private final int RED = 1;
	private final int BLUE = 2;
	public DamageListener(CaptureTheFlag ctf){
		this.ctf = ctf;
	}
	/* This event handler ensures that players who have joined teams during CTF games can't get damaged by anything.
	 * If you want to change that functionality, remove the if. */
	@EventHandler
	public void damage(EntityDamageEvent event){
		Entity ent = event.getEntity();
		// Only players are checked. Team codes 1 and 2 are red and blue, and any other code leaves
		// the damage as it is.
		if(ent instanceof Player){
			Player player = (Player) event.getEntity();
			int team = ctf.getTeam(player);
			if(team == RED || team == BLUE){
				event.setCancelled(true);
			}
		}
	}

}
