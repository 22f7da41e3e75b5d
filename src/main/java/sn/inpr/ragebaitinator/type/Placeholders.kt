/*
 * fills %key% tokens in a language string from a map seeded with the prefix, plugin info and
 * colours plus values added through put; unknown tokens stay as written.
 */
package sn.inpr.ragebaitinator.type

import sn.inpr.ragebaitinator.Main

class Placeholders(
    val original: String
) {
    constructor(
        key: String,
        default: String
    ) : this(
        Main.language.stringOr(key, default)
    )
    constructor(
        key: String,
        default: List<String>
    ) : this(
        Main.language.stringOr(key, default)
    )

    private val placeholders = mutableMapOf<String, String>().apply {
        put("prefix",  Main.language.prefix)
        put("version", Main.plugin.description.version)
        put("plugin",  Main.plugin.description.name)
        put("c1",      Main.language.primaryColor)
        put("c2",      Main.language.secondaryColor)
        put("c3",      Main.language.tertiaryColor)
    }

    companion object {
        /**
         * "%prefix% 50% done" replaces only %prefix%, as the lone % has no closing one.
         */
        private val placeholdersRegex = "%([^%]+)%".toRegex()
    }

    fun put(key: String, value: String): Placeholders = this.apply {
        placeholders[key] = value
    }

    fun put(key: String, value: Any): Placeholders = put(key, value.toString())

    /**
     * substitutes on every call, so puts made after one toString show in the next.
     */
    override fun toString() = placeholdersRegex.replace(original) { match ->
        placeholders[match.groupValues[1]] ?: match.value
    }
}
