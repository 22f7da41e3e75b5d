/*
 * Implements the pardon subcommand, which removes a player from every persistent (toggle) troll.
 * For each resolved target it calls removePlayer with the PARDONED reason on each toggle troll,
 * then reports how many of those calls returned true.
 */
package sn.inpr.ragebaitinator.command.impl.main

import org.bukkit.command.Command
import org.bukkit.command.CommandSender

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseCommand
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.Param
import sn.inpr.ragebaitinator.command.def.RemoveReason
import sn.inpr.ragebaitinator.command.def.Targets
import sn.inpr.ragebaitinator.utility.Chat

@CommandInfo("pardon", "Disables all persistent trolls for a player.")
class Pardon : BaseCommand() {

    private val target = Param(Targets::class)
    override val syntax = listOf(target)

    override fun process(sender: CommandSender, command: Command, label: String, args: Args) {

        val targets = args.getOrNull(target)
        if (targets == null) {
            Chat.send(sender, Main.language.playerNotFound.placeholders())
            return
        }

        targets
            .forEach { player ->
                val removed = CommandManager.toggleTrolls
                    .count { it.removePlayer(player, RemoveReason.PARDONED) }

                "success"
                    .placeholdersOr("%prefix% %c1%%amount% %c2%persistent troll(s) disabled for %c1%%player%", player)
                    .put("amount", removed)
                    .also { Chat.send(sender, player, it) }
            }
    }
}
