/*
 * forwards each uncancelled packetevents send and receive event, at high listener priority, to
 * every registered command that implements the matching subscriber interface.
 */
package sn.inpr.ragebaitinator.listeners

import com.github.retrooper.packetevents.event.PacketListenerAbstract
import com.github.retrooper.packetevents.event.PacketListenerPriority
import com.github.retrooper.packetevents.event.PacketReceiveEvent
import com.github.retrooper.packetevents.event.PacketSendEvent
import sn.inpr.ragebaitinator.command.CommandManager

// packet events
class PacketListener : PacketListenerAbstract(PacketListenerPriority.HIGH) {

    override fun onPacketSend(event: PacketSendEvent?) {
        // null or already cancelled events stop here; a subscriber that cancels the event does not
        // stop the subscribers after it in this loop.
        if (event == null || event.isCancelled) return

        CommandManager.commands
            .filterIsInstance<PacketEventSendSubscriber>()
            .forEach { it.onPacketSend(event) }
    }

    override fun onPacketReceive(event: PacketReceiveEvent?) {
        if (event == null || event.isCancelled) return

        CommandManager.commands
            .filterIsInstance<PacketEventReceiveSubscriber>()
            .forEach { it.onPacketReceive(event) }
    }
}
