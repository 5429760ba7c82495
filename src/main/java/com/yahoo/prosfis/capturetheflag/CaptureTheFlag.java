/*
 * Runs a two-team capture-the-flag minigame as a Bukkit plugin, driven by player commands and by
 * listener classes that call back into the public methods here. Arena points (wait areas, spawns,
 * flags and a spectate spot) are set by command, saved in the plugin config and reloaded at
 * enable, and a game cannot be created until all of them are set. A game moves from NONE to
 * PREGAME through initGame, to INPLAY through start, and back to NONE through end or cancelGame,
 * with scheduled tasks and registered listeners added and removed at each step. Players, team
 * sizes, scores and flag carriers are shared fields, and the players array holds the joined
 * players in join order. Winners earn cookies kept in a separate YAML file and handed out on
 * /CFleave.
 */
package com.yahoo.prosfis.capturetheflag;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.material.Wool;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CaptureTheFlag extends JavaPlugin {
	/**
	 * Cookie balances keyed by player name, loaded lazily from cookieJar.yml by getCookieJar; null
	 * until first used.
	 */
	private FileConfiguration cookieJar = null;
	private File cookieJarFile = null;
	/**
	 * Maximum players per team; the players array and every full-team check use teamSize and
	 * teamSize * 2, so with 5 a game holds at most 10 players.
	 */
	private int teamSize = 5;
	/**
	 * Joined players in join order; only indexes 0 to playersSize - 1 are filled, and end replaces
	 * the whole array with an empty one.
	 */
	private CTFPlayer[] players = new CTFPlayer[teamSize * 2];
	/**
	 * The only player allowed to use /CFgame start and /CFgame end; newHost reassigns it when the
	 * host quits.
	 */
	private Player host;
	/**
	 * Set by takeFlag to the last player who took the red flag; nothing in this class sets it back
	 * to null, so check redTaken before trusting it.
	 */
	private Player redFlagCarrier;
	private Player blueFlagCarrier;
	
	// Booleans
	private boolean redWaitSet;
	private boolean blueWaitSet;
	private boolean redSpawnSet;
	private boolean blueSpawnSet;
	private boolean redFlagSet;
	private boolean blueFlagSet;
	private boolean spectateSet;
	/**
	 * Set when the five-minute auto-start check finds uneven teams; addPlayer then starts the game
	 * as soon as the two sizes match.
	 */
	private boolean autoStart;
	/**
	 * Flipped by /CFtoggle; while true the player commands only reply that the game is disabled.
	 */
	private boolean disabled;
	/**
	 * Whether each flag is currently held; this class only ever clears them, on a capture, on the
	 * carrier's death, or when the carrier quits, and callers set them through setRedTaken and
	 * setBlueTaken.
	 */
	private boolean redTaken;
	private boolean blueTaken;

	// Lobbys
	private Location redWait;
	private Location blueWait;

	// Spawns
	private Location redSpawn;
	private Location blueSpawn;
	
	// Flags
	private Location redFlag;
	private Location blueFlag;
	
	// Other lobbys
	private Location spectate;
	
    // Sizes
    private int redSize;
    private int blueSize;
    private int playersSize;
    
	private int redScore;
	private int blueScore;
	/**
	 * Holds NONE, PREGAME or INPLAY.
	 */
	private int gameState;
	/**
	 * Read by other classes through getSlowTime; the messages treat it as seconds, and it defaults
	 * to 3 when the config has no SlowTime entry.
	 */
	private int slowTime;
	/**
	 * A team wins as soon as its score reaches this value; every scoring method compares with >=,
	 * so a jump past it also ends the game.
	 */
	private int pointCap = 50;
	
	// Constants
    private final int NONE = 0;
    private final int RED = 1;
    private final int BLUE = 2;
    private final int RANDOM = 3;
	private final int PREGAME = 1;
	private final int INPLAY = 2;
	/**
	 * End causes passed to end and endSummary; only FORFEIT changes how the winner is chosen, the
	 * others only change the announcement.
	 */
	private final int FORFEIT = 0;
	private final int POINTCAP = 1;
	private final int OUTOFTIME = 2;
	private final int FORCE = 3;
	/**
	 * Cookies given to each member of the winning team.
	 */
	private final int WINREWARD = 5;
	
	@Override
	public void onEnable() {
		getLogger().info("CaptureTheFlag is enabled.");
		init();
	}

	@Override
	public void onDisable() { 
		// Ending a running game here gives every joined player back their saved inventory before
		// the plugin is unloaded.
		if(gameState > NONE) 
			end(FORCE);
		getLogger().info("CaptureTheFlag is disabled.");
	}

	/**
	 * Loads each arena point whose Set key is true in the config and marks the others unset, then
	 * resets the game to NONE with empty teams.
	 */
	private void init() {   
		FileConfiguration config = getConfig();
		
		if(config.getBoolean("Spectate.Set")) {
			loadSpectate();
			getLogger().info("Spectate loaded");
		} else {
			spectateSet = false;
		}
		
		if(config.getBoolean("Wait.Red.Set")) {
			loadRedWait();
			getLogger().info("Red wait loaded.");
		} else {
			redWaitSet = false;
		}
		
		if(config.getBoolean("Wait.Blue.Set")) {
			loadBlueWait();
			getLogger().info("Blue wait loaded.");
		} else {
			blueWaitSet = false;
		}

		if(config.getBoolean("Spawn.Red.Set")) {
			loadRedSpawn();
			getLogger().info("Red spawn loaded.");
		} else {
			redSpawnSet = false;
		}
		
		if(config.getBoolean("Spawn.Blue.Set")) {
			loadBlueSpawn();
			getLogger().info("Blue spawn loaded.");
		} else {
			blueSpawnSet = false;
		}
		
		if(config.getBoolean("Flag.Red.Set")) {
			loadRedFlag();
			getLogger().info("Red flag loaded.");
		} else {
			redFlagSet = false;
		}
		
		if(config.getBoolean("Flag.Blue.Set")) {
			loadBlueFlag();
			getLogger().info("Blue flag loaded.");
		} else {
			blueFlagSet = false;
		}
		
		if(config.getBoolean("SlowTime.Set")) {
			// SlowTime.Time is only read when SlowTime.Set is true, which setSlowTime writes along
			// with the value.
			slowTime = config.getInt("SlowTime.Time");
		} else {
			slowTime = 3;
		}
		
		gameState = NONE;
		playersSize = NONE;
		blueSize = NONE;
		redSize = NONE;
		autoStart = false;
		disabled = false;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// CFgame needs exactly one argument: new, start or end.
		if(cmd.getName().equalsIgnoreCase("CFgame") && args.length == 1) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("Only players may issue this command.");
				return true;
			}
			Player player = (Player)sender;
			if(disabled) {
				player.sendMessage("Capture the Flag is currently disabled.");
				return true;
			}
			if(args[0].equalsIgnoreCase("new")){
				// Setup checks run in order so the first missing point is reported; the game state
				// is only looked at once every point is set.
				if(!redWaitSet) {
					sender.sendMessage("Red team's wait area is not set.");
				} else if(!blueWaitSet) {
					sender.sendMessage("Blue team's wait area is not set.");
				} else if(!redSpawnSet) {
					sender.sendMessage("Red team's spawn is not set.");
				} else if(!blueSpawnSet) {
					sender.sendMessage("Blue team's spawn is not set.");
				} else if(!redFlagSet) {
					sender.sendMessage("Red team's flag is not set.");
				} else if(!blueFlagSet) {
					sender.sendMessage("Blue team's flag is not set.");
				} else if(!spectateSet) {
					sender.sendMessage("Spectate is not set.");
				} else if(gameState == PREGAME) {
					player.sendMessage("A game is already open to join. Type /CFjoin to join.");
				} else if(gameState == INPLAY) {
					player.sendMessage("A game has already began.");
				} else if(gameState == NONE) {
					initGame(player);
				}
				return true;
			} else if(args[0].equalsIgnoreCase("start")) {
				if(gameState == NONE) {
					player.sendMessage("There is no active game to start. Type \"/CFgame new\" to create one.");
				} else if(gameState == INPLAY) {
					player.sendMessage("A game is currently in play. Type /CFspectate to sepectate.");
				} else if(gameState == PREGAME) {
					// Starting needs the host and at least one player on each team; a 1-versus-0
					// lobby is refused.
					if(player.equals(host)) {
						if(redSize == 0 || blueSize == 0) 
							player.sendMessage("There must be at least one player on each team to begin.");
						else 
							start();
					} else {
						player.sendMessage("Only the host can start the game. The host is " + host.getName());
					}
				}
				return true;
			} else if(args[0].equalsIgnoreCase("end")) {
				if(gameState == NONE) {
					player.sendMessage("There are no existing games.");
				} else if(gameState == PREGAME) {
					player.sendMessage("The game is still being prepared.");
				} else if(gameState == INPLAY) {
					// Ending by hand is only possible while INPLAY; a PREGAME lobby empties only
					// through players quitting, which ends in cancelGame.
					if(player.equals(host))
						end(FORCE);
					else 
						player.sendMessage("Only the host can end the game.");
				} 
				return true;
			}
		} else if(cmd.getName().equalsIgnoreCase("CFjoin")) {
			if (sender instanceof Player) {
				Player player = (Player)sender;
				if(disabled) {
					player.sendMessage("Capture the Flag is currently disabled.");
					return true;
				}
				if(gameState == NONE) {
					player.sendMessage("There is no active game to join. Type \"/CFgame new\" to create one.");
				} else if(gameState == INPLAY) {
					player.sendMessage("The current game has already started. Type /CFspectate to spectate.");
				} else if(gameState == PREGAME) {
					// Joins are refused, in this order, to players already on a team, when both
					// teams are full, and when the named team is full.
					if(getTeam(player) == NONE) {
						if(playersSize != teamSize * 2) {
							if(args.length == 1) {
								if(args[0].equalsIgnoreCase("red")) {
									if(redSize == teamSize)
										player.sendMessage("The red team is full.");
									else
										addPlayer(player, RED);
								} else if(args[0].equalsIgnoreCase("blue")) {
									if(blueSize == teamSize)
										player.sendMessage("The blue team is full.");
									else
										addPlayer(player, BLUE);
								} else if(args[0].equalsIgnoreCase("random")) {
									// Random joins need no per-team check: with at most 5 per team
									// and 10 in total not reached, addPlayer picks a team with
									// room, e.g. red 5 and blue 4 gives blue, red 4 and blue 5
									// gives red.
									addPlayer(player, RANDOM);
								} else
									return false;
							} else if(args.length == 0) {
								addPlayer(player, RANDOM);
							} else
								return false;
						} else
							player.sendMessage("Both teams are full.");
					} else {
						player.sendMessage("You are already on a team.");
					}	
				}
				return true;
			} else {
				sender.sendMessage("Only players may issue this command.");
				return true;
			}	
		} else if(cmd.getName().equalsIgnoreCase("CFquit")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("Only players may issue this command.");
				return true;
			}
			Player player = (Player)sender;
			if(disabled) {
				player.sendMessage("Capture the Flag is currently disabled.");
				return true;
			}
			if(args.length == 0) {
				// Only a player on a team can quit; removePlayer restores their inventory and may
				// end, cancel or rehost the game.
				if(getTeam(player) == NONE) 
					player.sendMessage("You are not on a team.");
				else 
					removePlayer(player);
				return true;
			} 
		} else if(cmd.getName().equals("CFleave")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("Only players may issue this command.");
				return true;
			}
			Player player = (Player)sender;
			if(disabled) {
				player.sendMessage("Capture the Flag is currently disabled.");
			} else if(args.length == 0) {
				// Leaving is only for players on no team; it sends them to the world spawn and
				// pays out any stored cookies.
				if(getTeam(player) == NONE) {
					player.teleport(player.getWorld().getSpawnLocation());
					claimCookies(player);
				} else { 
					player.sendMessage("You must first quit with /CFquit before using /CFleave.");
				}
				return true;
			}
		} else if(cmd.getName().equals("CFspectate")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("Only players may issue this command.");
				return true;
			}
			Player player = (Player)sender;
			if(disabled) {
				player.sendMessage("Capture the Flag is currently disabled.");
			} else if(args.length == 0) {
				if(spectateSet) {
					if (getTeam(player) == NONE) {
						player.teleport(spectate);
						player.sendMessage(ChatColor.YELLOW + "Use /CFleave to leave the area.");
					} else {
						player.sendMessage("You must first quit with /CFquit to use /CFspectate.");
					}
				} else {
					player.sendMessage("Spectate is not set.");
				}
				return true;
			}
		} else if(cmd.getName().equalsIgnoreCase("CFset")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("Only players may issue this command.");
				return true;
			}
			Player p = (Player)sender;
			if(disabled) {
				p.sendMessage("Capture the Flag is currently disabled.");
			} else if(args.length == 1) {
				// The spectate, wait and spawn options all store the sender's current location and
				// save it to the config at once.
				if(args[0].equalsIgnoreCase("spectate")) {
					setSpectate(p.getLocation());
					sender.sendMessage("Spectate set.");
					return true;
				}
			} else if(args.length == 2) {
				if(args[0].equalsIgnoreCase("wait")) {
					if(args[1].equalsIgnoreCase("red")) {
						setRedWait(p.getLocation());
						sender.sendMessage("Red wait set.");
						return true;
					} else if(args[1].equalsIgnoreCase("blue")) {
						setBlueWait(p.getLocation());
						sender.sendMessage("Blue wait set.");
						return true;
					}
				} else if(args[0].equalsIgnoreCase("spawn")) {
					if(args[1].equalsIgnoreCase("red")) {
						setRedSpawn(p.getLocation());
						sender.sendMessage("Red spawn set.");
						return true;
					} else if(args[1].equalsIgnoreCase("blue")) {
						setBlueSpawn(p.getLocation());
						sender.sendMessage("Blue spawn set.");
						return true;
					}
				} else if(args[0].equalsIgnoreCase("flag")) {
					if(args[1].equalsIgnoreCase("red")) {
						// The flag location is not stored here; a listener is registered with the
						// sender's name and this plugin, and the player is told to punch a golden
						// pressure plate.
						this.getServer().getPluginManager().registerEvents(new SelectRedFlag(sender.getName(),this), this);
						sender.sendMessage("Punch a golden pressure plate to set the flag.");
						return true;
					} else if(args[1].equalsIgnoreCase("blue")) {
						this.getServer().getPluginManager().registerEvents(new SelectBlueFlag(sender.getName(),this), this);
						sender.sendMessage("Punch a golden pressure plate to set the flag.");
						return true;
					}
				}
			}
		} else if (cmd.getName().equalsIgnoreCase("CFforce")) {
			// CFforce, CFtoggle and CFstat do not require a player sender and ignore the disabled
			// flag.
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("start")) {
					// The broadcast goes out before end, because end empties the players array
					// that broadcastMessagePlayers reads.
					broadcastMessagePlayers(ChatColor.LIGHT_PURPLE + "FORCED START");
					start();
					sender.sendMessage("The game was forced to start.");
				} else if(args[0].equalsIgnoreCase("end")) {
					broadcastMessagePlayers(ChatColor.LIGHT_PURPLE + "FORCED END");
					end(FORCE);
					sender.sendMessage("The game was forced to end.");
				} else {
					return false;
				}
				return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("CFtoggle")) {
			if(args.length == 0) {
				// Disabling with no argument, like "off", ends a running game first so players get
				// their inventories back.
				if(gameState > NONE) {
					end(FORCE);
				}
				disabled = !disabled;
				if(disabled) 
					sender.sendMessage("Capture the flag is disabled.");
				else
					sender.sendMessage("Capture the flag is enabled.");
				return true;
			} else if(args.length == 1) {
				if(args[0].equalsIgnoreCase("off")) {
					if(gameState > NONE) {
						end(FORCE);
					}
					disabled = true;
					sender.sendMessage("Capture the Flag is disabled.");
					return true;
				} else if(args[0].equalsIgnoreCase("on")) {
					disabled = false;
					sender.sendMessage("Capture the Flag is enabled.");
					return true;
				} else {
					return false;
				}
			}
		} else if (cmd.getName().equalsIgnoreCase("CFstat")) {
			if(args.length == 2) { 
				if(args[0].equalsIgnoreCase("slow")) {
					try {
						// A non-numeric value makes parseInt throw, which is caught and turned
						// into the usage message.
						setSlowTime(Integer.parseInt(args[1]));
						sender.sendMessage("Slow set to " + slowTime + " seconds.");
					} catch(Exception e) {
						return false;
					}
					
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Resets per-game state, registers the pregame listeners and auto-start timers, then adds the
	 * starter, so the listeners are in place before anyone joins.
	 */
	private void initGame(Player starter) {
		gameState = PREGAME;
		redTaken = false;
		blueTaken = false;
		redScore = 0;
		blueScore = 0;
		autoStart = false;
		host = starter;
		initPregameListeners();
		initAutoStart();
		broadcastMessage(ChatColor.YELLOW + starter.getName() + " has started a new game of Capture the Flag."
				+ "\nType /CFjoin to join.");
		// The host always joins red; one player never reaches the full-lobby start in addPlayer.
		addPlayer(starter, RED);
		starter.sendMessage(ChatColor.GREEN + "You are the game host. Type /CFgame start "
				+ "to start the game. If you do not start the "
				+ "\ngame in 5 minutes auto start will activate."
				+ "\nAuto start will start as soon as the teams are even.");
	}

	/**
	 * Both tasks run after 6000 ticks, five minutes at the server's 20 ticks per second; start
	 * cancels them if the game begins first.
	 */
	private void initAutoStart() {
		getServer().getScheduler().runTaskLater(this, new Runnable() {	
			@Override
			public void run() {
				host.sendMessage(ChatColor.GREEN + "Remember you are the host. You can start at any time with /CFgame start.");
			}
		}, 6000L);
		// After 5 minutes start right away if teams are even, otherwise wait for them to even out
		getServer().getScheduler().runTaskLater(this, new Runnable() {	
			@Override
			public void run() {
				// Equal teams start at once, e.g. red 2 and blue 2; with red 3 and blue 2
				// autoStart is set and the next join that evens the teams starts the game.
				if(blueSize == redSize) 
					start();
				else
					autoStart = true;
			}
		}, 6000L);
	}
	
	/**
	 * These stay registered through the game and are removed by end or cancelGame, which
	 * unregister by event type.
	 */
	private void initPregameListeners() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new DamageListener(this), this);
		pm.registerEvents(new PlayerLeaveListener(this), this);
		pm.registerEvents(new ClickInventoryListener(this), this);
		pm.registerEvents(new PlayerDropListener(this), this);
	}
	
	private void start() {
		gameState = INPLAY;
		// Cancelling every task of this plugin stops the pending auto-start tasks from calling
		// start a second time.
		getServer().getScheduler().cancelTasks(this);
		autoStart = false;
		spawnAll();
		broadcastMessage(ChatColor.YELLOW + "The game has begun!");
		broadcastMessagePlayers(ChatColor.GREEN + "The goal is to capture the other team's flag."
				+ "\nTaking the other team's flag is worth 3 points."
				+ "\nFlag captures are worth 10 points, and kills are worth 1 point."
				+ "\nThe first team to " + pointCap + " points, or the team with the most points"
				+ "\nat the end of " + 2 + " minutes wins.");
		// Unregistering is per event type and removes every handler of this plugin for
		// EntityDamageEvent, so it has to come before initGameListeners or any newly added handler
		// for that event would be dropped too.
		EntityDamageEvent.getHandlerList().unregister(this);	
		initGameListeners();
		// The game ends on time after 12000 ticks, 600 seconds at 20 ticks per second, unless end
		// cancels this task first.
		getServer().getScheduler().runTaskLater(this, new Runnable() {	
			@Override
			public void run() {
				end(OUTOFTIME);
			}
		}, 12000L);
	}
	
	private void initGameListeners() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new DeathListener(this), this);
		pm.registerEvents(new FriendlyFireListener(this), this);
		pm.registerEvents(new CaptureListener(this),this);
		pm.registerEvents(new TakeListener(this),this);
	}
	
	/**
	 * Only joined players are healed to full health and food level 20 and sent to their team
	 * spawn; other online players are untouched.
	 */
	private void spawnAll() {
		Player[] onlinePlayers = Bukkit.getOnlinePlayers();
		for(int i = 0; i < onlinePlayers.length; i++) {
			Player current = onlinePlayers[i];
			int team = getTeam(current);
			if(team == RED) {
				current.setHealth(current.getMaxHealth());
		        current.setFoodLevel(20);
				current.teleport(redSpawn);
			} else if (team == BLUE) {
				current.setHealth(current.getMaxHealth());
		        current.setFoodLevel(20);
				current.teleport(blueSpawn);
			}
		}
	}
	
	/**
	 * Linear scan of the filled slots; returns NONE for a player who has not joined, which the
	 * commands use as "not on a team".
	 */
	public int getTeam(Player player) {
		for (int i = 0; i < playersSize; i++) {
			CTFPlayer current = players[i];
			if (player.equals(current.getPlayer())) {
				return current.getTeam();
			}
		}
		return NONE;
	}
	
	/**
	 * Returns null for a player who has not joined.
	 */
	public CTFPlayer getCTFPlayer(Player player) {
		for (int i = 0; i < playersSize; i++) {
			CTFPlayer current = players[i];
			if (player.equals(current.getPlayer())) {
				return current;
			}
		}
		return null;
	}
	
	/**
	 * The order matters: inventories are restored, the summary and rewards read redSize and
	 * players, and the broadcasts reach joined players, all before the counts and array are reset.
	 */
	private void end(int cause) {
		gameState = NONE;
		// Cancels the out-of-time timer and any pending respawn teleports.
		getServer().getScheduler().cancelTasks(this);
		spectateAll();
		endSummary(cause);
		broadcastMessage(ChatColor.YELLOW +	"Type \"CFgame new\" to create a new game.");
		broadcastMessagePlayers(ChatColor.YELLOW + "Type \"/CFleave\" to leave the area.");	
		redSize = NONE;
		blueSize = NONE;
		playersSize = NONE;
		players = new CTFPlayer[teamSize * 2];
		// Unregistering by event type removes the pregame and in-game listeners of this plugin for
		// these events.
		PlayerInteractEvent.getHandlerList().unregister(this);
		EntityDamageEvent.getHandlerList().unregister(this);
		PlayerQuitEvent.getHandlerList().unregister(this);
		PlayerDropItemEvent.getHandlerList().unregister(this);
		EntityDamageByEntityEvent.getHandlerList().unregister(this);
		InventoryClickEvent.getHandlerList().unregister(this);
	}
	
	/**
	 * Gives every joined player back the inventory and armor saved when they joined and moves them
	 * to the spectate spot.
	 */
	private void spectateAll() {
		for (int i = 0; i < playersSize; i++) {
			Player current = players[i].getPlayer(); 
			CTFPlayer ctfp = getCTFPlayer(current);
			current.getInventory().setContents(ctfp.getInventory());
			current.getInventory().setArmorContents(ctfp.getArmor());
			current.teleport(spectate);
		}
	}
	
	private void endSummary(int cause) {
		int winner;
		
		// FORFEIT comes only from removePlayer after a team has emptied, so the team with players
		// left wins regardless of score, e.g. red's last member quits and blue wins.
		if(cause == FORFEIT) {
			if(redSize == NONE) {
				winner = BLUE;
			} else { 
				winner = RED;
			}
			broadcastMessage(ChatColor.YELLOW +	"Game ended due to forfeit!");
		} else {
			if(cause == POINTCAP)
				broadcastMessage(ChatColor.YELLOW +	"The point cap was reached!");
			else if(cause == OUTOFTIME)
				broadcastMessage(ChatColor.YELLOW +	"Out of time!");
			else if(cause == FORCE)
				broadcastMessage(ChatColor.YELLOW +	"The game has ended!");
			
			// For other causes the higher score wins, and equal scores are a draw with no reward.
			if(redScore > blueScore) {
				winner = RED;
			} else if(redScore < blueScore) {
				winner = BLUE;
			} else { 
				winner = NONE;
			}
		}
		
		// Only the draw case prints the final scores.
		if(winner == RED) {
			broadcastMessage(ChatColor.RED + "The red team wins!");
			giveCookies(RED, WINREWARD);
		} else if(winner == BLUE) {
			broadcastMessage(ChatColor.BLUE + "The blue team wins!");
			giveCookies(BLUE, WINREWARD);
		} else if(winner == NONE) {
			broadcastMessage(ChatColor.LIGHT_PURPLE + "The game was a draw!");
			broadcastMessage("FINAL SCORES: " + ChatColor.RED + "Red Score: " + redScore + ChatColor.BLUE + " Blue Score: " + blueScore);
		}
	}
	
	/**
	 * Adds the player to the given team, or for RANDOM to the smaller one, then checks whether the
	 * game should start on its own.
	 */
	private void addPlayer(Player player, int team) {
		if(team == RED) {
			player.teleport(redWait);
			// The CTFPlayer is built before clearInventory so it snapshots the player's own items
			// for later restoring.
			players[playersSize] = new CTFPlayer(player, team);
			redSize++;
			playersSize++;
			clearInventory(player);
			giveItems(player, team);
			broadcastMessage(ChatColor.RED + player.getName() + " has joined the red team.");
			broadcastMessage(ChatColor.RED + "Red team: " + redSize + "/" + teamSize + ChatColor.BLUE + " Blue team: " + blueSize + "/" + teamSize + ChatColor.YELLOW + "\n/CFjoin to join");
		} else if(team == BLUE) {
			player.teleport(blueWait);
			players[playersSize] = new CTFPlayer(player, team);
			blueSize++;
			playersSize++;
			clearInventory(player);
			giveItems(player, team);
			broadcastMessage(ChatColor.BLUE + player.getName() + " has joined the blue team.");
			broadcastMessage(ChatColor.RED + "Red team: " + redSize + "/" + teamSize + ChatColor.BLUE + " Blue team: " + blueSize + "/" + teamSize + ChatColor.YELLOW + "\n/CFjoin to join");
		} else if(team == RANDOM) {
			// Ties go to red: red 2 and blue 2 gives red, red 3 and blue 2 gives blue.
			if(redSize > blueSize) 
				addPlayer(player, BLUE);
			else 
				addPlayer(player, RED);
			// The inner call has already run the start check below.
			return;
		}
		// With autoStart set the game starts once the teams are equal; otherwise it starts only
		// when all 10 slots are filled.
		if(autoStart) { 
			if(redSize == blueSize) {
				broadcastMessagePlayers(ChatColor.LIGHT_PURPLE + "AUTO START");
				start();
			}
		} else if (playersSize == teamSize * 2) {
			broadcastMessagePlayers(ChatColor.LIGHT_PURPLE + "AUTO START");
			start();
		}
	}

	/**
	 * Restores the player's saved items, frees any flag they carried, removes them from the list,
	 * and then decides whether the game ends, is cancelled or needs a new host.
	 */
	public void removePlayer(Player player) {
		CTFPlayer ctfp = getCTFPlayer(player);

		player.getInventory().setContents(ctfp.getInventory());
		player.getInventory().setArmorContents(ctfp.getArmor());
		player.teleport(spectate);
		// A flag the player carried is free to be taken again.
		if(player.equals(redFlagCarrier))
			redTaken = false;
		if(player.equals(blueFlagCarrier))
			blueTaken = false;
		
		int team = NONE;
		boolean found = false;
		
		// Shift every entry after the removed player one slot down
		for(int i = 0; i < playersSize; i++) {
			CTFPlayer current = players[i];
			if(current.getPlayer().equals(player)) {
				team = current.getTeam();
				found = true;
			} if(found){
				if(i != playersSize - 1) {
					players[i] = players[i + 1];
				} else {
					players[i] = null;
				}
			}
		}
		
		// Decremented once even if the player was not in the list.
		playersSize--;
		
		if(team == RED) {
			redSize--;
			broadcastMessage(ChatColor.RED + player.getName() + " has left the red team.");
		} else if(team == BLUE) {
			blueSize--;
			broadcastMessage(ChatColor.BLUE + player.getName() + " has left the blue team.");
		} 
		broadcastMessage(ChatColor.RED + "Red team: " + redSize + "/" + teamSize + ChatColor.BLUE + " Blue team: " + blueSize + "/" + teamSize);	
		// An INPLAY game with an empty team is a forfeit; a PREGAME lobby can have an empty team
		// and carries on, and is cancelled only when no players are left.
		if((redSize == NONE || blueSize == NONE) && gameState == INPLAY) 
			end(FORFEIT);
		else if(playersSize == NONE)
			cancelGame();
		else if(player.equals(host))
			newHost();
		player.sendMessage(ChatColor.YELLOW + "You can leave the area with /CFleave.");
	}

	/**
	 * Unlike end, it restores no inventories and gives no rewards; removePlayer calls it only
	 * after the last player has been restored and removed.
	 */
	public void cancelGame() {
		gameState = NONE;
		broadcastMessage(ChatColor.YELLOW + "Everyone has left the game. The game was canceled."
									+ "\nType \"/CFgame new\" to create a new game.");
		EntityDamageEvent.getHandlerList().unregister(this);
		PlayerQuitEvent.getHandlerList().unregister(this);
		PlayerDropItemEvent.getHandlerList().unregister(this);
		InventoryClickEvent.getHandlerList().unregister(this);
		getServer().getScheduler().cancelTasks(this);
	}
	
	public void newHost() {
		// Slot 0 is the earliest remaining joiner, since the removal shift keeps join order.
		host = players[0].getPlayer();
		broadcastMessage(ChatColor.GREEN + host.getName() + " is now the host.");
		host.sendMessage(ChatColor.GREEN + "The host has left. You are now the host.");
		if(gameState == PREGAME)
			host.sendMessage(ChatColor.GREEN + "You can start the game at any time with /CFgame start.");
	}

	/**
	 * flag is the color of the flag taken; the taker gets a wool block of that color and a lime
	 * chestplate marking them as the carrier.
	 */
	public void takeFlag(Player player, int flag) {
		DyeColor teamColor = DyeColor.WHITE;
		if (flag == RED) {
			teamColor = DyeColor.RED;
		} else if(flag == BLUE) {
			teamColor = DyeColor.BLUE;
		}
		
		ItemStack chest = new ItemStack(Material.LEATHER_CHESTPLATE);
		
		chest.addUnsafeEnchantment(Enchantment.DURABILITY, -1);
		LeatherArmorMeta meta = (LeatherArmorMeta) chest.getItemMeta();
		meta.setColor(Color.LIME);
		chest.setItemMeta(meta);
	
		PlayerInventory inv = player.getInventory();
		// The wool is what captureFlag and death later take away, by removing all wool from the
		// carrier's inventory.
		inv.addItem(new Wool(teamColor).toItemStack(1));
		inv.setChestplate(chest);
		
		if(flag == RED) {
			// Taking the red flag scores 3 for blue, e.g. blue at 47 reaches 50 and the game ends
			// on the point cap.
			blueScore = blueScore + 3;
			redFlagCarrier = player;
			broadcastMessagePlayers(ChatColor.LIGHT_PURPLE + player.getName() + " has taken the " + ChatColor.RED + "red flag.");
			broadcastMessagePlayers(ChatColor.RED + "Red Score: " + redScore + ChatColor.BLUE + " Blue Score: " + blueScore);
			if(blueScore >= pointCap) 
				end(POINTCAP);
		} else if(flag == BLUE) {
			redScore = redScore + 3;
			blueFlagCarrier = player;
			broadcastMessagePlayers(ChatColor.LIGHT_PURPLE + player.getName() + " has taken the " + ChatColor.BLUE + "blue flag.");
			broadcastMessagePlayers(ChatColor.RED + "Red Score: " + redScore + ChatColor.BLUE + " Blue Score: " + blueScore);
			if(redScore >= pointCap) 
				end(POINTCAP);
		}
	}

	/**
	 * flag is the flag being captured, so RED means a blue player brought the red flag home and
	 * blue scores.
	 */
	public void captureFlag(Player player, int flag) {
		// Every joined player is sent back to their spawn first, resetting the field after each
		// capture.
		spawnAll();
		
		ItemStack chest = new ItemStack(Material.LEATHER_CHESTPLATE);
		// The one chestplate item is reused: its meta is recolored and reapplied for the capturer
		// and, if needed, for the other carrier.
		chest.addUnsafeEnchantment(Enchantment.DURABILITY, -1);

		LeatherArmorMeta meta = (LeatherArmorMeta) chest.getItemMeta();
		PlayerInventory inv = player.getInventory();
		
		if(flag == RED) {
			setRedTaken(false);
			
			// The capturer's lime carrier chestplate is replaced by one in their team color.
			meta.setColor(Color.BLUE);
			chest.setItemMeta(meta);
			inv.setChestplate(chest);
			
			// If the other flag is held at that moment it is freed too: its carrier loses their
			// wool and gets their own team's chestplate back.
			if(blueTaken) {
				setBlueTaken(false);
				inv = blueFlagCarrier.getInventory();
				
				meta.setColor(Color.RED);
				chest.setItemMeta(meta);
				inv.setChestplate(chest);
				inv.remove(Material.WOOL); 
			}
			
			// A capture is worth 10 points, e.g. blue at 41 reaches 51 and the point cap ends the
			// game.
			blueScore += 10;

			broadcastMessagePlayers(ChatColor.BLUE + player.getName() + " has captured the red flag.");
			broadcastMessagePlayers(ChatColor.RED + "Red Score: " + redScore + ChatColor.BLUE + " Blue Score: " + blueScore);
			
			if(blueScore >= pointCap) 
				end(POINTCAP);
			
		} else if(flag == BLUE) {
			setBlueTaken(false);
			
			meta.setColor(Color.RED);
			chest.setItemMeta(meta);
			inv.setChestplate(chest);
			
			if(redTaken) {					
				setRedTaken(false);
				inv = redFlagCarrier.getInventory();
				
				meta.setColor(Color.BLUE);
				chest.setItemMeta(meta);
				inv.setChestplate(chest);
				inv.remove(Material.WOOL); 
			}
			
			redScore += 10;
			
			broadcastMessagePlayers(ChatColor.RED + player.getName() + " has captured the blue flag.");
			broadcastMessagePlayers(ChatColor.RED + "Red Score: " + redScore + ChatColor.BLUE + " Blue Score: " + blueScore);
		
			if(redScore >= pointCap) 
				end(POINTCAP);
		}
	}		
	
	/**
	 * team is the slain player's team; the other team gains a point and the player waits in their
	 * team's wait area.
	 */
	public void death(Player player, int team) {
		if (team == RED) {
			player.teleport(redWait);
			blueScore++;
			broadcastMessagePlayers(ChatColor.RED + player.getName() + ChatColor.BLUE + " was slain.");
			broadcastMessagePlayers(ChatColor.RED + "Red Score: " + redScore + ChatColor.BLUE + " Blue Score: " + blueScore);
			
			// blueTaken is tested first so the carrier field is only consulted while the blue flag
			// is held.
			if(blueTaken && blueFlagCarrier.equals(player)) {
				blueTaken = false;
				broadcastMessagePlayers(ChatColor.LIGHT_PURPLE + player.getName() + " has lost the" + ChatColor.BLUE + " blue flag" + ChatColor.LIGHT_PURPLE + " on death!");
			
				ItemStack chest = new ItemStack(Material.LEATHER_CHESTPLATE);
				chest.addUnsafeEnchantment(Enchantment.DURABILITY, 99);
		
				LeatherArmorMeta meta = (LeatherArmorMeta) chest.getItemMeta();
				PlayerInventory inv = player.getInventory();
				
				meta.setColor(Color.RED);
				chest.setItemMeta(meta);
				
				inv.setChestplate(chest);
				inv.remove(Material.WOOL); 
			}
		} else if (team == BLUE) {
			player.teleport(blueWait);
			redScore++;
			broadcastMessagePlayers(ChatColor.BLUE + player.getName() + ChatColor.RED + " was slain.");
			broadcastMessagePlayers(ChatColor.RED + "Red Score: " + redScore + ChatColor.BLUE + " Blue Score: " + blueScore);
			if(redTaken && redFlagCarrier.equals(player)) {
				redTaken = false;
				broadcastMessagePlayers(ChatColor.LIGHT_PURPLE + player.getName() + " has lost the" + ChatColor.RED + " red flag" + ChatColor.LIGHT_PURPLE + " on death!");
			
				ItemStack chest = new ItemStack(Material.LEATHER_CHESTPLATE);
				chest.addUnsafeEnchantment(Enchantment.DURABILITY, 99);
		
				LeatherArmorMeta meta = (LeatherArmorMeta) chest.getItemMeta();
				PlayerInventory inv = player.getInventory();
				
				meta.setColor(Color.BLUE);
				chest.setItemMeta(meta);
				inv.setChestplate(chest);
				inv.remove(Material.WOOL); 
			}
		}
		player.sendMessage("You will respawn shortly.");
		// Health and food are restored at once so the player is full when the respawn teleport
		// runs.
		player.setHealth(player.getMaxHealth());
        player.setFoodLevel(20);
		// After 120 ticks, six seconds, the team is looked up again, so a player who quit
		// meanwhile gets NONE and stays where removePlayer sent them.
		getServer().getScheduler().runTaskLater(this, new Runnable() {
			@Override
			public void run() {
				int team = getTeam(player);
				if(team == RED) {
					player.teleport(redSpawn);
				} else if (team == BLUE) {
					player.teleport(blueSpawn);
				}
			}
		}, 120L);
		// Checked after the respawn is scheduled, e.g. red at 49 plus one kill reaches 50 and ends
		// the game, which also cancels the pending respawn.
		if(blueScore >= pointCap || redScore >= pointCap) 
			end(POINTCAP);
	}
	
	/**
	 * Reaches every online player, joined or not.
	 */
	public void broadcastMessage(String message) {
		Player[] onlinePlayers = Bukkit.getOnlinePlayers();
		for(int i = 0; i < onlinePlayers.length; i++) 
			onlinePlayers[i].sendMessage(message);
	}
	
	/**
	 * Reaches only joined players, so it sends nothing once end has reset playersSize.
	 */
	public void broadcastMessagePlayers(String message) {
		for(int i = 0; i < playersSize; i++) {
			players[i].getPlayer().sendMessage(message);
		}
	}

	/**
	 * Replaces the whole inventory with the team kit: sword, bow and one arrow in the first slots
	 * and armor dyed in the team color.
	 */
	private void giveItems(Player player, int team) {
		int dur = 30000;
		ItemStack[] items = new ItemStack[36];
		ItemStack[] armor = new ItemStack[4];
		Color color;
		if (team == RED) 
			color = Color.RED; 
		else 
			color = Color.BLUE;
		
		PlayerInventory inv = player.getInventory();
		
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
		sword.addUnsafeEnchantment(Enchantment.DURABILITY, -1);
		
		ItemStack bow = new ItemStack(Material.BOW, 1);
		// A single arrow is enough because an Infinity bow does not use it up.
		bow.addEnchantment(Enchantment.ARROW_DAMAGE, 3);
		bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
		bow.addUnsafeEnchantment(Enchantment.DURABILITY, -1);
		
		ItemStack arrow = new ItemStack(Material.ARROW, 1);
		
		ItemStack helm = new ItemStack(Material.LEATHER_HELMET);
		helm.addUnsafeEnchantment(Enchantment.DURABILITY, dur);
		LeatherArmorMeta meta = (LeatherArmorMeta) helm.getItemMeta();
		meta.setColor(color);
		helm.setItemMeta(meta);
		
		ItemStack chest = new ItemStack(Material.LEATHER_CHESTPLATE);
		chest.addUnsafeEnchantment(Enchantment.DURABILITY, dur);
		meta = (LeatherArmorMeta) chest.getItemMeta();
		meta.setColor(color);
		chest.setItemMeta(meta);
		
		ItemStack leg = new ItemStack(Material.LEATHER_LEGGINGS);
		leg.addUnsafeEnchantment(Enchantment.DURABILITY, dur);
		meta = (LeatherArmorMeta) leg.getItemMeta();
		meta.setColor(color);
		leg.setItemMeta(meta);
		
		ItemStack boots = new ItemStack(Material.LEATHER_BOOTS);
		boots.addUnsafeEnchantment(Enchantment.DURABILITY, dur);
		meta = (LeatherArmorMeta) boots.getItemMeta();
		meta.setColor(color);
		boots.setItemMeta(meta);
		
		items[0] = sword;
		items[1] = bow;
		items[2] = arrow;
		
		// Index 0 holds the boots and index 3 the helmet, the order setArmorContents expects.
		armor[3] = helm;
		armor[2] = chest;
		armor[1] = leg;
		armor[0] = boots;
		
		inv.setContents(items);
		inv.setArmorContents(armor);
	}

	private void clearInventory(Player player) {
		player.getInventory().clear();
		// An array of four nulls empties every armor slot.
		player.getInventory().setArmorContents(new ItemStack[4]);
	}

	/**
	 * Pays each joined member of the team; called from endSummary before the players list is
	 * reset.
	 */
	public void giveCookies(int team, int amount) {
		for(int i = 0; i < playersSize; i++) {
			CTFPlayer current = players[i];
			if(current.getTeam() == team) {
				giveCookies(current.getPlayer(), amount);
			}
		}
	}
	
	/**
	 * Stored under "<name>.Cookies"; getInt gives 0 for a new player, so a first win of 5 leaves 5
	 * and a later one makes 10.
	 */
	public void giveCookies(Player player, int amount) {
		player.sendMessage(ChatColor.GREEN + "You get some cookies!");
		String path = player.getName() + ".Cookies";
		int cookies = getCookieJar().getInt(path);
		cookies = cookies + amount;
		getCookieJar().set(path, cookies);
		// Saved after each change so a balance survives a restart even if the player never leaves.
		saveCookieJar();
		player.sendMessage(ChatColor.GREEN + "You now have " + ChatColor.YELLOW + cookies + ChatColor.GREEN + " in your cookie jar!"
							+ "\nThey will be given to you when you leave with /CFleave.");
	}	
	
	/**
	 * Hands over the whole stored balance as one cookie stack and resets it to 0; a zero balance
	 * gives nothing.
	 */
	public void claimCookies(Player player) {
		String path = player.getName() + ".Cookies";
		int cookies = getCookieJar().getInt(path);
		if(cookies > 0) {
			player.getInventory().addItem(new ItemStack(Material.COOKIE, cookies));
			player.sendMessage(ChatColor.YELLOW + "Yay! You get all the cookies!");
			getCookieJar().set(path, 0);
		}
		saveCookieJar();
	}
	
	public Location getSpectate() {
		return spectate;
	}
	
	private void loadSpectate() {
		FileConfiguration config = getConfig();
		// Rebuilds the location from the world name, coordinates, yaw and pitch that setSpectate
		// wrote.
		spectate = new Location(getServer().getWorld(config.getString("Spectate.World")), config.getDouble("Spectate.X"), config.getDouble("Spectate.Y"), config.getDouble("Spectate.Z"), (float) config.getDouble("Spectate.Yaw"), (float) config.getDouble("Spectate.Pitch")) ;
		spectateSet = true;
	}
	
	/**
	 * Stores the location in memory and in the config and saves the file, so init reloads it at
	 * the next enable; the other set methods work the same way.
	 */
	public void setSpectate(Location spectate) {
		this.spectate = spectate;
		spectateSet = true;
		FileConfiguration config = getConfig();
		config.set("Spectate.World", spectate.getWorld().getName());
		config.set("Spectate.X", spectate.getX());
		config.set("Spectate.Y", spectate.getY());
		config.set("Spectate.Z", spectate.getZ());
		config.set("Spectate.Yaw", spectate.getYaw());
		config.set("Spectate.Pitch", spectate.getPitch());
		config.set("Spectate.Set", true);
		saveConfig();
	}
	
	public Location getRedWait() {
		return redWait;
	}
	
	private void loadRedWait() {
		FileConfiguration config = getConfig();
		redWait = new Location(getServer().getWorld(config.getString("Wait.Red.World")), config.getDouble("Wait.Red.X"), config.getDouble("Wait.Red.Y"), config.getDouble("Wait.Red.Z"), (float) config.getDouble("Wait.Red.Yaw"), (float) config.getDouble("Wait.Red.Pitch")) ;
		redWaitSet = true;
	}
	
	public void setRedWait(Location redWait) {
		this.redWait = redWait;
		redWaitSet = true;
		FileConfiguration config = getConfig();
		config.set("Wait.Red.World", redWait.getWorld().getName());
		config.set("Wait.Red.X", redWait.getX());
		config.set("Wait.Red.Y", redWait.getY());
		config.set("Wait.Red.Z", redWait.getZ());
		config.set("Wait.Red.Yaw", redWait.getYaw());
		config.set("Wait.Red.Pitch", redWait.getPitch());
		config.set("Wait.Red.Set", true);
		saveConfig();
	}
	
	public Location getBlueWait() {
		return blueWait;
	}
	
	private void loadBlueWait() {
		FileConfiguration config = getConfig();
		blueWait = new Location(getServer().getWorld(config.getString("Wait.Blue.World")), config.getDouble("Wait.Blue.X"), config.getDouble("Wait.Blue.Y"), config.getDouble("Wait.Blue.Z"), (float) config.getDouble("Wait.Blue.Yaw"), (float) config.getDouble("Wait.Blue.Pitch")) ;
		blueWaitSet = true;
	}
	
	public void setBlueWait(Location blueWait) {
		this.blueWait = blueWait;
		blueWaitSet = true;
		FileConfiguration config = getConfig();
		config.set("Wait.Blue.World", blueWait.getWorld().getName());
		config.set("Wait.Blue.X", blueWait.getX());
		config.set("Wait.Blue.Y", blueWait.getY());
		config.set("Wait.Blue.Z", blueWait.getZ());
		config.set("Wait.Blue.Yaw", blueWait.getYaw());
		config.set("Wait.Blue.Pitch", blueWait.getPitch());
		config.set("Wait.Blue.Set", true);
		saveConfig();
	}
	
	public Location getRedSpawn() {
		return redSpawn;
	}
	
	private void loadRedSpawn() {
		FileConfiguration config = getConfig();
		redSpawn = new Location(getServer().getWorld(config.getString("Spawn.Red.World")), config.getDouble("Spawn.Red.X"), config.getDouble("Spawn.Red.Y"), config.getDouble("Spawn.Red.Z"), (float) config.getDouble("Spawn.Red.Yaw"), (float) config.getDouble("Spawn.Red.Pitch")) ;
		redSpawnSet = true;
	}
	
	public void setRedSpawn(Location redSpawn) {
		this.redSpawn = redSpawn;
		redSpawnSet = true;
		FileConfiguration config = getConfig();
		config.set("Spawn.Red.World", redSpawn.getWorld().getName());
		config.set("Spawn.Red.X", redSpawn.getX());
		config.set("Spawn.Red.Y", redSpawn.getY());
		config.set("Spawn.Red.Z", redSpawn.getZ());
		config.set("Spawn.Red.Yaw", redSpawn.getYaw());
		config.set("Spawn.Red.Pitch", redSpawn.getPitch());
		config.set("Spawn.Red.Set", true);
		saveConfig();
	}
	
	public Location getBlueSpawn() {
		return blueSpawn;
	}
	
	private void loadBlueSpawn() {
		FileConfiguration config = getConfig();
		blueSpawn = new Location(getServer().getWorld(config.getString("Spawn.Blue.World")), config.getDouble("Spawn.Blue.X"), config.getDouble("Spawn.Blue.Y"), config.getDouble("Spawn.Blue.Z"), (float) config.getDouble("Spawn.Blue.Yaw"), (float) config.getDouble("Spawn.Blue.Pitch")) ;
		blueSpawnSet = true;
	}
	
	public void setBlueSpawn(Location blueSpawn) {
		this.blueSpawn = blueSpawn;
		blueSpawnSet = true;
		FileConfiguration config = getConfig();
		config.set("Spawn.Blue.World", blueSpawn.getWorld().getName());
		config.set("Spawn.Blue.X", blueSpawn.getX());
		config.set("Spawn.Blue.Y", blueSpawn.getY());
		config.set("Spawn.Blue.Z", blueSpawn.getZ());
		config.set("Spawn.Blue.Yaw", blueSpawn.getYaw());
		config.set("Spawn.Blue.Pitch", blueSpawn.getPitch());
		config.set("Spawn.Blue.Set", true);
		saveConfig();
	}
	
	public Location getRedFlag() {
		return redFlag;
	}
	
	private void loadRedFlag() {
		FileConfiguration config = getConfig();
		// Flag locations keep only world and coordinates.
		redFlag = new Location(getServer().getWorld(config.getString("Flag.Red.World")), config.getDouble("Flag.Red.X"), config.getDouble("Flag.Red.Y"), config.getDouble("Flag.Red.Z"));
		redFlagSet = true;
	}
	
	public void setRedFlag(Location redFlag) {
		this.redFlag = redFlag;
		redFlagSet = true;
		FileConfiguration config = getConfig();
		config.set("Flag.Red.World", redFlag.getWorld().getName());
		config.set("Flag.Red.X", redFlag.getX());
		config.set("Flag.Red.Y", redFlag.getY());
		config.set("Flag.Red.Z", redFlag.getZ());
		config.set("Flag.Red.Set", true);
		saveConfig();
	}
	
	public Location getBlueFlag() {
		return blueFlag;
	}
	
	private void loadBlueFlag() {
		FileConfiguration config = getConfig();
		blueFlag = new Location(getServer().getWorld(config.getString("Flag.Blue.World")), config.getDouble("Flag.Blue.X"), config.getDouble("Flag.Blue.Y"), config.getDouble("Flag.Blue.Z"));
		blueFlagSet = true;
	}
	
	public void setBlueFlag(Location blueFlag) {
		this.blueFlag = blueFlag;
		blueFlagSet = true;
		FileConfiguration config = getConfig();
		config.set("Flag.Blue.World", blueFlag.getWorld().getName());
		config.set("Flag.Blue.X", blueFlag.getX());
		config.set("Flag.Blue.Y", blueFlag.getY());
		config.set("Flag.Blue.Z", blueFlag.getZ());
		config.set("Flag.Blue.Set", true);
		saveConfig();
	}
	
	public boolean getRedTaken() {
		return redTaken;
	}
	
	public void setRedTaken(boolean taken) {
		redTaken = taken;
	}
	
	public boolean getBlueTaken() {
		return blueTaken;
	}
	
	public void setBlueTaken(boolean taken) {
		blueTaken = taken;
	}
	
	public Player getRedFlagCarrier() {
		return redFlagCarrier;
	}

	public void setRedFlagCarrier(Player player) {
		redFlagCarrier = player; 
	}
	
	public Player getBlueFlagCarrier() {
		return blueFlagCarrier;
	}
	
	public void setBlueFlagCarrier(Player player) {
		blueFlagCarrier = player;
	}

	public int getSlowTime() {
		return slowTime;
	}

	/**
	 * Updates the config in memory only; it reaches disk with the next saveConfig call, such as
	 * one made by a set method.
	 */
	private void setSlowTime(int time) {
		slowTime = time;
		FileConfiguration config = getConfig();
		config.set("SlowTime.Time", time);
		config.set("SlowTime.Set", true);
	}
	
	/**
	 * One joined player with their team and the inventory and armor they had when they joined,
	 * restored on quit and at the end of the game.
	 */
	public class CTFPlayer {
		Player player;
		int team;
		ItemStack[] inv;
		ItemStack[] armor;
		
		public CTFPlayer(Player player, int team){
			this.player = player;
			this.team = team;
			// Taken in the constructor, which addPlayer calls before clearing the inventory.
			inv = player.getInventory().getContents();
			armor = player.getInventory().getArmorContents();
		}
		
		public Player getPlayer() {
			return player;
		}
		
		public int getTeam() {
			return team;
		}
		
		public ItemStack[] getInventory() {
			return inv;
		}
		
		public ItemStack[] getArmor() {
			return armor;
		}
	}
	
	/**
	 * Creates the file handle in the plugin's data folder on first use, then reads the file from
	 * disk, so unsaved changes in memory are replaced.
	 */
	public void reloadCookieJar() {
	    if (cookieJarFile == null) {
	    	cookieJarFile = new File(getDataFolder(), "cookieJar.yml");
	    }
	    cookieJar = YamlConfiguration.loadConfiguration(cookieJarFile);
	 
	    // Look for defaults in the jar
	    InputStream defConfigStream = this.getResource("cookieJar.yml");
	    if (defConfigStream != null) {
	        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	        cookieJar.setDefaults(defConfig);
	    }
	}
	
	/**
	 * Loads the jar on first access, so callers never see null.
	 */
	public FileConfiguration getCookieJar() {
	    if (cookieJar == null) {
	        reloadCookieJar();
	    }
	    return cookieJar;
	}
	
	public void saveCookieJar() {
	    // Nothing is written while the jar has never been loaded; a failed write is logged and the
	    // in-memory balances are kept.
	    if (cookieJar == null || cookieJarFile == null) {
	    return;
	    }
	    try {
	        getCookieJar().save(cookieJarFile);
	    } catch (IOException ex) {
	        this.getLogger().log(Level.SEVERE, "Could not save config to " + cookieJarFile, ex);
	    }
	}
}
