/*
 * Cancels item drops by any player whose team is 1 or 2, so team members keep what they carry;
 * players outside a team drop items normally.
 */
package com.yahoo.prosfis.capturetheflag;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

public class PlayerDropListener implements Listener {

  private CaptureTheFlag ctf;
  private final int RED  = 1;
  private final int BLUE = 2;
  public PlayerDropListener (final CaptureTheFlag ctf){
    this.ctf = ctf;
  }

  @EventHandler
  public void playerDrop(PlayerDropItemEvent event){
    int team = ctf.getTeam(event.getPlayer());
    if(team == RED || team == BLUE) {
      event.setCancelled(true);
    }
  }

}
