// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.component.builtin.item.ItemSwingAnimation;
import com.github.retrooper.packetevents.protocol.player.InteractionHand;
import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Server;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerSwingAnimation extends PacketWrapper<WrapperPlayServerSwingAnimation> {
    private final int entityId;
    private final InteractionHand hand;
    private final ItemSwingAnimation animation;
    public WrapperPlayServerSwingAnimation(int entityId, InteractionHand hand, ItemSwingAnimation animation) { super(Server.SWING_ANIMATION); this.entityId = entityId; this.hand = hand; this.animation = animation; }
    public int getEntityId() { return entityId; }
    public InteractionHand getHand() { return hand; }
    public ItemSwingAnimation getAnimation() { return animation; }
}
