/*
 * Reasons passed to removePlayer and onRemovePlayer; DISABLED also skips the menu refresh.
 */
package sn.inpr.ragebaitinator.command.def

/**
 * Why a player left a toggle troll.
 */
enum class RemoveReason {
    TOGGLED,
    TRIGGERED,
    LOGOUT,
    DEATH,
    PARDONED,
    DISABLED
}
