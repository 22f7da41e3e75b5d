/*
 * Sends colored chat messages. Every overload ends in the Player-target send, which applies
 * HexUtil color codes, then runs PAPI.parse against the target when PAPI.present is set, and sends
 * the result to the sender. Placeholders objects are sent through their toString.
 */
package sn.inpr.ragebaitinator.utility

import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import sn.inpr.ragebaitinator.integrations.PAPI
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

object Chat {

    fun send(sender : CommandSender, target: Player?, message: String) {
        var string = HexUtil.hexifyAndColorCode(message)
        if (PAPI.present) {
            string = PAPI.parse(target, string)
        }
        sender.sendMessage(string)
    }

    fun send(sender : CommandSender, target: Player?, placeholders : Placeholders) {
        send(sender, target, placeholders.toString())
    }

    fun send(sender : CommandSender, target: RbPlayer?, message: String) {
        // A null RbPlayer sends with no target player. Otherwise the lookup result becomes the target.
        send(sender, target?.bukkit, message)
    }

    fun send(sender : CommandSender, target: RbPlayer?, placeholders : Placeholders) {
        send(sender, target?.bukkit, placeholders)
    }

    /**
     * The cast picks the Player overload, because a bare null would match both the Player? and
     * RbPlayer? overloads and fail to compile.
     */
    fun send(sender : CommandSender, message: String) {
        send(sender, null as Player?, message)
    }

    fun send(sender : CommandSender, placeholders: Placeholders) {
        send(sender, null as Player?, placeholders)
    }
}
