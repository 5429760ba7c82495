package com.yahoo.prosfis.capturetheflag;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class DeathListener implements Listener {

	private CaptureTheFlag ctf;
	private final int RED = 1;
	private final int BLUE = 2;
	public DeathListener(CaptureTheFlag ctf){
		this.ctf = ctf;
	}
	/* Runs after FriendlyFireListener and skips the damage it cancelled. Damage that would kill a
	 * player on a team is cancelled, and death() scores it and respawns the player. */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void damage(EntityDamageEvent event){
		Entity ent = event.getEntity();
		if(ent instanceof Player){
			Player player = (Player) ent;
			int team = ctf.getTeam(player);
			if((team == RED || team == BLUE) && event.getDamage() >= player.getHealth()){
				event.setCancelled(true);
				ctf.death(player, team);
			}
		}
	}

}
