/*
 * Gives typed access to the values BaseCommand.execute parsed, falling back to each parameter's
 * default, and keeps the raw text typed for each.
 */
package sn.inpr.ragebaitinator.command.def

/**
 * The parsed arguments of one command run, and the text typed for each.
 */
class Args(private val values: Map<Parameter<*>, Any?>, private val inputs: Map<Parameter<*>, String>) {

    /**
     * Throws when the value is absent and the parameter has no default.
     */
    operator fun <T : Any> get(parameter: Parameter<T>): T = getOrNull(parameter)!!

    /**
     * Null when left out, and for Targets that named no online player.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrNull(parameter: Parameter<T>): T? = values[parameter] as T? ?: parameter.default

    fun input(parameter: Parameter<*>): String? = inputs[parameter]
}
