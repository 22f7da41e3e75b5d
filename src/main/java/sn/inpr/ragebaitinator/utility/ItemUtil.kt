/*
 * Sets a forced enchantment glint or a hidden tooltip on item meta, which callers must then set
 * back on the item.
 */
package sn.inpr.ragebaitinator.utility

import org.bukkit.inventory.meta.ItemMeta

object ItemUtil {
    fun makeGlow(meta: ItemMeta) = meta.setEnchantmentGlintOverride(true)
    fun hideTooltips(meta: ItemMeta) = meta.setHideTooltip(true)
}
