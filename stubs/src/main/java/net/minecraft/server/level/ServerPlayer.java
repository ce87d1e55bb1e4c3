// Stand-in for Minecraft 1.21.1: a player on the server, with the host actions tests and the start drive it by
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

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

    /** Everything shown to this player (chat and action bar), as plain strings. */
    public List<String> getMessages() { return messages; }

    private void record(Component message) {
        String text = message.getString();
        messages.add(text);
        System.out.println("[" + getScoreboardName() + "] " + text);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { record(message); }

    @Override
    public void sendSystemMessage(Component message) { record(message); }

    /** Moves the player, posting PlayerChangedDimensionEvent when the level changes. */
    @Override
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ResourceKey<Level> from = level().dimension();
        super.teleportTo(target, x, y, z, yRot, xRot);
        if (from != target.dimension()) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, target.dimension()));
        }
    }

    /** The server menu from the provider, then the client screen built from the extra data. */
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

    /** The player's part of a server tick: PlayerTickEvent.Post, every stack's inventoryTick, cooldowns. */
    public void tickPlayer() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
        getInventory().tick();
        getCooldowns().tick();
    }

    /** Full health, no effects, at the spawn of the given level. */
    public void respawnAt(ServerLevel level) {
        revive();
        removeAllEffects();
        resetFallDistance();
        setDeltaMovement(0, 0, 0);
        BlockPos spawn = level.getSharedSpawnPos();
        teleportTo(level, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
    }

    // ---- host actions

    /** Says something in chat; false if a listener cancelled it. */
    public boolean chat(String text) {
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(this, text, Component.literal(text)));
        if (event.isCanceled()) return false;
        System.out.println("<" + getScoreboardName() + "> " + event.getMessage().getString());
        return true;
    }

    /** Right-click with the item in hand: RightClickItem, then Item.use; the resulting stack goes back in the hand. */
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

    /** Right-click on an entity: EntityInteract, then the held item's interactLivingEntity. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || !(target instanceof LivingEntity living)) return InteractionResult.PASS;
        return stack.interactLivingEntity(this, living, hand);
    }

    /** A melee attack: AttackEntityEvent, then the target is hurt by the player's attack damage. */
    public boolean attackEntity(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return false;
        return target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    public InteractionResult rightClickBlock(BlockPos pos, InteractionHand hand) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, pos, Direction.UP));
        return event.isCanceled() ? InteractionResult.FAIL : InteractionResult.PASS;
    }

    /** True unless a listener cancelled the click. */
    public boolean leftClickBlock(BlockPos pos) {
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(this, pos, Direction.UP)).isCanceled();
    }

    /** BlockEvent.BreakEvent, then the block turns to air; false if cancelled. */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level(), pos, state, this)).isCanceled()) return false;
        return level().removeBlock(pos, false);
    }

    /** Finishes using (eating) the item in hand: Item.finishUsingItem, then LivingEntityUseItemEvent.Finish. */
    public ItemStack finishUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        ItemStack before = stack.copy();
        ItemStack result = stack.finishUsingItem(level(), this);
        LivingEntityUseItemEvent.Finish event = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, before, 0, result));
        if (event.getResultStack() != stack) setItemInHand(hand, event.getResultStack());
        stopUsingItem();
        return event.getResultStack();
    }

    /** The tooltip as the game builds it: name, the item's lines, then ItemTooltipEvent. */
    public List<Component> tooltipOf(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        Item.TooltipContext context = Item.TooltipContext.of(level());
        stack.getItem().appendHoverText(stack, context, lines, TooltipFlag.NORMAL);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, this, lines, TooltipFlag.NORMAL, context));
        return lines;
    }
}
