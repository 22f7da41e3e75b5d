package sn.inpr.ragebaitinator.command.def

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.type.RbPlayer

/**
 * Builds the requirements that must be met for the action to be applied.
 * [Condition]s can be fluently added inside the same builder. Helper methods
 * don't need to be used, conditions can be made up entirely as well.
 *
 * [Condition.defaultText] is the default message of why the condition can't be met,
 * but can be changed in the language file by its [Condition.key].
 */
class Conditions(val player: RbPlayer) {
    /**
     * Insertion order matters because pass reports the first false condition.
     */
    val list = mutableListOf<Condition>()

    /**
     * predicate is a Boolean worked out when the condition is added, not when it is checked.
     */
    data class Condition(
        private val defaultText: String,
        val key: String,
        val predicate: Boolean
    ) {
        // The language path is "condition." plus the key, e.g. "condition.dead".
        val text get() = Main.language.stringOr("condition.$key", defaultText)
    }

    /**
     * Returns this so conditions can be chained.
     */
    fun condition(defaultText: String, key: String, predicate: Boolean): Conditions {
        list += Condition(defaultText, key, predicate)
        return this
    }

    fun notDead() = condition(
        "This player must not be dead.", "dead",
        player.health > 0
    )

    fun notInVoid(threshold: Double = -2.0) = condition(
        "This player must not be in void.", "inVoid",
        !player.isInVoid(threshold)
    )
}
