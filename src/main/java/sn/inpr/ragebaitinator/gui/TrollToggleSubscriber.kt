/*
 * By default a toggle schedules a later update of the menu; an implementer that is not a Menu
 * fails the cast.
 */
package sn.inpr.ragebaitinator.gui

import sn.inpr.ragebaitinator.gui.def.Menu

/**
 * For menus that show troll state: BaseToggleTroll calls [onTrollToggle] on every open one after
 * a player is added or removed.
 */
interface TrollToggleSubscriber {
    fun onTrollToggle() = (this as Menu).updateLater()
}
