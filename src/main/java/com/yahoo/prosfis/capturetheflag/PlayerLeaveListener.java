/*
 * When a player quits, ctf.removePlayer is called for them only if getTeam puts them on red or
 * blue (1 or 2); a teamless player quitting triggers nothing.
 */
package com.yahoo.prosfis.capturetheflag;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerLeaveListener implements Listener {

  private CaptureTheFlag ctf;
  private final int RED  = 1;
  private final int BLUE = 2;
  
  public PlayerLeaveListener( final CaptureTheFlag ctf){
    this.ctf = ctf;
  }

  @EventHandler
  public void leaveEvent(PlayerQuitEvent event){
    Player player = event.getPlayer();
    int team = ctf.getTeam(player);
    if(team == RED || team == BLUE) {
      ctf.removePlayer(player);
    }
  }

}
