/*
 * Toggle command that, once set on a target, reacts to item drops by handing each drop event to
 * the shared kaboom routine from BaseBoomTroll. init passes the persistent and destructive
 * arguments to addFlagsIf and builds the confirmation text, deinit builds the removal text, and
 * onPlayerDropItem is the event entry point.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.player.PlayerDropItemEvent
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.common.BaseBoomTroll
import sn.inpr.ragebaitinator.listeners.PlayerDropItemSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
  name = "boomdrop",
  description = "Makes the next (or every) item a player drops explode.",
  category = CommandInfo.Category.EXPLOSIVES,
  icon = Material.TNT,
  removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class BoomDrop : BaseBoomTroll(), PlayerDropItemSubscriber {
  /**
   * Both parameters default to false, so a command given only a target passes false for both into
   * addFlagsIf.
   */
  private val persistent = param<Boolean>("Persistent",
    "Should this continue to be active after the player drops an item?", default = false)
  private val destructive = param<Boolean>("Destructive",
    "Should explosions be destructive?", default = false)

  override val syntax = withTarget(persistent, destructive)

  override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
    // Each pair couples the parsed Boolean with its flag label, so addFlagsIf receives both labels
    // along with their on or off values.
    addFlagsIf(target, (args[persistent] to "persistent"), (args[destructive] to "destructive"))
    // Unlike the other commands, this template uses %^next% rather than %next%, and the persistent
    // value is passed to nextPlaceholders.
    return placeholdersOr("init",
                          "%prefix% %c2%%^next% item %c1%%player% %c2%drops will now explode",
                          target)
      .nextPlaceholders(args[persistent])
  }

  override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders = placeholdersOr("deinit",
                                                                                          "%prefix% %c2%The next item %c1%%player% %c2%drops will no longer explode",
                                                                                          target)

  override fun onPlayerDropItem(event: PlayerDropItemEvent) {
    // The explosion is placed at the dropped item entity's location rather than the player's. This
    // is the only trigger here that passes a fourth argument, false, to kaboom, and the handler
    // checks no flag itself.
    kaboom(event, event.player, event.itemDrop.location, false)
  }
}
