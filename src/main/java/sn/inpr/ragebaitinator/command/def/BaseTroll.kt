package sn.inpr.ragebaitinator.command.def

import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.getRb
import sn.inpr.ragebaitinator.utility.Chat

/**
 * Intended for troll commands that apply an effect to a [Targets].
 */
abstract class BaseTroll : BaseCommand() {
    /**
     * Every subclass's syntax should include this parameter, because process reads each required
     * parameter back as Targets.
     */
    protected val targetParam = required<Targets>()
    protected open val canUseMultiTarget = true
    override val syntax: List<Parameter<*>> = listOf(targetParam)

    /**
     * Keeps the target as the first parameter, ahead of any extra ones.
     */
    protected fun withTarget(vararg parameters: Parameter<*>): List<Parameter<*>> {
        return listOf(targetParam) + parameters
    }

    /**
     * Requirements a target must meet, or [init] won't be applied to it.
     */
    open fun conditions(target: RbPlayer): Conditions? = null
    fun conditions(target: Player) = conditions(getRb(target))

    /**
     * What the command does to a single target player.
     * @return Placeholders of the message to send, or null for no message.
     */
    open fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders? {
        return null
    }

    protected fun pass(sender: CommandSender, target: RbPlayer): Boolean {
        // Immunity is checked before conditions, so an immune player gets only the immune message.
        if (target.isImmune(this)) {
            val placeholders = placeholdersOr("immune", "%prefix% &c%player% is immune to %command%!", target)
                .put("command", info.name)
            Chat.send(sender, target, placeholders)
            return false
        }

        // Stops at the first false condition in insertion order, so only that one's text is sent.
        conditions(target)?.list?.firstOrNull { !it.predicate }?.run {
            val message = placeholdersOr("conditionsFail", "%prefix% &c%message%")
                .put("message", text)
            Chat.send(sender, target, message)
            return false
        }

        return true
    }

    override fun process(sender: CommandSender, command: Command, label: String, args: Args) {
        // Each required Param is cast to Targets; a missing value becomes null and ends the
        // command with playerNotFound.
        val all = syntax.filter { !it.optional }.filterIsInstance<Param<*>>()
            .map { args.getOrNull(it) as Targets? }

        if (all.any { it == null }) {
            return Chat.send(sender, placeholders(Main.language.playerNotFound))
        }

        val targets = all.filterNotNull()
        // Rejects the command before any immunity or condition check if any target list has more
        // than one player.
        if (!canUseMultiTarget && targets.any { it.size > 1 }) {
            return Chat.send(sender, Placeholders(Main.language.multiplePlayers))
        }

        // Players that are not immune and meet every condition
        val passed = targets.flatMap { t -> t.filter { p -> pass(sender, p) } }

        // Only players in the first Targets receive init, though pass has already sent failure
        // messages for players in every list.
        targets.first().forEach { player ->
            if (player !in passed) return@forEach
            // A null result from init sends nothing.
            val message = init(sender, player, args)
            if (message != null) Chat.send(sender, player, message)
        }
    }
}
