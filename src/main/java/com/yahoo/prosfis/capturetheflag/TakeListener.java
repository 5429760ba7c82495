/*
 * Marks an enemy flag as taken when a team member steps on the gold pressure plate at the opposing
 * flag. Red players trigger the blue flag and blue players the red one. Each flag's taken state is
 * checked and set on ctf before takeFlag runs, so only the first player to reach an untaken flag
 * is handed it.
 */
package com.yahoo.prosfis.capturetheflag;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public final class TakeListener implements Listener{
	private CaptureTheFlag ctf;
	private final int RED = 1;
	private final int BLUE = 2;
	public TakeListener(CaptureTheFlag ctf){
		this.ctf = ctf;
	}
	
	@EventHandler
	public void take(PlayerInteractEvent event){
		Block block = event.getClickedBlock();
		Player player = event.getPlayer();
		int team = ctf.getTeam(player);
		Action action = event.getAction();
		if(action == Action.PHYSICAL && team == RED && block.getLocation().equals(ctf.getBlueFlag()) && block.getType() == Material.GOLD_PLATE){
			// While this flag is marked taken, further steps on its plate do nothing.
			if(!ctf.getBlueTaken()){
				ctf.setBlueTaken(true);
				ctf.takeFlag(player,BLUE);
				player.sendMessage(ChatColor.LIGHT_PURPLE + "Now bring it back to your flag!");
			}
		}
		else if(action == Action.PHYSICAL && team == BLUE && block.getLocation().equals(ctf.getRedFlag()) && block.getType() == Material.GOLD_PLATE){
			if(!ctf.getRedTaken()){
				ctf.setRedTaken(true);
				ctf.takeFlag(player,RED);
				player.sendMessage(ChatColor.LIGHT_PURPLE + "Now bring it back to your flag!");
			}
		}
	}
}
