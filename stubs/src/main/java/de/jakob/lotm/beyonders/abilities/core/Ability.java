// Stand-in for LOTMCraft: an ability; using it posts AbilityUseEvent, then AbilityUsedEvent
package de.jakob.lotm.beyonders.abilities.core;

import de.jakob.lotm.util.*;
import de.jakob.lotm.util.helper.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.common.*;

public class Ability {
    private final String id;
    private final String pathway;
    private final int sequence;

    public Ability(String id, String pathway, int sequence) {
        this.id = id;
        this.pathway = pathway;
        this.sequence = sequence;
    }

    public String getId() { return id; }
    public String getPathway() { return pathway; }
    public int getSequence() { return sequence; }

    public float getSpiritualityCost() {
        return (10 - sequence) * 10f;
    }

    public boolean useAbility(ServerLevel level, LivingEntity entity, boolean consumeSpirituality,
                              boolean hasToHaveAbility, boolean artifactScaled, boolean silent) {
        if (hasToHaveAbility && !meetsRequirements(entity, artifactScaled)) {
            if (!silent && entity instanceof Player player) {
                player.displayClientMessage(Component.literal("You can't use this ability."), true);
            }
            return false;
        }
        if (NeoForge.EVENT_BUS.post(new AbilityUseEvent(entity)).isCanceled()) return false;
        if (consumeSpirituality) BeyonderData.reduceSpirituality(entity, getSpiritualityCost());
        NeoForge.EVENT_BUS.post(new AbilityUsedEvent(level, entity.position(), this, entity));
        return true;
    }

    private boolean meetsRequirements(LivingEntity entity, boolean artifactScaled) {
        if (artifactScaled && AbilityUtil.hasArtifactScaling(entity)) {
            return pathway.equals(AbilityUtil.getArtifactPathway(entity))
                    && AbilityUtil.getArtifactSequence(entity) <= sequence;
        }
        return BeyonderData.isBeyonder(entity) && pathway.equals(BeyonderData.getPathway(entity))
                && BeyonderData.getSequence(entity) <= sequence;
    }
}
