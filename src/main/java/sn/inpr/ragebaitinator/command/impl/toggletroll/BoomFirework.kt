/*
 * Toggle command that explodes a flagged player when a PlayerInteractEvent is judged to be a
 * firework boost. The event is tested by PlayerUtil.isFireworkBoost, not in this class. Setup and
 * teardown follow the same steps as the other explosive toggles: addFlagsIf with the persistent
 * and destructive labels, then a placeholdersOr message.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.player.PlayerInteractEvent
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.common.BaseBoomTroll
import sn.inpr.ragebaitinator.listeners.PlayerInteractSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.utility.PlayerUtil

@CommandInfo(
  name = "boomfirework",
  description = "Makes a player explode next (or every) time they try to firework boost while gliding.",
  category = CommandInfo.Category.EXPLOSIVES,
  icon = Material.FIREWORK_ROCKET,
  removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class BoomFirework : BaseBoomTroll(), PlayerInteractSubscriber {
  /**
   * This defaults to false, so unless it is set only the next boost triggers.
   */
  private val persistent = param<Boolean>("Persistent",
    "Should this continue to be active after the player tries to firework boost while gliding?", default = false)
  private val destructive = param<Boolean>("Destructive",
    "Should explosions be destructive?", default = false)

  override val syntax = withTarget(persistent, destructive)

  override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
    // As in the sibling commands, the Boolean values are paired with the flag labels that
    // addFlagsIf receives.
    addFlagsIf(target, (args[persistent] to "persistent"), (args[destructive] to "destructive"))
    return placeholdersOr("init",
                          "%prefix% %c1%%player% %c2%will now explode %next% time they firework boost",
                          target)
      .nextPlaceholders(args[persistent])
  }

  override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders = placeholdersOr("deinit",
                                                                                          "%prefix% %c1%%player% %c2%will no longer explode next time they firework boost",
                                                                                          target)

  override fun onPlayerInteract(event: PlayerInteractEvent) {
    // Every interact event reaches this handler, and only those that PlayerUtil.isFireworkBoost
    // accepts go on to kaboom.
    if (PlayerUtil.isFireworkBoost(event)) {
      // The player's location is used rather than the rocket's, so the blast lands on the boosting
      // player.
      kaboom(event, event.player, event.player.location)
    }
  }
}
