/*
 * Filters player-on-player damage by team. Hits within a team, or between a team member and a
 * teamless player, are cancelled. Hits across the two teams go through and slow the victim. Arrows
 * are traced back to their shooter first, so ranged hits follow the same rules.
 */
package com.yahoo.prosfis.capturetheflag;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public class FriendlyFireListener implements Listener {

  private CaptureTheFlag ctf;
  private final int NONE = 0;
  private final int RED  = 1;
  private final int BLUE = 2;
  public FriendlyFireListener(final CaptureTheFlag ctf) {
    this.ctf = ctf;
  }

  @EventHandler
  public void damage(EntityDamageByEntityEvent event) {
    Entity        victim   = event.getEntity();
    // Held as Object so it can be replaced by the arrow's shooter, which is a ProjectileSource
    // rather than an Entity.
    Object        damager = event.getDamager();
    if (victim instanceof Player) {
      if (damager instanceof Arrow) {
        ProjectileSource shooter = ((Arrow)damager).getShooter();
        if (shooter instanceof Player) {
          damager = shooter;
        }
      }
      if (damager instanceof Player) {
        Player vplayer = (Player)victim;
        Player aplayer = (Player)damager;
        int    vteam   = ctf.getTeam(vplayer);
        int    ateam   = ctf.getTeam(aplayer);
        if (vteam == NONE && (ateam == RED || ateam == BLUE)) {
          event.setCancelled(true);
        } else if (vteam == RED && (ateam == RED || ateam == NONE))  {
          event.setCancelled(true);
        } else if (vteam == BLUE && (ateam == BLUE || ateam == NONE))  {
          event.setCancelled(true);
        } else if (vteam == RED && ateam == BLUE) {
          // Duration is in ticks at 20 per second, so a slow time of 3 gives 60 ticks; true forces
          // this effect over any slow already present.
          vplayer.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20*ctf.getSlowTime(), 1), true);
        } else if (vteam == BLUE && ateam == RED) {
          vplayer.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20*ctf.getSlowTime(), 1), true);
        }
      }
    }
  }
}
