/*
 * Implements the random subcommand, which picks a troll the sender has permission for. Without a
 * target it suggests one and shows its usage. With a target it keeps only trolls that can run on
 * every resolved player without extra arguments. It then dispatches that troll's command with the
 * same target text.
 */
package sn.inpr.ragebaitinator.command.impl.main

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseCommand
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.BaseTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.OptionalParam
import sn.inpr.ragebaitinator.command.def.Targets
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.utility.Chat

@CommandInfo("random", "Shows the usage of a random troll. Give a player to run one on them instead.")
class Random : BaseCommand() {

    private val target = OptionalParam(Targets::class)
    override val syntax = listOf(target)

    override fun process(sender: CommandSender, command: Command, label: String, args: Args) {

        // The raw typed input decides the mode: null means no target was given, so a suggestion is
        // shown instead of running anything.
        val specific = args.input(target)
        // Permission is checked per troll as ragebaitinator.commands plus the lowercased troll
        // name.
        val allowed = CommandManager.trolls
            .filter { sender.hasPermission("ragebaitinator.commands." + it.info.name.lowercase()) }

        if (specific == null) {
            // randomOrNull yields null when the sender may use no troll at all.
            val troll = allowed.randomOrNull()
            if (troll == null) {
                Chat.send(sender, Placeholders("commands.random.none", "%prefix% &cThere are no trolls you can use"))
                return
            }
            "suggestion"
                .placeholdersOr("%prefix% %c2%How about %c1%%troll%%c2%? %c3%%description%")
                .put("troll", troll.info.name)
                .put("description", troll.description)
                .also { Chat.send(sender, it) }
            troll.sendUsage(sender)
        } else {
            // Input was given but may still fail to resolve to players.
            val targets = args.getOrNull(target)
            if (targets == null) {
                Chat.send(sender, Main.language.playerNotFound.placeholders())
                return
            }
            val runnable = allowed.filter { it.runnable(targets) }
            val troll = runnable.randomOrNull()
            if (troll == null) {
                Chat.send(
                    sender,
                    Placeholders("commands.random.nothingToRun", "%prefix% &cThere is no troll that can be run on them without more arguments")
                )
                return
            }
            "running"
                .placeholdersOr("%prefix% %c2%Running %c1%%troll%")
                .put("troll", troll.info.name)
                .also { Chat.send(sender, it) }
            // Re-running through the server as the sender sends the troll through its own command
            // handling and permission checks. The original target text is passed unchanged, as in
            // "<label> <troll> <input>".
            Bukkit.dispatchCommand(sender, "$label ${troll.info.name} ${args.input(target)}")
        }
    }

    // Runnable only without required arguments besides the targets, and when no target is
    // immune, already affected, or failing one of the troll's conditions
    private fun BaseTroll.runnable(targets: List<RbPlayer>) =
        if (syntax.any { it.optional.not() && it.type != Targets::class })
            false
        else targets.all { player ->
            if (player.isImmune(this) || (this is BaseToggleTroll && hasPlayer(player)))
                false
            else {
                // A null condition set counts as no conditions, so the player passes; otherwise
                // every predicate must hold.
                conditions(player)?.list?.all { it.predicate } ?: true
            }
        }
}
