/*
 * Client screen for a scepter container that shows three tabs: followers, prayers and charm
 * creation. Each row button sends a packet to the server with the menu's main-hand flag and a
 * follower id, a prayer id or a charm index. The screen's own state is the current tab, the page,
 * and a pending two-click delete. Those plus the menu's sync version decide when refreshWidgets
 * tears down and rebuilds the per-row buttons. renderBg draws the row text for the same slice and
 * coordinates the buttons use, and containerTick polls for delete timeouts and new menu data.
 */
package com.Qualarix.lotmmi.gui;

import com.Qualarix.lotmmi.item.custom.CharmType;
import com.Qualarix.lotmmi.network.ModPacketHandler;
import com.Qualarix.lotmmi.network.packets.toServer.CreateCharmPacket;
import com.Qualarix.lotmmi.network.packets.toServer.FollowerActionPacket;
import com.Qualarix.lotmmi.network.packets.toServer.PrayerActionPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ScepterIntrospectScreen extends AbstractContainerScreen<ScepterIntrospectMenu> {

    private static final int ROW_HEIGHT = 22;
    private static final int ROWS_PER_PAGE = 6;
    private static final int TAB_WIDTH = 80;
    private static final int NAME_BOX_WIDTH = 104;
    private static final int PRAYER_BOX_WIDTH = 160;
    private static final int DELETE_CONFIRM_MILLIS = 3000;

    private static final int TITLE_COLOR = 0xFFE8C866;
    private static final int LABEL_COLOR = 0xFFC8A028;
    private static final int DIM_COLOR = 0xFF888888;

    /**
     * Tab order matches the three tab buttons laid out left to right in init.
     */
    private enum Tab { FOLLOWERS, PRAYERS, ENCHANT }

    private Tab tab = Tab.FOLLOWERS;
    private int page = 0;
    /**
     * Compared each tick with the menu's version; a difference means the lists changed and the
     * rows must be rebuilt.
     */
    private int lastSeenSyncVersion;

    /**
     * Follower armed by a first Del click; it stays armed only until the pendingDeleteUntil time,
     * in wall-clock milliseconds.
     */
    private UUID pendingDeleteId = null;
    private long pendingDeleteUntil = 0;

    /**
     * Only these buttons are removed on rebuild; the three tab buttons persist across refreshes.
     */
    private final List<Button> dynamicButtons = new ArrayList<>();
    private Button followersTabButton;
    private Button prayersTabButton;
    private Button enchantTabButton;

    public ScepterIntrospectScreen(ScepterIntrospectMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 322;
        int enchantRows = CharmType.values().length;
        // Header of 44 plus the taller of the paged list or the full charm list, plus a 28 footer
        // for the pager and hints. For example, with 8 charm types: max(6*22=132, 8*20=160) = 160,
        // so the height is 232.
        this.imageHeight = 44 + Math.max(ROWS_PER_PAGE * ROW_HEIGHT, enchantRows * 20) + 28;
        // Starting from the current version keeps the first tick from rebuilding rows it has not
        // yet seen change.
        this.lastSeenSyncVersion = menu.getSyncVersion();
    }

    @Override
    protected void init() {
        super.init();
        // Centers the panel using the fixed size chosen in the constructor; all later coordinates
        // are offsets from leftPos and topPos.
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        followersTabButton = Button.builder(Component.literal("Followers"),
                b -> switchTab(Tab.FOLLOWERS))
                .bounds(leftPos + 8, topPos + 20, TAB_WIDTH, 16).build();
        prayersTabButton = Button.builder(Component.literal("Prayers"),
                b -> switchTab(Tab.PRAYERS))
                .bounds(leftPos + 8 + TAB_WIDTH + 4, topPos + 20, TAB_WIDTH, 16).build();
        enchantTabButton = Button.builder(Component.literal("Enchant"),
                b -> switchTab(Tab.ENCHANT))
                .bounds(leftPos + 8 + (TAB_WIDTH + 4) * 2, topPos + 20, TAB_WIDTH, 16).build();
        // Tab buttons are added directly, not through addDynamic, so refreshWidgets never removes
        // them.
        addRenderableWidget(followersTabButton);
        addRenderableWidget(prayersTabButton);
        addRenderableWidget(enchantTabButton);

        // Builds the first set of rows and pager for the default tab.
        refreshWidgets();
    }

    /**
     * Resetting the page and the armed delete stops a page number or a "Sure?" state from one tab
     * leaking into another.
     */
    private void switchTab(Tab newTab) {
        this.tab = newTab;
        this.page = 0;
        this.pendingDeleteId = null;
        refreshWidgets();
    }

    private int currentListSize() {
        return switch (tab) {
            case FOLLOWERS -> menu.getFollowerNames().size();
            case PRAYERS -> menu.getPrayerNames().size();
            // Enchant shows every charm type at once, so reporting zero here keeps buildPager from
            // adding arrows on that tab.
            case ENCHANT -> 0;
        };
    }

    private void refreshWidgets() {
        for (Button b : dynamicButtons) removeWidget(b);
        dynamicButtons.clear();

        // Disabling the active tab's button is what marks which tab is shown.
        if (followersTabButton != null) followersTabButton.active = tab != Tab.FOLLOWERS;
        if (prayersTabButton != null) prayersTabButton.active = tab != Tab.PRAYERS;
        if (enchantTabButton != null) enchantTabButton.active = tab != Tab.ENCHANT;

        // Rows are built before the pager so both share the current page value.
        switch (tab) {
            case FOLLOWERS -> buildFollowerRows();
            case PRAYERS -> buildPrayerRows();
            case ENCHANT -> buildEnchantRows();
        }
        buildPager();
    }

    private void addDynamic(Button button) {
        dynamicButtons.add(button);
        addRenderableWidget(button);
    }

    private void buildPager() {
        int size = currentListSize();
        // Six or fewer entries fit on one page, so no arrows are drawn.
        if (size <= ROWS_PER_PAGE) return;
        // Last zero-based page. For example, 13 entries gives (13-1)/6 = 2, so pages 0 to 2 hold
        // 6, 6 and 1 rows.
        int maxPage = (size - 1) / ROWS_PER_PAGE;
        // Arrows sit in the footer at the bottom-right corner, clear of the rows above.
        int y = topPos + imageHeight - 22;
        Button prev = Button.builder(Component.literal("<"), b -> {
            page = Math.max(0, page - 1);
            refreshWidgets();
        }).bounds(leftPos + imageWidth - 52, y, 20, 16).build();
        prev.active = page > 0;
        addDynamic(prev);

        Button next = Button.builder(Component.literal(">"), b -> {
            page = Math.min(maxPage, page + 1);
            refreshWidgets();
        }).bounds(leftPos + imageWidth - 28, y, 20, 16).build();
        next.active = page < maxPage;
        addDynamic(next);
    }

    private void buildFollowerRows() {
        List<String> names = menu.getFollowerNames();
        List<Boolean> summoned = menu.getSummoned();
        List<Long> blessRemaining = menu.getBlessRemaining();
        List<Long> attackRemaining = menu.getAttackRemaining();
        // Slice for this page. For example, 8 names on page 1 gives start 6 and end 8, so two
        // rows.
        int start = page * ROWS_PER_PAGE;
        int end = Math.min(names.size(), start + ROWS_PER_PAGE);
        for (int i = start; i < end; i++) {
            final int rowIndex = i;
            int y = topPos + 44 + (i - start) * ROW_HEIGHT;
            // Buttons start after the name box: 8 + 104 + 4 = 116 pixels in from the panel edge.
            int x = leftPos + 8 + NAME_BOX_WIDTH + 4;
            int h = ROW_HEIGHT - 4;

            Button bless = Button.builder(Component.literal("Bless"), b -> sendFollowerAction(rowIndex, FollowerActionPacket.ACTION_BLESS))
                    .bounds(x, y, 48, h).build();
            // The cooldown lists are read with the same index as the names, so the menu must
            // supply them at the same length.
            bless.active = blessRemaining.get(rowIndex) <= 0;
            addDynamic(bless);

            Button attack = Button.builder(Component.literal("Attack"), b -> sendFollowerAction(rowIndex, FollowerActionPacket.ACTION_ATTACK))
                    .bounds(x + 51, y, 48, h).build();
            attack.active = attackRemaining.get(rowIndex) <= 0;
            addDynamic(attack);

            boolean isSummoned = summoned.get(rowIndex);
            Button summon = Button.builder(
                            Component.literal(isSummoned ? "Unsummon" : "Summon"),
                            b -> sendFollowerAction(rowIndex, FollowerActionPacket.ACTION_TOGGLE_SUMMON))
                    .bounds(x + 102, y, 58, h).build();
            // Unsummon stays available even when summoning is not allowed, so a summoned follower
            // can always be dismissed.
            summon.active = menu.canSummon() || isSummoned;
            addDynamic(summon);

            UUID id = menu.getFollowerIds().get(rowIndex);
            // The label shows "Sure?" only while this follower is armed and the window has not
            // passed.
            boolean confirming = id.equals(pendingDeleteId) && System.currentTimeMillis() < pendingDeleteUntil;
            Component deleteLabel = confirming
                    ? Component.literal("Sure?").withStyle(ChatFormatting.RED)
                    : Component.literal("Del").withStyle(ChatFormatting.RED);
            Button delete = Button.builder(deleteLabel, b -> onDeletePressed(rowIndex))
                    .bounds(x + 163, y, 34, h).build();
            delete.setTooltip(Tooltip.create(
                    Component.literal("Remove this follower. Click twice to confirm.")));
            addDynamic(delete);
        }
    }

    /**
     * The first click arms the follower for 3000 ms and rebuilds to show "Sure?". A second click
     * within that window sends the remove action and disarms. The id is looked up from the row
     * index at press time.
     */
    private void onDeletePressed(int rowIndex) {
        UUID id = menu.getFollowerIds().get(rowIndex);
        boolean confirming = id.equals(pendingDeleteId) && System.currentTimeMillis() < pendingDeleteUntil;
        if (confirming) {
            pendingDeleteId = null;
            ModPacketHandler.sendToServer(new FollowerActionPacket(menu.isMainHand(), id, FollowerActionPacket.ACTION_REMOVE));
            // No rebuild here; the row disappears when the server's change arrives and bumps the
            // sync version.
            return;
        }
        pendingDeleteId = id;
        pendingDeleteUntil = System.currentTimeMillis() + DELETE_CONFIRM_MILLIS;
        refreshWidgets();
    }

    private void buildPrayerRows() {
        List<String> names = menu.getPrayerNames();
        int start = page * ROWS_PER_PAGE;
        int end = Math.min(names.size(), start + ROWS_PER_PAGE);
        for (int i = start; i < end; i++) {
            final int rowIndex = i;
            int y = topPos + 44 + (i - start) * ROW_HEIGHT;
            // Prayer rows use a wider text box (160) for name, place and age, so their buttons
            // start at 172.
            int x = leftPos + 8 + PRAYER_BOX_WIDTH + 4;
            int h = ROW_HEIGHT - 4;

            Button gaze = Button.builder(Component.literal("Gaze"), b -> {
                        ModPacketHandler.sendToServer(new PrayerActionPacket(
                                menu.isMainHand(), menu.getPrayerIds().get(rowIndex),
                                PrayerActionPacket.ACTION_GAZE));
                        // The screen closes after a gaze request, since the player is moved to
                        // watch elsewhere.
                        onClose();
                    })
                    .bounds(x, y, 44, h).build();
            gaze.active = menu.canGaze();
            gaze.setTooltip(Tooltip.create(Component.literal(menu.canGaze()
                    ? "Gaze at the place this prayer was made. Your body stays behind and spirituality drains every second. Sneak and use the Scepter to return."
                    : "You can't gaze right now.")));
            addDynamic(gaze);

            Button answer = Button.builder(Component.literal("Answer"), b ->
                            ModPacketHandler.sendToServer(new PrayerActionPacket(
                                    menu.isMainHand(), menu.getPrayerIds().get(rowIndex),
                                    PrayerActionPacket.ACTION_ANSWER)))
                    .bounds(x + 47, y, 50, h).build();
            answer.setTooltip(Tooltip.create(Component.literal(
                    "Bless whoever prayed, if they are online, and end the prayer.")));
            addDynamic(answer);

            Button clear = Button.builder(Component.literal("Clear"), b ->
                            ModPacketHandler.sendToServer(new PrayerActionPacket(
                                    menu.isMainHand(), menu.getPrayerIds().get(rowIndex),
                                    PrayerActionPacket.ACTION_DISMISS)))
                    .bounds(x + 100, y, 40, h).build();
            addDynamic(clear);
        }
    }

    private void buildEnchantRows() {
        CharmType[] types = CharmType.values();
        for (int i = 0; i < types.length; i++) {
            final int index = i;
            CharmType type = types[i];
            Button button = Button.builder(Component.literal(type.displayName()), b -> {
                        // The packet carries the type's position in CharmType.values(), so the
                        // enum's order is what identifies the charm.
                        ModPacketHandler.sendToServer(new CreateCharmPacket(menu.isMainHand(), index));
                        onClose();
                    })
                    .bounds(leftPos + 10, topPos + 56 + i * 20, imageWidth - 20, 16).build();
            button.setTooltip(Tooltip.create(Component.literal(type.description())));
            addDynamic(button);
        }
    }

    /**
     * Resolves the follower's UUID at click time, so the server receives an id rather than a row
     * number.
     */
    private void sendFollowerAction(int rowIndex, int action) {
        UUID id = menu.getFollowerIds().get(rowIndex);
        ModPacketHandler.sendToServer(new FollowerActionPacket(menu.isMainHand(), id, action));
    }

    @Override
    protected void containerTick() {
        super.containerTick();

        boolean rebuild = false;
        // An expired confirmation needs a rebuild so the button label reverts from "Sure?" to
        // "Del".
        if (pendingDeleteId != null && System.currentTimeMillis() >= pendingDeleteUntil) {
            pendingDeleteId = null;
            rebuild = true;
        }
        if (menu.getSyncVersion() != lastSeenSyncVersion) {
            lastSeenSyncVersion = menu.getSyncVersion();
            // Clamps the page when the list shrinks. For example, with 7 followers on page 1,
            // removing one leaves 6, so maxPage = 5/6 = 0 and the page falls back to 0.
            int maxPage = Math.max(0, (currentListSize() - 1) / ROWS_PER_PAGE);
            if (page > maxPage) page = maxPage;
            rebuild = true;
        }
        if (rebuild) refreshWidgets();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Dims the whole screen, fills the panel, then draws one-pixel top and bottom borders.
        g.fill(0, 0, this.width, this.height, 0x90000000);
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xE0140A24);
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + 1, 0xFF6A4A9A);
        g.fill(leftPos, topPos + imageHeight - 1, leftPos + imageWidth, topPos + imageHeight, 0xFF6A4A9A);

        g.drawCenteredString(font, Component.literal("Sea God Scepter"),
                leftPos + imageWidth / 2, topPos + 6, TITLE_COLOR);

        switch (tab) {
            case FOLLOWERS -> renderFollowersTab(g);
            case PRAYERS -> renderPrayersTab(g);
            case ENCHANT -> renderEnchantTab(g);
        }
    }

    /**
     * Draws the text behind the buttons from buildFollowerRows, using the same slice and row y
     * formula, so the two must change together.
     */
    private void renderFollowersTab(GuiGraphics g) {
        List<String> names = menu.getFollowerNames();
        List<Long> blessRemaining = menu.getBlessRemaining();
        List<Long> attackRemaining = menu.getAttackRemaining();
        int start = page * ROWS_PER_PAGE;
        int end = Math.min(names.size(), start + ROWS_PER_PAGE);
        for (int i = start; i < end; i++) {
            int y = topPos + 44 + (i - start) * ROW_HEIGHT;
            g.fill(leftPos + 8, y, leftPos + 8 + NAME_BOX_WIDTH, y + ROW_HEIGHT - 4, 0xFF221836);
            g.drawString(font, font.plainSubstrByWidth(names.get(i), NAME_BOX_WIDTH - 8),
                    leftPos + 12, y + 4, LABEL_COLOR, false);
            if (blessRemaining.get(i) > 0 || attackRemaining.get(i) > 0) {
                // Only the longer of the two cooldowns is shown. For example, 400 and 1300 ticks
                // shows "1:05".
                String cd = formatCooldown(Math.max(blessRemaining.get(i), attackRemaining.get(i)));
                g.drawString(font, cd, leftPos + 12, y + 14, DIM_COLOR, false);
            }
        }
        // The empty message is centered near where the first row would be.
        if (names.isEmpty()) {
            g.drawCenteredString(font, Component.literal("No followers yet"),
                    leftPos + imageWidth / 2, topPos + 60, DIM_COLOR);
        }
        if (!menu.canSummon()) {
            g.drawString(font, "Enter your Sefirah Castle to summon",
                    leftPos + 8, topPos + imageHeight - 16, 0xFF886666, false);
        }
    }

    private void renderPrayersTab(GuiGraphics g) {
        List<String> names = menu.getPrayerNames();
        List<String> dimensions = menu.getPrayerDimensions();
        List<String> coords = menu.getPrayerCoords();
        List<Long> ages = menu.getPrayerAges();
        int start = page * ROWS_PER_PAGE;
        int end = Math.min(names.size(), start + ROWS_PER_PAGE);
        for (int i = start; i < end; i++) {
            int y = topPos + 44 + (i - start) * ROW_HEIGHT;
            g.fill(leftPos + 8, y, leftPos + 8 + PRAYER_BOX_WIDTH, y + ROW_HEIGHT - 4, 0xFF221836);
            // Leaves 90 pixels on the right of the name line for the right-aligned age.
            g.drawString(font, font.plainSubstrByWidth(names.get(i), PRAYER_BOX_WIDTH - 90),
                    leftPos + 12, y + 2, LABEL_COLOR, false);
            String where = dimensionLabel(dimensions.get(i)) + "  " + coords.get(i);
            g.drawString(font, font.plainSubstrByWidth(where, PRAYER_BOX_WIDTH - 14),
                    leftPos + 12, y + 11, DIM_COLOR, false);
            String age = formatAge(ages.get(i));
            // Right-aligns the age: x is the box's right edge, minus 4 padding, minus the text
            // width.
            g.drawString(font, age, leftPos + 8 + PRAYER_BOX_WIDTH - 4 - font.width(age),
                    y + 2, DIM_COLOR, false);
        }
        if (names.isEmpty()) {
            g.drawCenteredString(font, Component.literal("No one has prayed yet"),
                    leftPos + imageWidth / 2, topPos + 60, DIM_COLOR);
            g.drawCenteredString(font, Component.literal("Recite the five honorifics in chat, one line at a time"),
                    leftPos + imageWidth / 2, topPos + 74, 0xFF665A7A);
        }
        // The gaze hint is skipped on an empty list, where the honorifics hint already fills the
        // space.
        if (!names.isEmpty() && !menu.canGaze()) {
            g.drawString(font, "You can't gaze right now",
                    leftPos + 8, topPos + imageHeight - 16, 0xFF886666, false);
        }
    }

    private void renderEnchantTab(GuiGraphics g) {
        g.drawString(font, "Binds a charm into the item in your off hand",
                leftPos + 10, topPos + 40, DIM_COLOR, false);
        g.drawString(font, "Cost: " + menu.getCharmCost()
                        + " spirituality. Fades in about three months.",
                leftPos + 10, topPos + 48, 0xFF665A7A, false);
    }

    /**
     * Drops everything up to the first colon, splits on underscores and capitalizes each word. For
     * example, "minecraft:the_nether" becomes "The Nether". Empty pieces from doubled underscores
     * are skipped, so no extra spaces appear.
     */
    private static String dimensionLabel(String dimension) {
        String path = dimension.contains(":")
                ? dimension.substring(dimension.indexOf(':') + 1) : dimension;
        StringBuilder out = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }

    /**
     * Uses 20 ticks per second with truncating division at each step. For example, 90000 ticks is
     * 4500 s, which is 75 min, giving "1h ago".
     */
    private static String formatAge(long ticks) {
        long seconds = ticks / 20;
        if (seconds < 60) return seconds + "s ago";
        long minutes = seconds / 60;
        if (minutes < 60) return minutes + "m ago";
        return (minutes / 60) + "h ago";
    }

    /**
     * Minutes and zero-padded seconds. For example, 1300 ticks is 65 s, giving "1:05".
     */
    private String formatCooldown(long ticks) {
        long seconds = ticks / 20;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background goes down first; super.render then calls renderBg and draws the widgets
        // on top.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Left empty to suppress the default title and inventory labels; the title is drawn in
     * renderBg instead.
     */
    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
