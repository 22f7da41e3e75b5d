/*
 * Describes command classes through an annotation that stays readable at runtime, giving each a
 * name, defaulted description, category, menu icon, removal events and a list of incompatible
 * names. The nested Category enum pairs a built-in display name, icon and blurb, and its computed
 * getters look up language-file overrides on each access, falling back to the built-in text.
 */
package sn.inpr.ragebaitinator.command.def

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

import org.bukkit.Material

import sn.inpr.ragebaitinator.Main

/**
 * Only classes can carry it, and RUNTIME retention keeps it available to reflection while the
 * plugin runs.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class CommandInfo(
    val name: String,
    val description: String = "No description",
    val category: Category = Category.MISC,
    val icon: Material = Material.BOOK,
    val removeOn: Array<RemoveOn> = [],
    val incompatible: Array<String> = []
) {
    enum class Category(val displayName: String, val icon: Material, val blurb: String) {
        EXPLOSIVES(
            "Explosives", Material.TNT,
            "Things that go boom."
        ),
        HAZARDS(
            "Mobs & Hazards", Material.ZOMBIE_HEAD,
            "Mobs, projectiles and other things out to get a player."
        ),
        WORLD(
            "Blocks & World", Material.GRASS_BLOCK,
            "Changes to the blocks and the world around a player."
        ),
        MOVEMENT(
            "Movement", Material.FEATHER,
            "Changes to how a player moves, falls and flies."
        ),
        INVENTORY(
            "Inventory & Items", Material.CHEST,
            "What a player carries, picks up and uses."
        ),
        COMBAT(
            "Combat", Material.IRON_SWORD,
            "Changes to how a player fights and takes hits."
        ),
        SURVIVAL(
            "Health & Hunger", Material.GOLDEN_APPLE,
            "Health, hunger, sleep and respawning."
        ),
        CHAT(
            "Chat & Commands", Material.OAK_SIGN,
            "Changes what a player says, and what happens when they say it."
        ),
        ILLUSIONS(
            "Illusions & Scares", Material.ENDER_EYE,
            "Things only the player sees, hears or feels."
        ),
        MISC(
            "Miscellaneous", Material.BARREL,
            "Everything else."
        );

        /**
         * Lowercases the constant name, so HAZARDS gives "hazards" and the lookup key
         * "categories.hazards.name", with "Mobs & Hazards" as the fallback.
         */
        val key get() = name.lowercase()
        val localName get() = Main.language.stringOr("categories.$key.name", displayName)
        val localDescription get() = Main.language.stringOr("categories.$key.description", blurb)
    }

    /**
     * The removeOn array defaults to empty, which lists neither event.
     */
    enum class RemoveOn {
        LOGOUT,
        DEATH
    }
}
