/*
 * Client screen for the staff, filled only by the two server sync packets: one brings the library
 * and wheel lists, the other the teleport slot texts. Every update and page turn clamps the pages
 * and, once the screen is shown, clears the widgets and reruns init() to rebuild all buttons from
 * current state. Buttons never change local data. They send ability or slot action packets naming
 * the hand, and the server's next sync shows the result.
 */
package com.Qualarix.lotmmi.gui;

import com.Qualarix.lotmmi.item.custom.StaffOfStarsItem;
import com.Qualarix.lotmmi.item.custom.StaffTeleportUtil;
import com.Qualarix.lotmmi.network.ModPacketHandler;
import com.Qualarix.lotmmi.network.packets.toClient.SyncStaffIntrospectPacket;
import com.Qualarix.lotmmi.network.packets.toClient.SyncStaffTeleportPacket;
import com.Qualarix.lotmmi.network.packets.toServer.StaffAbilityActionPacket;
import com.Qualarix.lotmmi.network.packets.toServer.StaffSlotActionPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The staff's introspect screen: the library of witnessed abilities (add to / remove from
 * the wheel), the wheel (move up/down; the first entry is cast on use), the three teleport
 * slots (save/go/clear) and the two Adrift realms. Refreshed by the server's sync packets.
 */
public class StaffIntrospectScreen extends Screen {

    private static final int PANEL_WIDTH = 360;
    private static final int PANEL_HEIGHT = 250;
    private static final int ROW_HEIGHT = 18;
    private static final int ROWS_PER_PAGE = 6;
    private static final int LIST_TOP = 32;
    private static final int WHEEL_X = 186;
    private static final int SLOTS_TOP = 170;

    private static final int TITLE_COLOR = 0xFFE8C866;
    private static final int LABEL_COLOR = 0xFFC8A028;
    private static final int DIM_COLOR = 0xFF888888;

    /**
     * Empty until the first sync, so a screen shown before any packet displays its empty-list
     * messages and no ability buttons.
     */
    private List<String> libraryIds = List.of();
    private List<String> libraryLabels = List.of();
    private List<String> wheelIds = List.of();
    private List<String> wheelLabels = List.of();
    private List<String> slotDetails = List.of();

    private int libraryPage = 0;
    private int wheelPage = 0;
    /**
     * Panel origin, computed in init() from the window size; the render methods rely on init()
     * having run first.
     */
    private int left;
    private int top;

    public StaffIntrospectScreen() {
        super(Component.literal("Staff of the Stars"));
    }

    public void update(SyncStaffIntrospectPacket packet) {
        libraryIds = packet.libraryIds();
        libraryLabels = packet.libraryLabels();
        wheelIds = packet.wheelIds();
        wheelLabels = packet.wheelLabels();
        refresh();
    }

    public void update(SyncStaffTeleportPacket packet) {
        slotDetails = packet.slotDetails();
        refresh();
    }

    private void refresh() {
        // A shrinking list could leave the page past its end. Clamping pulls it back, for example
        // from page 2 to page 1 when the wheel drops to 9 entries.
        libraryPage = Math.min(libraryPage, maxPage(libraryIds.size()));
        wheelPage = Math.min(wheelPage, maxPage(wheelIds.size()));
        if (minecraft == null) return; // not shown yet: init() builds the widgets
        // Clearing all widgets before init() keeps a single set of buttons; without it every
        // refresh would stack duplicates.
        clearWidgets();
        init();
    }

    private static int maxPage(int size) {
        // Pages are zero-based with six rows each: 1 to 6 entries give page 0 and 7 to 12 give
        // page 1. An empty list gives (0-1)/6, which truncates to 0.
        return Math.max(0, (size - 1) / ROWS_PER_PAGE);
    }

    /**
     * Row 0 sits 32 pixels below the panel top and each row adds 18. Row 6, just past a full page,
     * is where the pager buttons go.
     */
    private int rowY(int row) {
        return top + LIST_TOP + row * ROW_HEIGHT;
    }

