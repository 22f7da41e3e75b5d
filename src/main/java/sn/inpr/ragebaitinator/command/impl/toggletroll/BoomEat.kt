/*
 * Toggle command that sets off the shared kaboom routine at the player's own position when they
 * finish consuming an edible item. init hands the persistent and destructive choices to addFlagsIf
 * and returns a confirmation whose wording depends on persistent through nextPlaceholders. deinit
 * only builds the removal message, and onPlayerItemConsume is the event entry point.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.player.PlayerItemConsumeEvent
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.common.BaseBoomTroll
import sn.inpr.ragebaitinator.listeners.PlayerItemConsumeSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
  name = "boomeat",
  description = "Makes a player explode next (or every) time they eat something.",
  category = CommandInfo.Category.EXPLOSIVES,
  icon = Material.COOKED_BEEF,
  removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class BoomEat : BaseBoomTroll(), PlayerItemConsumeSubscriber {
  /**
   * This defaults to false, so the one-shot form is what a bare command gives.
   */
  private val persistent = param<Boolean>("Persistent",
    "Should this continue to be active after the player eats something?", default = false)
  private val destructive = param<Boolean>("Destructive",
    "Should explosions be destructive?", default = false)

  override val syntax = withTarget(persistent, destructive)

  override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
    addFlagsIf(target, (args[persistent] to "persistent"), (args[destructive] to "destructive"))
    // The %next% token in this template is tied to the persistent argument by the chained
    // nextPlaceholders call.
    return placeholdersOr("init",
                          "%prefix% %c1%%player% %c2%will now explode %next% time they eat something",
                          target)
      .nextPlaceholders(args[persistent])
  }

  override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders = placeholdersOr("deinit",
                                                                                          "%prefix% %c1%%player% %c2%will no longer explode next time they eat something",
                                                                                          target)

  override fun onPlayerItemConsume(event: PlayerItemConsumeEvent) {
    // Bukkit also fires the consume event for potions and milk buckets, whose materials are not
    // edible. This check stops drinking from triggering an explosion.
    if (event.item.type.isEdible) {
      // The player's own location is used, so the blast is centred on the eater. Any persistent or
      // destructive handling is left to kaboom.
      kaboom(event, event.player, event.player.location)
    }
  }
}
