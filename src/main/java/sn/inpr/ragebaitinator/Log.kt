/*
 * Prints a console line prefixed with the plugin's name, turning `&` colour codes into ANSI and
 * resetting the colour at the end.
 */
package sn.inpr.ragebaitinator

import sn.inpr.ragebaitinator.utility.AnsiUtil

object Log {
    /**
     * Prints to the console, `&` colours turned to ANSI.
     */
    fun info(message: String) = println(AnsiUtil.translateAltColorCode('&', "[${Main.plugin.name}] $message&r"))
}
