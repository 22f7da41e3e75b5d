/*
 * Turns the target player's chat into alternating-case text while the troll is active. transform
 * passes each message to TextTransform.mock, and init and deinit only build the messages shown
 * when the troll starts and stops.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.common.BaseChatTroll
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.utility.TextTransform

/**
 * The incompatible list names other chat trolls that cannot be active at the same time as this
 * one.
 */
@CommandInfo(
    name = "mock",
    description = "iMiTaTiOn Is ThE sInCeReSt FoRm Of FlAtTeRy",
    category = CommandInfo.Category.CHAT,
    icon = Material.SPONGE,
    removeOn = [CommandInfo.RemoveOn.LOGOUT],
    incompatible = ["stutter", "pirate", "haxorman", "uwu", "oink", "garble", "leet", "clap", "backwards", "yell", "censor"],
)
class Mock : BaseChatTroll() {

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        return placeholdersOr(
            "init",
            "%prefix% %c1%%player% %c2%is now TaLkInG vErY oBnOxIoUsLy",
            target,
        )
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr(
            "deinit",
            "%prefix% %c1%%player% %c2%has now stopped whatever that was",
            target,
        )
    }

    /**
     * The player argument is unused, so the result depends only on the message text.
     */
    override fun transform(player: Player, message: String): String = TextTransform.mock(message)
}
