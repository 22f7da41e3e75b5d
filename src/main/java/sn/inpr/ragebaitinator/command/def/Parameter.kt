/*
 * Describes a command's parameters and turns typed text into values. parse handles Int, Double,
 * Boolean and String and returns null for a value outside range. Any other type, Targets among
 * them, parses to null here.
 */
package sn.inpr.ragebaitinator.command.def

import kotlin.reflect.KClass

/**
 * One argument of a command's syntax, read in order. An [optional] one left out takes [default];
 * a value outside [range] counts as not parsing, so the command answers with its usage.
 */
abstract class Parameter<T : Any>(
    val type: KClass<T>,
    val name: String,
    val description: String,
    val optional: Boolean,
    val default: T?,
    val range: ClosedRange<*>?
) {
    /**
     * Null when the text does not parse as [type]. Targets are parsed by the caller, since they
     * need the sender.
     */
    fun parse(text: String): T? {
        val value: Any? = when (type) {
            Int::class -> text.toIntOrNull()
            Double::class -> text.toDoubleOrNull()
            // The text is lowercased first, so `TRUE` and `False` parse, while anything other than
            // true or false is null.
            Boolean::class -> text.lowercase().toBooleanStrictOrNull()
            String::class -> text
            else -> null
        }
        @Suppress("UNCHECKED_CAST")
        if (value != null && range != null && !(range as ClosedRange<Comparable<Any>>).contains(value as Comparable<Any>)) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return value as T?
    }

    /**
     * An optional parameter shows as `[name]` and a required one as `<name>`.
     */
    val usage get() = if (optional) "[$name]" else "<$name>"
}

/**
 * A command's parameter: the players as `Param(Targets::class)`, any other through
 * [BaseCommand.param].
 */
open class Param<T : Any>(
    type: KClass<T>,
    name: String = "player",
    description: String = "",
    optional: Boolean = false,
    default: T? = null,
    range: ClosedRange<*>? = null
) : Parameter<T>(type, name, description, optional, default, range)

/**
 * An optional parameter with no default, so when it is left out Args.getOrNull gives null.
 */
class OptionalParam<T : Any>(type: KClass<T>) : Param<T>(type, optional = true)
