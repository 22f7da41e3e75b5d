/*
 * Chat troll that rewrites a target's messages into pig latin through TextTransform.pigLatin, with
 * the message handling left to BaseChatTroll. The annotation lists the other chat trolls it cannot
 * be combined with and sets it to be removed on logout.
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

@CommandInfo(
    name = "oink",
    description = "Ig-pay Atin-lay",
    category = CommandInfo.Category.CHAT,
    icon = Material.PORKCHOP,
    removeOn = [CommandInfo.RemoveOn.LOGOUT],
    incompatible = [
        "stutter", "pirate", "haxorman", "uwu", "garble", "mock", "leet", "clap", "backwards", "yell", "censor"
    ]
)
class Oink: BaseChatTroll() {
    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%is now speaking in pig latin", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%is no longer speaking in pig latin", target)
    }

    /**
     * The player parameter is ignored here, so the output depends only on the message text.
     */
    override fun transform(player: Player, message: String): String {
        return TextTransform.pigLatin(message)
    }
}
