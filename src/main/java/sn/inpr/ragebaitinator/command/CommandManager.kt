/*
 * Holds every registered command and sends the plugin's main command to the right one.
 * registerCommands must run before any command arrives; until then the trolls and toggleTrolls
 * views, which filter the shared list anew on each read, are empty. onCommand matches the first
 * word against each command's info name, ignoring case, checks that command's permission node and
 * hands the remaining words to its execute.
 */
package sn.inpr.ragebaitinator.command

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.command.def.BaseCommand
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.BaseTroll
import sn.inpr.ragebaitinator.command.impl.main.Info
import sn.inpr.ragebaitinator.command.impl.main.Pardon
import sn.inpr.ragebaitinator.command.impl.main.Random
import sn.inpr.ragebaitinator.command.impl.main.Reload
import sn.inpr.ragebaitinator.command.impl.toggletroll.*
import sn.inpr.ragebaitinator.gui.impl.PlayersMenu
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.utility.Chat

/**
 * Routes `/ragebaitinator <name> ...` to the command of that name.
 */
object CommandManager : CommandExecutor {
    /**
     * Filled by registerCommands; its order is kept by the filtered views below and so by the
     * order of trolls in the browser.
     */
    val commands = mutableListOf<BaseCommand>()
    /**
     * Computed anew from commands on every read; nothing is cached.
     */
    val trolls get() = commands.filterIsInstance<BaseTroll>()
    val toggleTrolls get() = commands.filterIsInstance<BaseToggleTroll>()

    fun registerCommands() {
        // Appends to commands; these instances are the only ones that dispatch and the menus ever
        // reach.
        commands += listOf(
            Info(), Pardon(), Random(), Reload(),
            AlienHand(), Annoy(), Anorexia(), BoomDrop(), BoomEat(), BoomElytra(), BoomFirework(),
            BoomHit(), BoomPickup(), BoomPlace(), Brittle(), BucketSwap(), Erroneous(), Exorcist(),
            Fall(), MobMask(), Mock(), NoFirework(), NoHeal(), NoPickup(), NoRespawn(), NoTotem(),
            Oink(), Vampire(), Velocity(), Void(), Wanderhand(), Yell()
        )
    }

    /**
     * With no arguments a player gets the players menu.
     */
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {
        // With no words a player gets the menu, and any other sender, such as the console, gets
        // mustBeAPlayer.
        if (args.isEmpty()) {
            if (sender is Player) PlayersMenu(sender).open()
            else Chat.send(sender, Placeholders(Main.language.mustBeAPlayer))
            return true
        }
        // The first match wins, and the case of the typed name does not matter: a first word
        // `YELL` finds a command whose info name is `yell`.
        val found = commands.find { it.info.name.equals(args[0], ignoreCase = true) }
        when {
            found == null -> Chat.send(sender, Placeholders(Main.language.commandNotFound))
            // The node is built from the command's own info name, not from the typed casing.
            !sender.hasPermission("ragebaitinator.commands.${found.info.name}") ->
                Chat.send(sender, Placeholders(Main.language.noPermission))
            else -> found.execute(sender, command, label, args.drop(1))
        }
        // Always true, so the server never prints a plugin.yml usage; usage errors come from the
        // commands themselves.
        return true
    }
}