    @Override
    protected void init() {
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;
        int h = ROW_HEIGHT - 2;

        int start = libraryPage * ROWS_PER_PAGE;
        for (int i = start; i < Math.min(libraryIds.size(), start + ROWS_PER_PAGE); i++) {
            String id = libraryIds.get(i);
            // Decided when the button is built, so the label and the action it sends match the
            // wheel as of the last sync.
            boolean inWheel = wheelIds.contains(id);
            addRenderableWidget(Button.builder(Component.literal(inWheel ? "Remove" : "Add"),
                            b -> sendAbility(id, inWheel ? StaffAbilityActionPacket.ACTION_REMOVE
                                    : StaffAbilityActionPacket.ACTION_ADD))
                    .bounds(left + 128, rowY(i - start), 50, h).build());
        }
        addPager(left + 8, libraryIds.size(), true);

        start = wheelPage * ROWS_PER_PAGE;
        for (int i = start; i < Math.min(wheelIds.size(), start + ROWS_PER_PAGE); i++) {
            String id = wheelIds.get(i);
            Button up = Button.builder(Component.literal("Up"),
                            b -> sendAbility(id, StaffAbilityActionPacket.ACTION_UP))
                    .bounds(left + WHEEL_X + 112, rowY(i - start), 28, h).build();
            // Up is disabled only for the first entry of the whole wheel and Down only for the
            // last, not per page. The sixth row of page 0 can therefore still move down into page
            // 1.
            up.active = i > 0;
            addRenderableWidget(up);
            Button down = Button.builder(Component.literal("Down"),
                            b -> sendAbility(id, StaffAbilityActionPacket.ACTION_DOWN))
                    .bounds(left + WHEEL_X + 142, rowY(i - start), 28, h).build();
            down.active = i < wheelIds.size() - 1;
            addRenderableWidget(down);
        }
        addPager(left + WHEEL_X, wheelIds.size(), false);

        // Slot buttons are built for every slot index, however many slot detail lines have
        // arrived.
        for (int i = 0; i < StaffTeleportUtil.SLOT_COUNT; i++) {
            int slot = i;
            int y = top + SLOTS_TOP + i * ROW_HEIGHT;
            addRenderableWidget(Button.builder(Component.literal("Save"),
                    b -> sendSlot(slot, StaffSlotActionPacket.ACTION_SAVE)).bounds(left + 212, y, 44, h).build());
            addRenderableWidget(Button.builder(Component.literal("Go"),
                    b -> sendSlot(slot, StaffSlotActionPacket.ACTION_TELEPORT)).bounds(left + 258, y, 44, h).build());
            addRenderableWidget(Button.builder(Component.literal("Clear"),
                    b -> sendSlot(slot, StaffSlotActionPacket.ACTION_CLEAR)).bounds(left + 304, y, 48, h).build());
        }

        int y = top + SLOTS_TOP + StaffTeleportUtil.SLOT_COUNT * ROW_HEIGHT + 4;
        // The realm buttons also go through the slot packet, always with slot index 0.
        Button spirit = Button.builder(Component.literal("Spirit World"),
                b -> sendSlot(0, StaffSlotActionPacket.ACTION_SPIRIT_WORLD)).bounds(left + 8, y, 120, h).build();
        spirit.setTooltip(Tooltip.create(Component.literal("Drift into the Spirit World.")));
        addRenderableWidget(spirit);
        Button cosmos = Button.builder(Component.literal("Cosmos"),
                b -> sendSlot(0, StaffSlotActionPacket.ACTION_COSMOS)).bounds(left + 132, y, 120, h).build();
        cosmos.setTooltip(Tooltip.create(Component.literal("Be cast out into the Cosmos.")));
        addRenderableWidget(cosmos);
    }

