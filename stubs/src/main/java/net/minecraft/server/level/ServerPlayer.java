// Stand-in for Minecraft 1.21.1: a player on the server, with the host actions tests and the start drive it by
package net.minecraft.server.level;

import io.netty.buffer.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.level.*;
import net.neoforged.neoforge.event.tick.*;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final List<String> messages = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public List<String> getMessages() { return messages; }

    /**
     * Messages are stored in a list and printed, not sent to a client, and the action-bar flag is
     * dropped.
     */
    private void record(Component message) {
        String text = message.getString();
        messages.add(text);
        System.out.println("[" + getScoreboardName() + "] " + text);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { record(message); }

    @Override
    public void sendSystemMessage(Component message) { record(message); }

    @Override
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ResourceKey<Level> from = level().dimension();
        super.teleportTo(target, x, y, z, yRot, xRot);
        if (from != target.dimension()) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, target.dimension()));
        }
    }

    /**
     * The screen opens in the same process, while vanilla closes any open container, sends an
     * open-screen packet and posts PlayerContainerEvent.Open; this does none of those.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        MenuScreens.openFromServer(menu.getType(), containerCounter, provider.getDisplayName(), buf);
        return OptionalInt.of(containerCounter);
    }

    public void tickPlayer() {
        // Only the Post event is posted, while NeoForge also posts PlayerTickEvent.Pre before the
        // player ticks.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
        getInventory().tick();
        getCooldowns().tick();
    }

    public void respawnAt(ServerLevel level) {
        revive();
        removeAllEffects();
        resetFallDistance();
        setDeltaMovement(0, 0, 0);
        BlockPos spawn = level.getSharedSpawnPos();
        teleportTo(level, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
    }

    public boolean chat(String text) {
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(this, text, Component.literal(text)));
        if (event.isCanceled()) return false;
        // The message is only printed, while vanilla broadcasts it to every player.
        System.out.println("<" + getScoreboardName() + "> " + event.getMessage().getString());
        return true;
    }

    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> result = stack.use(level(), this, hand);
        ItemStack after = result.getObject();
        if (after != stack || after.isEmpty()) setItemInHand(hand, after.isEmpty() ? ItemStack.EMPTY : after);
        return result.getResult();
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || !(target instanceof LivingEntity living)) return InteractionResult.PASS;
        return stack.interactLivingEntity(this, living, hand);
    }

    public boolean attackEntity(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this)).isCanceled()) return false;
        // Damage is the bare attack attribute, without vanilla's attack-strength scaling, critical
        // hits or enchantment bonus.
        return target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    public InteractionResult rightClickBlock(BlockPos pos, InteractionHand hand) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand));
        return event.isCanceled() ? InteractionResult.FAIL : InteractionResult.PASS;
    }

    public boolean leftClickBlock(BlockPos pos) {
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(this)).isCanceled();
    }

    public boolean breakBlock(BlockPos pos) {
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this)).isCanceled()) return false;
        return level().removeBlock(pos, false);
    }

    public ItemStack finishUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        ItemStack before = stack.copy();
        ItemStack result = stack.finishUsingItem(level(), this);
        LivingEntityUseItemEvent.Finish event = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, before, result));
        if (event.getResultStack() != stack) setItemInHand(hand, event.getResultStack());
        stopUsingItem();
        return event.getResultStack();
    }

    public List<Component> tooltipOf(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        Item.TooltipContext context = Item.TooltipContext.of(level());
        stack.getItem().appendHoverText(stack, context, lines, TooltipFlag.NORMAL);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, this, lines));
        return lines;
    }
}
