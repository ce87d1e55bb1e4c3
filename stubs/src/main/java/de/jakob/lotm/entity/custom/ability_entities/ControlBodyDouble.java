// Stand-in for LOTMCraft: a body double standing in for a player, with the player's name, health and gear
package de.jakob.lotm.entity.custom.ability_entities;

import de.jakob.lotm.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public class ControlBodyDouble extends Mob {
    public ControlBodyDouble(EntityType<? extends ControlBodyDouble> type, Level level) {
        super(type, level);
    }

    public static ControlBodyDouble create(ServerLevel level, Player player, boolean dropsEquipment) {
        ControlBodyDouble body = new ControlBodyDouble(LOTMCraft.CONTROL_BODY_DOUBLE.get(), level);
        body.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        body.setCustomName(Component.literal(player.getName().getString()));
        body.getAttribute(Attributes.MAX_HEALTH).setBaseValue(player.getMaxHealth());
        body.setHealth(player.getHealth());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            body.setItemSlot(slot, player.getItemBySlot(slot).copy());
            if (!dropsEquipment) body.setDropChance(slot, 0.0F);
        }
        return body;
    }
}
