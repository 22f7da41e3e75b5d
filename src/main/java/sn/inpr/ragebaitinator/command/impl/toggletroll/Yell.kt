/*
 * Turns every chat message of a targeted player into upper case through the transform hook of
 * BaseChatTroll. Init and deinit only return messages, and the incompatible list names other
 * trolls that cannot be active alongside this one.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import java.util.Locale

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.common.BaseChatTroll
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
    name = "yell",
    category = CommandInfo.Category.CHAT,
    description = "Also, all-caps is often read as YELLING! And yelling at someone is usually not very nice.",
    icon = Material.GOAT_HORN,
    removeOn = [CommandInfo.RemoveOn.LOGOUT],
    incompatible = [
        "stutter", "pirate", "haxorman", "uwu",
        "oink", "garble", "mock", "leet",
        "clap", "backwards", "censor"
    ]
)
class Yell: BaseChatTroll() {

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%is now YELLING", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%has calmed down and is no longer yelling", target)
    }

    /**
     * Locale.ROOT keeps the result the same under every server locale; under a Turkish default
     * locale, for instance, "i" would otherwise become a dotted capital İ.
     */
    override fun transform(player: Player, message: String): String = message.uppercase(Locale.ROOT)
}
