/*
 * Chat trolls implement transform. The chat handler replaces a trolled player's message with its
 * result and leaves the messages of everyone else alone.
 */
package sn.inpr.ragebaitinator.command.def.common

import org.bukkit.entity.Player
import org.bukkit.event.player.AsyncPlayerChatEvent

import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.listeners.AsyncPlayerChatSubscriber

/**
 * Rewrites what a trolled player says in chat.
 */
abstract class BaseChatTroll : BaseToggleTroll(), AsyncPlayerChatSubscriber {

    abstract fun transform(player: Player, message: String): String

    override fun onAsyncPlayerChat(event: AsyncPlayerChatEvent) {
        // The event is the asynchronous chat event, so transform can be called off the main
        // thread.
        if (hasPlayer(event.player)) event.message = transform(event.player, event.message)
    }
}
