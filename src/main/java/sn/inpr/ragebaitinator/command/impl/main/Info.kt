/*
 * Implements the info subcommand, which reports a player's health, food, game mode, world
 * position, ping, troll immunity and enabled trolls. process resolves the target parameter through
 * Args and sends one message per resolved player. Each message is a Placeholders set built by
 * describe and filled through chained put calls.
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
import sn.inpr.ragebaitinator.command.def.Targets
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.utility.Chat
import sn.inpr.ragebaitinator.utility.PlayerUtil

@CommandInfo("info", "Shows info about a player, like which trolls are active on them.")
class Info : BaseCommand() {

    private val target = Param(Targets::class)
    override val syntax = listOf(target)

    override fun process(sender: CommandSender, command: Command, label: String, args: Args) {

        // A null result means the typed target matched no player, so the command stops after the
        // language's not-found message.
        val targets = args.getOrNull(target)
        if (targets == null) {
            Chat.send(sender, Main.language.playerNotFound.placeholders())
            return
        }

        for (player in targets) {
            Chat.send(sender, player, describe(player))
        }
    }

    /**
     * The Bukkit handle and its location may be null, so the world falls back to "unknown" and the
     * coordinates and ping fall back to 0 rather than failing.
     */
    private fun describe(player: RbPlayer): Placeholders {
        val bukkit = player.bukkit
        val location = bukkit?.location
        // Sorting keeps the listed trolls in a stable alphabetical order between calls.
        val enabledTrolls = PlayerUtil.getEnabledTrolls(player).sorted()
        // Counts across every registered troll, so a player immune to 3 of 10 trolls shows 3.
        val immuneCount = CommandManager.trolls.count { player.isImmune(it) }

        // With no trolls the text comes from the noTrolls key, defaulting to a coloured "None".
        // Otherwise names are joined, so ["a","b"] becomes "%c1%a%c3%, %c1%b".
        val enabledText = if (enabledTrolls.isEmpty()) "noTrolls"
            .placeholdersOr("%c2%None").toString()
        else Placeholders(enabledTrolls.joinToString("%c3%, ") { "%c1%$it" })

        // Health is formatted to one decimal place, so 17.5 stays 17.5 and 20.0 shows as 20.0.
        return "message".placeholdersOr(
            listOf(
                "%c3%Info on %c1%%player%%c3%:",
                "%c3%- Health: %c1%%health%%c3%, Food: %c1%%food%%c3%, Gamemode: %c1%%gamemode%",
                "%c3%- World: %c1%%world% %c3%at %c1%%x% %y% %z%%c3%, Ping: %c1%%ping%ms",
                "%c3%- Immune to: %c1%%immune% %c3%troll(s)",
                "%c3%- Active trolls (%c1%%count%%c3%): %trolls%"
            ),
            player
        )
            .put("health", "%.1f".format(player.health))
            .put("food", player.foodLevel)
            .put("gamemode", player.gameMode.name.lowercase())
            .put("world", location?.world?.name ?: "unknown")
            .put("x", location?.blockX ?: 0)
            .put("y", location?.blockY ?: 0)
            .put("z", location?.blockZ ?: 0)
            .put("ping", bukkit?.ping ?: 0)
            .put("immune", immuneCount)
            .put("count", enabledTrolls.size)
            .put("trolls", enabledText)
    }
}
