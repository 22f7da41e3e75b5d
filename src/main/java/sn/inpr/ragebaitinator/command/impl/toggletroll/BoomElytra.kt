/*
 * Toggle command tied to the glide toggle event, which explodes a flagged player when they begin
 * gliding with an elytra. init forwards the persistent and destructive arguments to addFlagsIf and
 * returns an init message built by placeholdersOr, with the %next% wording chosen from persistent.
 * deinit returns the matching removal message. The handler filters the event down to players
 * starting a glide before calling kaboom.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.event.entity.EntityToggleGlideEvent
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.common.BaseBoomTroll
import sn.inpr.ragebaitinator.listeners.EntityToggleGlideSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
  name = "boomelytra",
  description = "Makes a player explode next (or every) time they try to use their elytra.",
  category = CommandInfo.Category.EXPLOSIVES,
  icon = Material.ELYTRA,
  removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
/**
 * Glide trigger: explodes a flagged player when they start gliding.
 */
class BoomElytra : BaseBoomTroll(), EntityToggleGlideSubscriber {
  /**
   * Both booleans default to false, matching the other explosive toggles, which share the same two
   * parameters and syntax.
   */
  private val persistent = param<Boolean>("Persistent",
    "Should this continue to be active after the player tries to use their elytra?", default = false)
  private val destructive = param<Boolean>("Destructive",
    "Should explosions be destructive?", default = false)

  override val syntax = withTarget(persistent, destructive)

  override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
    // The persistent and destructive values are passed to addFlagsIf in the same order and with
    // the same labels as in the other commands.
    addFlagsIf(target, (args[persistent] to "persistent"), (args[destructive] to "destructive"))
    return placeholdersOr("init",
                          "%prefix% %c1%%player% %c2%will now explode %next% time they start gliding",
                          target)
      .nextPlaceholders(args[persistent])
  }

  override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders = placeholdersOr("deinit",
                                                                                          "%prefix% %c1%%player% %c2%will no longer explode next time they start gliding",
                                                                                          target)

  override fun onEntityToggleGlide(event: EntityToggleGlideEvent) {
    // EntityToggleGlideEvent fires for any living entity, so mobs that glide are ignored here, as
    // the cast yields null and the method returns.
    val player = event.entity as? Player ?: return
    // Only the start of a glide sets it off, not its end.
    if (!event.isGliding) return
    // The blast is centred on the player's current location at the moment gliding starts.
    kaboom(event, player, player.location)
  }
}
