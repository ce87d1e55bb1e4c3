// Stand-in for Minecraft 1.21.1: what caused some damage (type id, direct and causing entity)
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public String getMsgId() { return msgId; }
    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }

    public boolean bypassesInvulnerability() {
        return msgId.equals("genericKill") || msgId.equals("outOfWorld");
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
