/*
 * Sets up the mod's network channel: one registration call binds each custom packet type to its
 * stream codec and handler, split into packets the client sends to the server and packets the
 * server sends to the client. The register method must run during NeoForge's payload registration
 * event, before any of these packets is sent. The helper at the end sends a packet from the client
 * over its current connection.
 */
package com.Qualarix.lotmmi.network;

import com.Qualarix.lotmmi.network.packets.toClient.SyncItemIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toClient.SyncScepterIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toClient.SyncStaffIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toClient.SyncStaffTeleportPacket;
import com.Qualarix.lotmmi.network.packets.toServer.ChooseGrazeAbilityPacket;
import com.Qualarix.lotmmi.network.packets.toServer.CreateCharmPacket;
import com.Qualarix.lotmmi.network.packets.toServer.CycleSoulPacket;
import com.Qualarix.lotmmi.network.packets.toServer.FeedReserveSoulPacket;
import com.Qualarix.lotmmi.network.packets.toServer.FollowerActionPacket;
import com.Qualarix.lotmmi.network.packets.toServer.OpenItemIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toServer.OpenScepterIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toServer.OpenStaffIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toServer.PrayerActionPacket;
import com.Qualarix.lotmmi.network.packets.toServer.ReorderAbilityPacket;
import com.Qualarix.lotmmi.network.packets.toServer.SelectSoulPacket;
import com.Qualarix.lotmmi.network.packets.toServer.SpewSoulPacket;
import com.Qualarix.lotmmi.network.packets.toServer.StaffAbilityActionPacket;
import com.Qualarix.lotmmi.network.packets.toServer.StaffSlotActionPacket;
import com.Qualarix.lotmmi.network.packets.toServer.ToggleAbilityPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers all LotMMI packets under this mod's own ID and protocol version.
 */
public class ModPacketHandler {

    /**
     * Both sides register their payloads under this version string, and NeoForge compares it
     * between client and server, so a change to any packet's fields or codec needs a new value
     * here.
     */
    private static final String PROTOCOL_VERSION = "8";

    public static void register(RegisterPayloadHandlersEvent event) {
        // All payloads below are registered under the "lotmmi" namespace with the version above.
        PayloadRegistrar registrar = event.registrar("lotmmi").versioned(PROTOCOL_VERSION);

        // playToServer entries are decoded and handled on the server after a client sends them, so
        // their handlers must treat the contents as client-supplied input.
        registrar.playToServer(SpewSoulPacket.TYPE, SpewSoulPacket.STREAM_CODEC, SpewSoulPacket::handle);
        registrar.playToServer(FeedReserveSoulPacket.TYPE, FeedReserveSoulPacket.STREAM_CODEC, FeedReserveSoulPacket::handle);
        registrar.playToServer(ChooseGrazeAbilityPacket.TYPE, ChooseGrazeAbilityPacket.STREAM_CODEC, ChooseGrazeAbilityPacket::handle);
        registrar.playToServer(ReorderAbilityPacket.TYPE, ReorderAbilityPacket.STREAM_CODEC, ReorderAbilityPacket::handle);
        registrar.playToServer(ToggleAbilityPacket.TYPE, ToggleAbilityPacket.STREAM_CODEC, ToggleAbilityPacket::handle);
        // playToClient entries go the other way: the server sends them and their handlers run on
        // the client, typically to sync screen or item state.
        registrar.playToClient(SyncScepterIntrospectPacket.TYPE, SyncScepterIntrospectPacket.STREAM_CODEC, SyncScepterIntrospectPacket::handle);
        registrar.playToServer(CreateCharmPacket.TYPE, CreateCharmPacket.STREAM_CODEC, CreateCharmPacket::handle);
        registrar.playToServer(FollowerActionPacket.TYPE, FollowerActionPacket.STREAM_CODEC, FollowerActionPacket::handle);
        registrar.playToServer(PrayerActionPacket.TYPE, PrayerActionPacket.STREAM_CODEC, PrayerActionPacket::handle);
        registrar.playToServer(SelectSoulPacket.TYPE, SelectSoulPacket.STREAM_CODEC, SelectSoulPacket::handle);
        registrar.playToServer(CycleSoulPacket.TYPE, CycleSoulPacket.STREAM_CODEC, CycleSoulPacket::handle);
        registrar.playToServer(OpenItemIntrospectPacket.TYPE, OpenItemIntrospectPacket.STREAM_CODEC, OpenItemIntrospectPacket::handle);
        registrar.playToServer(OpenScepterIntrospectPacket.TYPE, OpenScepterIntrospectPacket.STREAM_CODEC, OpenScepterIntrospectPacket::handle);
        registrar.playToClient(SyncItemIntrospectPacket.TYPE, SyncItemIntrospectPacket.STREAM_CODEC, SyncItemIntrospectPacket::handle);
        registrar.playToClient(SyncStaffIntrospectPacket.TYPE, SyncStaffIntrospectPacket.STREAM_CODEC, SyncStaffIntrospectPacket::handle);
        registrar.playToClient(SyncStaffTeleportPacket.TYPE, SyncStaffTeleportPacket.STREAM_CODEC, SyncStaffTeleportPacket::handle);
        // A packet type not registered here cannot be sent over this channel, so new packets need
        // a line in this method.
        registrar.playToServer(OpenStaffIntrospectPacket.TYPE, OpenStaffIntrospectPacket.STREAM_CODEC, OpenStaffIntrospectPacket::handle);
        registrar.playToServer(StaffAbilityActionPacket.TYPE, StaffAbilityActionPacket.STREAM_CODEC, StaffAbilityActionPacket::handle);
        registrar.playToServer(StaffSlotActionPacket.TYPE, StaffSlotActionPacket.STREAM_CODEC, StaffSlotActionPacket::handle);
    }

    /**
     * Only usable on the client, since it goes through the client game instance and its current
     * server connection; the payload must be one of the playToServer types registered above.
     */
    public static void sendToServer(CustomPacketPayload packet) {
        Minecraft.getInstance().getConnection().send(packet);
    }
}