    private void addPager(int x, int size, boolean library) {
        // A list that fits on one page gets no pager at all.
        if (size <= ROWS_PER_PAGE) return;
        int page = library ? libraryPage : wheelPage;
        int y = rowY(ROWS_PER_PAGE);
        Button prev = Button.builder(Component.literal("<"), b -> turnPage(library, -1))
                .bounds(x, y, 20, 14).build();
        prev.active = page > 0;
        addRenderableWidget(prev);
        Button next = Button.builder(Component.literal(">"), b -> turnPage(library, 1))
                .bounds(x + 24, y, 20, 14).build();
        // For 13 entries maxPage is 2, so ">" is active on pages 0 and 1 and greyed out on page 2.
        next.active = page < maxPage(size);
        addRenderableWidget(next);
    }

    private void turnPage(boolean library, int delta) {
        if (library) libraryPage += delta;
        else wheelPage += delta;
        // Turning a page rebuilds the widgets because the buttons shown depend on the page.
        refresh();
    }

    // The staff in the main hand, else the off hand, as the Introspect key picks it.
    private boolean mainHand() {
        // True when no client player exists; otherwise false sends the action for the off hand.
        return minecraft == null || minecraft.player == null
                || minecraft.player.getMainHandItem().getItem() instanceof StaffOfStarsItem;
    }

    private void sendAbility(String abilityId, int action) {
        ModPacketHandler.sendToServer(new StaffAbilityActionPacket(mainHand(), abilityId, action));
    }

    private void sendSlot(int slot, int action) {
        ModPacketHandler.sendToServer(new StaffSlotActionPacket(mainHand(), slot, action));
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // Dark translucent panel with a one-pixel line along the top and bottom edges.
        g.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xE0140A24);
        g.fill(left, top, left + PANEL_WIDTH, top + 1, 0xFF6A4A9A);
        g.fill(left, top + PANEL_HEIGHT - 1, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xFF6A4A9A);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, left + PANEL_WIDTH / 2, top + 6, TITLE_COLOR);
        g.drawString(font, "Library", left + 8, top + 20, TITLE_COLOR, false);
        g.drawString(font, "Wheel", left + WHEEL_X, top + 20, TITLE_COLOR, false);

        int start = libraryPage * ROWS_PER_PAGE;
        // Labels are paged with the same start as the buttons in init(), so the label and id lists
        // must match in length and order.
        for (int i = start; i < Math.min(libraryLabels.size(), start + ROWS_PER_PAGE); i++) {
            g.drawString(font, font.plainSubstrByWidth(libraryLabels.get(i), 116),
                    left + 8, rowY(i - start) + 4, LABEL_COLOR, false);
        }
        if (libraryLabels.isEmpty()) {
            g.drawString(font, "No abilities witnessed yet", left + 8, rowY(0) + 4, DIM_COLOR, false);
        }

        start = wheelPage * ROWS_PER_PAGE;
        for (int i = start; i < Math.min(wheelLabels.size(), start + ROWS_PER_PAGE); i++) {
            // Wheel entries keep their overall number across pages, so the first row of page 1
            // reads "7. ".
            g.drawString(font, font.plainSubstrByWidth((i + 1) + ". " + wheelLabels.get(i), 108),
                    left + WHEEL_X, rowY(i - start) + 4, LABEL_COLOR, false);
        }
        if (wheelLabels.isEmpty()) {
            g.drawString(font, "The wheel is empty", left + WHEEL_X, rowY(0) + 4, DIM_COLOR, false);
        }

        g.drawString(font, "Teleport", left + 8, top + SLOTS_TOP - 11, TITLE_COLOR, false);
        // One slot text is drawn per detail the sync sent, each on the row beside its slot
        // buttons.
        for (int i = 0; i < slotDetails.size(); i++) {
            g.drawString(font, font.plainSubstrByWidth(slotDetails.get(i), 200),
                    left + 8, top + SLOTS_TOP + i * ROW_HEIGHT + 4, LABEL_COLOR, false);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
