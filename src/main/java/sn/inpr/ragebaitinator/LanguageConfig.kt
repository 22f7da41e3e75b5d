/*
 * Serves the plugin's message and colour strings from a language file. Each getter calls stringOr
 * on every access, so a reload changes later results. The values are raw text with & colour codes
 * and %prefix% placeholders; nothing here replaces them.
 */
package sn.inpr.ragebaitinator

/**
 * With no file name, nothing is loaded and no defaults are set, so every getter returns its inline
 * default.
 */
class LanguageConfig(fileName: String? = null) : Config(fileName) {

    val prefix
        get() = stringOr("prefix", "&4&lRB »")
    val primaryColor
        get() = stringOr("primaryColor", "&c")
    val secondaryColor
        get() = stringOr("secondaryColor", "&f")
    val tertiaryColor
        get() = stringOr("tertiaryColor", "&7")
    val commandNotFound
        get() = stringOr("commandNotFound", "%prefix% &cCommand not found")
    val noPermission
        get() = stringOr("noPermission", "%prefix% &cYou do not have permission to use this command")
    val mustBeAPlayer
        get() = stringOr("mustBeAPlayer", "%prefix% &cYou must be a player to use this command")
    val bothFalse
        get() = stringOr("bothFalse", "%prefix% &cBoth options cannot be false")
    /**
     * This reads the key noPlayersFound, so the YAML entry must use that name.
     */
    val playerNotFound
        get() = stringOr("noPlayersFound", "%prefix% &cPlayer(s) not found")
    val multiplePlayers
        get() = stringOr("multiplePlayers", "%prefix% &cYou can not use a selector that targets multiple players")
    val samePlayers
        get() = stringOr("samePlayers", "%prefix% &cThe two targeted players can not be the same")

}
