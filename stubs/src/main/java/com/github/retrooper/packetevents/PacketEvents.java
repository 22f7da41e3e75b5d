// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents;

public final class PacketEvents {
    /**
     * Created here, whereas the library's getAPI returns the instance given to setAPI.
     */
    private static final PacketEventsAPI API = new PacketEventsAPI();
    public static PacketEventsAPI getAPI() { return API; }
}
