/*
 * Unit checks of the colour, text, location and time helpers, plus two checks on players, each
 * with a concrete input and output.
 */
package sn.inpr.ragebaitinator.utility

import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.event.block.Action
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.util.Vector
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import sn.inpr.ragebaitinator.TestServer
import sn.inpr.ragebaitinator.type.rb
import standin.StandInServer

class UtilityTest {
    @Test
    fun hexifyTurnsCodesToSectionForm() {
        // "&c" becomes "§c". "&#FF8000" becomes "§x" followed by each hex digit with its own "§",
        // in lower case. "&L" is lowered to "§l", and "&z" is no code, so it stays as written.
        assertEquals("§cHi §x§f§f§8§0§0§0x §lb &z", HexUtil.hexifyAndColorCode("&cHi &#FF8000x &Lb &z"))
    }

    @Test
    fun ansiGivesTruecolorAndLegacyEscapes() {
        // FF8000 gives the 24-bit escape 38;2;255;128;0, and the legacy "&c" maps to 91.
        assertEquals("\u001b[38;2;255;128;0mx\u001b[91my", AnsiUtil.translateAltColorCode('&', "&#FF8000x&cy"))
    }

    @Test
    fun mockAlternatesOverLettersOnly() {
        assertEquals("iMiTaTiOn Is", TextTransform.mock("imitation is"))
    }

    @Test
    fun pigLatinMovesLeadingConsonants() {
        assertEquals("Ig-pay Atin-lay", TextTransform.pigLatin("Pig Latin"))
        // A word that starts with a vowel just gets "-way". Punctuation stays where it was, after
        // the moved part.
        assertEquals("apple-way, ing-stray!", TextTransform.pigLatin("apple, string!"))
    }

    @Test
    fun splitAtLengthWrapsAtWords() {
        // The width limit of 5 excludes the prefix: "aa bb" exactly fits, and a word longer than 5
        // gets a line of its own without being broken.
        assertEquals(listOf("> aa bb", "> cc", "> dddddddddd", "> e"), TextTransform.splitAtLength("aa bb cc dddddddddd e", 5, "> "))
    }

    @Test
    fun chunkifyFloorsNegativeCoordinates() {
        // Each axis is divided by 16 and floored: −16.5 gives −1.03 and then −2, −0.5 gives −1,
        // and 37 gives 2.31 and then 2.
        assertEquals(Vector(-2, -1, 2), LocationUtil.chunkify(Vector(-16.5, -0.5, 37.0)))
    }

    @Test
    fun formatNanoWrapsSecondsAtAMinute() {
        // 90 000 000 000 ns is 90 s, which is shown as 1m 30s.
        assertEquals("1m 30s", TimeUtil.formatNano(90_000_000_000))
    }

    @Test
    fun inVoidIsBelowTheHeightLimitPlusThreshold() {
        val p = TestServer.join()
        val at = { y: Double -> p.teleport(Location(StandInServer.world, 0.5, y, 0.5)) }
        at(LocationUtil.downHeightLimit - 2.0)
        // At exactly limit − 2.0 the player is not yet in the void for a threshold of −2.0, so the
        // position must be strictly below limit + threshold. With a threshold of 0 it already
        // counts.
        assertFalse(PlayerUtil.inVoid(p, -2.0))
        assertTrue(p.rb.isInVoid(0.0))
        at(LocationUtil.downHeightLimit - 2.5)
        assertTrue(PlayerUtil.inVoid(p, -2.0))
    }

    @Test
    fun fireworkBoostNeedsGlidingRocketAndRightClick() {
        val p = TestServer.join()
        val boost = { a: Action, m: Material -> PlayerUtil.isFireworkBoost(PlayerInteractEvent(p, a, ItemStack(m))) }
        // Without gliding, even a right-click with a rocket is no boost.
        assertFalse(boost(Action.RIGHT_CLICK_AIR, Material.FIREWORK_ROCKET))
        p.isGliding = true
        assertTrue(boost(Action.RIGHT_CLICK_AIR, Material.FIREWORK_ROCKET))
        assertTrue(boost(Action.RIGHT_CLICK_BLOCK, Material.FIREWORK_ROCKET))
        assertFalse(boost(Action.LEFT_CLICK_AIR, Material.FIREWORK_ROCKET))
        assertFalse(boost(Action.RIGHT_CLICK_AIR, Material.BREAD))
    }
}
