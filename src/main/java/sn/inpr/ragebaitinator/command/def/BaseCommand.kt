/*
 * Base of every plugin command. It parses typed words into an Args along the subclass's syntax and
 * then calls process. It also builds language-keyed messages scoped to the command's name.
 * Subclasses declare parameters with required and param, implement process, and report a failed
 * setup through errPlaceholdersOr. That method sets the instance's failed flag, which
 * BaseToggleTroll resets before init and reads after it.
 */
package sn.inpr.ragebaitinator.command.def

import org.bukkit.command.Command
import org.bukkit.command.CommandSender

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.utility.Chat

/**
 * A `/ragebaitinator <name> ...` command, named by its [CommandInfo]. Messages are read from
 * `commands.<name>.<type>` in language.yml, with the code's text as the fallback.
 */
abstract class BaseCommand {
    /**
     * Read from the subclass's annotation at construction, so every subclass must carry
     * CommandInfo.
     */
    val info: CommandInfo = javaClass.getAnnotation(CommandInfo::class.java)
    /**
     * Position matters: the n-th typed word feeds the n-th parameter.
     */
    open val syntax: List<Parameter<*>> = emptyList()
    val description: String get() = info.description

    /**
     * Set by [errPlaceholdersOr], so the caller of an init can tell that it failed.
     */
    protected var failed = false

    abstract fun process(sender: CommandSender, command: Command, label: String, args: Args)

    open fun onReload() {}
    open fun onDisable() {}

    /**
     * Reads the typed words along [syntax] and runs [process]. Words past the syntax are ignored.
     */
    fun execute(sender: CommandSender, command: Command, label: String, words: List<String>) {
        val values = mutableMapOf<Parameter<*>, Any?>()
        val inputs = mutableMapOf<Parameter<*>, String>()
        // Example: with syntax [player, amount] and words [Steve], amount is missing; if it is
        // optional, process runs without it, otherwise the usage is sent.
        for ((index, parameter) in syntax.withIndex()) {
            val text = words.getOrNull(index)
            if (text == null) {
                if (parameter.optional) continue
                return sendUsage(sender)
            }
            // The raw text is kept even for a Targets argument that matched nobody, so the command
            // can still see what was typed.
            inputs[parameter] = text
            // An unknown player is not a usage error: the command answers playerNotFound.
            values[parameter] = if (parameter.type == Targets::class) Targets.parse(sender, text)
            else parameter.parse(text) ?: return sendUsage(sender)
        }
        process(sender, command, label, Args(values, inputs))
    }

    fun sendUsage(sender: CommandSender) {
        // The usage line lists every parameter's usage; for a required player and an optional
        // amount the syntax reads `<player> [amount]`.
        Placeholders("usage", "%prefix% %c2%Usage: %c1%/ragebaitinator %command% %syntax%\n%c3%%description%")
            .put("command", info.name)
            .put("syntax", syntax.joinToString(" ") { it.usage })
            .put("description", description)
            .also { Chat.send(sender, it) }
    }

    fun placeholders(text: String) = Placeholders(text)
    @JvmName("stringPlaceholders")
    fun String.placeholders() = Placeholders(this)

    /**
     * Looks up `commands.<name>.<type>`, and fills `%player%` with the target's name only when
     * target.bukkit is non-null.
     */
    fun placeholdersOr(type: String, fallback: String, target: RbPlayer? = null) =
        withPlayer(Placeholders("commands.${info.name}.$type", fallback), target)

    fun placeholdersOr(type: String, fallback: List<String>, target: RbPlayer? = null) =
        withPlayer(Placeholders("commands.${info.name}.$type", fallback), target)

    @JvmName("stringPlaceholdersOr")
    fun String.placeholdersOr(fallback: String, target: RbPlayer? = null) = placeholdersOr(this, fallback, target)
    @JvmName("stringPlaceholdersOr")
    fun String.placeholdersOr(fallback: List<String>, target: RbPlayer? = null) = placeholdersOr(this, fallback, target)

    /**
     * The message of a failed init.
     */
    fun errPlaceholdersOr(type: String, fallback: String, target: RbPlayer? = null): Placeholders {
        // Only set here; resetting it before each attempt is the caller's job.
        failed = true
        return placeholdersOr(type, fallback, target)
    }

    /**
     * Without a target, or when its bukkit player is null, the placeholders come back unchanged.
     */
    private fun withPlayer(placeholders: Placeholders, target: RbPlayer?) =
        target?.bukkit?.let { placeholders.put("player", it.name) } ?: placeholders

    /**
     * A required parameter that keeps Param's default name `player`, used for the targets
     * argument.
     */
    protected inline fun <reified T : Any> required() = Param(T::class)

    /**
     * A parameter is optional exactly when it has a default, so leaving it out yields that default
     * through Args.getOrNull.
     */
    protected inline fun <reified T : Any> param(
        name: String,
        description: String,
        default: T? = null,
        range: ClosedRange<*>? = null
    ) = Param(T::class, name, description, default != null, default = default, range = range)

    /**
     * Reads `commands.<name>.<key>` from the main configuration, with default as the fallback.
     */
    fun configBooleanOr(key: String, default: Boolean) =
        Main.configuration.booleanOr("commands.${info.name}.$key", default)
}
