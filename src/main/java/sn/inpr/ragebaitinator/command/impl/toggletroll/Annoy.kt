/*
 * Repeatedly plays the villager ambient sound to the target at their current location, on a random
 * timer that init starts; deinit only returns the farewell message.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
    name = "annoy",
    description = "Hrmm. Annoys a player with villager sounds.",
    category = CommandInfo.Category.ILLUSIONS,
    icon = Material.VILLAGER_SPAWN_EGG,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class Annoy : BaseToggleTroll() {
    public override fun init(
        sender: CommandSender,
        target: RbPlayer,
        args: Args
    ): Placeholders {
        // A zero initial delay plays the first sound at once; after that the period falls between
        // 100 and 200 and takes no arguments.
        setTaskRandomTimer(
            target,
            {
                // Player.playSound is heard only by this player, and the location is read at each
                // firing, so the sound follows them as they move.
                target.playSound(
                    target.location,
                    SOUND,
                    1.0f,
                    1.0f
                )
            },
            0L,
            100L,
            200L
        )
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%is now hearing voices in their head", target)
    }

    public override fun deinit(
        sender: CommandSender,
        target: RbPlayer
    ): Placeholders =
        placeholdersOr(
            "deinit",
            "%prefix% %c2%The voices of the villagers have left %c1%%player% %c2%alone... for now",
            target
        )

    companion object {
        const val SOUND: String = "entity.villager.ambient"
    }
}
