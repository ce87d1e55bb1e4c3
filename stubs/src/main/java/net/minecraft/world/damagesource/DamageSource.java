// Stand-in for Minecraft 1.21.1: what caused some damage (type id and causing entity)
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity causingEntity) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
    }

    public Entity getEntity() { return causingEntity; }

    public boolean bypassesInvulnerability() {
        return msgId.equals("genericKill") || msgId.equals("outOfWorld");
    }
}
