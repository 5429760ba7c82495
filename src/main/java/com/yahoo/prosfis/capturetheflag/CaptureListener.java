/*
 * Scores a capture when a team member steps on the gold pressure plate at their own flag while
 * holding the enemy team's wool. Each physical interaction is tested once per team. On a match,
 * every wool stack of any colour is taken from the inventory before ctf.captureFlag is told which
 * flag was brought home.
 */
package com.yahoo.prosfis.capturetheflag;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.material.Wool;

public final class CaptureListener implements Listener {
	private CaptureTheFlag ctf;
	private final int RED = 1;
	private final int BLUE = 2;
	public CaptureListener(CaptureTheFlag ctf){
		this.ctf = ctf;
	}
	
	@EventHandler
	public void capture(PlayerInteractEvent event){
		Block block = event.getClickedBlock();
		Player player = event.getPlayer();
		PlayerInventory inv = player.getInventory();
		int team = ctf.getTeam(player);
		Action action = event.getAction();
		// The action and team tests come first, so the block is only used for physical triggers,
		// where a block is always present.
		if(action == Action.PHYSICAL && team == RED && block.getLocation().equals(ctf.getRedFlag()) && block.getType() == Material.GOLD_PLATE){
			ItemStack wool = new Wool(DyeColor.BLUE).toItemStack(1);
			if(inv.contains(wool)){
				inv.remove(Material.WOOL);
				ctf.captureFlag(player,BLUE);
			}
		}
		else if(action == Action.PHYSICAL && team == BLUE && block.getLocation().equals(ctf.getBlueFlag()) && block.getType() == Material.GOLD_PLATE){
			ItemStack wool = new Wool(DyeColor.RED).toItemStack(1);
			if(inv.contains(wool)){
				inv.remove(Material.WOOL);
				ctf.captureFlag(player,RED);
			}
		}
	}
}
