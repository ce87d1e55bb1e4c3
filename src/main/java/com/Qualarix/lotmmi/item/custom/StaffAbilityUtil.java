package com.Qualarix.lotmmi.item.custom;

import de.jakob.lotm.LOTMCraft;
import de.jakob.lotm.beyonders.abilities.core.Ability;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Casting the staff's remembered abilities, and the library/wheel view for the
 * introspect screen.
 */
public class StaffAbilityUtil {

    private static final Random RANDOM = new Random();

    public record IntrospectState(List<String> libraryIds,
                                  List<String> libraryLabels,
                                  List<String> wheelIds,
                                  List<String> wheelLabels) {}

    /** Casts an ability by id the way the scepter does. Returns false for an unknown id. */
    public static boolean cast(ServerLevel level, ServerPlayer player, String abilityId) {
        Ability ability = LOTMCraft.abilityHandler.getById(abilityId);
        if (ability == null) return false;
        ability.useAbility(level, player, true, false, true, false);
        return true;
    }

    /** Casts a random wheel entry and tells the player prefix + its label; false when the wheel is empty. */
    public static boolean castRandomWheelAbility(ServerLevel level, ServerPlayer player, ItemStack staff, String prefix) {
        List<String> wheel = StaffMemoryUtil.getWheel(staff);
        if (wheel.isEmpty()) return false;
        String id = wheel.get(RANDOM.nextInt(wheel.size()));
        if (!cast(level, player, id)) return false;
        player.displayClientMessage(Component.literal(prefix + label(id)).withStyle(ChatFormatting.LIGHT_PURPLE), true);
        return true;
    }

    public static IntrospectState buildIntrospectState(ItemStack staff) {
        List<String> library = StaffMemoryUtil.getLibrary(staff);
        List<String> wheel = StaffMemoryUtil.getWheel(staff);
        return new IntrospectState(library, labels(library), wheel, labels(wheel));
    }

    private static List<String> labels(List<String> ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            out.add(label(id));
        }
        return out;
    }

    // "wind_manipulation_ability" -> "Wind Manipulation"; also makes dimension ids readable
    static String label(String id) {
        String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        if (path.endsWith("_ability")) path = path.substring(0, path.length() - "_ability".length());
        return CreepingHungerItem.formatPathway(path);
    }
}
