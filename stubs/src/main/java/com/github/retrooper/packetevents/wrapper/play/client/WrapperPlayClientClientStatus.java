// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class WrapperPlayClientClientStatus extends PacketWrapper<WrapperPlayClientClientStatus> {
    private Action action;
    public WrapperPlayClientClientStatus(Action action) { super(PacketType.Play.Client.CLIENT_STATUS); this.action = action; }
    public WrapperPlayClientClientStatus(PacketReceiveEvent event) {
        super(PacketType.Play.Client.CLIENT_STATUS);
        // Copies fields from the replaced wrapper through rewrap; PacketEvents decodes them from
        // the packet bytes.
        action = event.rewrap(this).action;
    }
    public Action getAction() { return action; }

    public enum Action { PERFORM_RESPAWN, REQUEST_STATS }
}
