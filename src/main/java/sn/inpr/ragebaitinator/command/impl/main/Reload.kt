/*
 * Implements the reload subcommand. It reloads the configuration and language, then calls onReload
 * on every registered command. The whole block is timed with TimeUtil.timeTask, and the elapsed
 * nanoseconds are reported as seconds.
 */
package sn.inpr.ragebaitinator.command.impl.main

import org.bukkit.command.Command
import org.bukkit.command.CommandSender

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseCommand
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.utility.Chat
import sn.inpr.ragebaitinator.utility.TimeUtil

@CommandInfo("reload", "Reloads the configs")
class Reload : BaseCommand() {
	override fun process(sender: CommandSender, command: Command, label: String, args: Args) {

		// Configuration and language reload first, so each command's onReload sees the new values.
		val time = TimeUtil.timeTask {
			Main.configuration.reload()
			Main.language.reload()
			CommandManager.commands.forEach(BaseCommand::onReload)
		}

		"success".placeholdersOr("%prefix% %c2%Configs reloaded in %c1%%time%")
			.put("time", TimeUtil.formatNanoInSeconds(time))
			.also { Chat.send(sender, it) }
	}
}
