// Stand-in for LOTMCraft: the attachment types (one component of each per entity)
package de.jakob.lotm.attachments;

import net.neoforged.neoforge.attachment.*;
import net.neoforged.neoforge.registries.*;

public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "lotmcraft");

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<SanityComponent>> SANITY_COMPONENT =
            ATTACHMENT_TYPES.register("sanity_component", () -> AttachmentType.builder(SanityComponent::new).build());

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<LuckComponent>> LUCK_COMPONENT =
            ATTACHMENT_TYPES.register("luck_component", () -> AttachmentType.builder(LuckComponent::new).build());
}
