// Stand-in for NeoForge 21.1: the registered payloads, and their trip through a real netty buffer
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.*;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.client.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.network.handling.*;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new LinkedHashMap<>();

    static synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {
        if (PAYLOADS.containsKey(type.id())) throw new IllegalStateException("Duplicate payload registration " + type.id());
        PAYLOADS.put(type.id(), new Entry<>(codec, handler, toServer));
    }

    public static synchronized List<String> payloadIds() {
        return PAYLOADS.keySet().stream().map(ResourceLocation::toString).toList();
    }

    public static void sendToServer(Player sender, CustomPacketPayload payload) {
        deliver(payload, true, sender);
    }

    public static void sendToClient(Player target, CustomPacketPayload payload) {
        // The handler runs only when the target is the in-process client's own player; for any
        // other player the payload is still encoded and decoded, then dropped.
        deliver(payload, false, target == Minecraft.getInstance().player ? target : null);
    }

    private static void deliver(CustomPacketPayload payload, boolean toServer, Player player) {
        Entry<?> entry;
        synchronized (NetworkRegistry.class) {
            entry = PAYLOADS.get(payload.type().id());
        }
        if (entry == null || entry.toServer != toServer)
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the " + (toServer ? "server" : "client"));
        entry.deliver(payload, player);
    }

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toServer) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player player) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            T decoded = codec.decode(buf);
            if (buf.readableBytes() > 0)
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
            if (player != null) handler.handle(decoded, new Context(player));
        }
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // The task runs at once on the calling thread, whereas NeoForge queues it on the main
            // thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
