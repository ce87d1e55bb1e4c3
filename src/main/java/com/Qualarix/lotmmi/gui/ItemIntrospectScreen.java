/*
 * Client screen listing a glove's souls as text rows, with seven action buttons under each. The
 * constructor and update() store the server's lines and active index, buttons are rebuilt on
 * init() and update(), and render() draws the text. Each button sends one packet naming the soul's
 * index and the hand, and changes come back only through update().
 */
package com.Qualarix.lotmmi.gui;

import com.Qualarix.lotmmi.item.custom.CreepingHungerItem;
import com.Qualarix.lotmmi.network.ModPacketHandler;
import com.Qualarix.lotmmi.network.packets.toServer.ChooseGrazeAbilityPacket;
import com.Qualarix.lotmmi.network.packets.toServer.FeedReserveSoulPacket;
import com.Qualarix.lotmmi.network.packets.toServer.ReorderAbilityPacket;
import com.Qualarix.lotmmi.network.packets.toServer.SelectSoulPacket;
import com.Qualarix.lotmmi.network.packets.toServer.SpewSoulPacket;
import com.Qualarix.lotmmi.network.packets.toServer.ToggleAbilityPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// The souls held by a Creeping Hunger glove, one row each. Every button asks the
// server to act on the glove in hand; the server answers with a fresh snapshot
// that refreshes this screen through update().
public class ItemIntrospectScreen extends Screen {

    /**
     * Each row is 34 pixels tall: the text line at the row top and the buttons 11 pixels below it.
     */
    private static final int ROW_HEIGHT = 34;
    private static final int PANEL_WIDTH = 330;

    private static final int TITLE_COLOR = 0xFFE8C866;
    private static final int LABEL_COLOR = 0xFFC8A028;
    private static final int ACTIVE_COLOR = 0xFFD070FF;
    private static final int DIM_COLOR = 0xFF888888;

    private List<String> soulLines;
    /**
     * Index of the active soul. A value outside the list, such as -1, highlights no row and leaves
     * every Select button enabled.
     */
    private int active;
    /**
     * Tracks the row buttons so the next rebuild can remove exactly these widgets.
     */
    private final List<Button> rowButtons = new ArrayList<>();

    public ItemIntrospectScreen(List<String> soulLines, int active) {
        super(Component.literal("Creeping Hunger"));
        this.soulLines = soulLines;
        this.active = active;
    }

    /** Replaces the shown souls with a new snapshot from the server. */
    public void update(List<String> soulLines, int active) {
        this.soulLines = soulLines;
        this.active = active;
        buildRows();
    }

    @Override
    protected void init() {
        buildRows();
    }

    private int left() {
        return (this.width - PANEL_WIDTH) / 2;
    }

    private void buildRows() {
        // Removing the old buttons first matters on update(), which runs while the screen is open;
        // without it each refresh would add another set on top.
        for (Button b : rowButtons) removeWidget(b);
        rowButtons.clear();
        int n = soulLines.size();
        for (int i = 0; i < n; i++) {
            final int index = i;
            int x = left() + 8;
            // Row 0's buttons sit at y 41 and row 1's at 75, each 11 pixels below its text line.
            int y = 30 + i * ROW_HEIGHT + 11;
            // The index is captured when the button is built, but mainHand() runs inside the
            // lambda, so the hand is read at click time.
            addRow(Button.builder(Component.literal("Select"),
                    b -> send(new SelectSoulPacket(mainHand(), index))).bounds(x, y, 44, 18).build(), i != active,
                    "Make this soul the active one.");
            addRow(Button.builder(Component.literal("Ability"),
                    b -> send(new ChooseGrazeAbilityPacket(mainHand(), index))).bounds(x + 46, y, 44, 18).build(), true,
                    "Choose the next ability this soul can lend.");
            addRow(Button.builder(Component.literal("Toggle"),
                    b -> send(new ToggleAbilityPacket(mainHand(), index))).bounds(x + 92, y, 44, 18).build(), true,
                    "Enable or disable this soul's ability.");
            // Up is disabled on the first row and Down on the last, so a reorder never asks to
            // move past either end. With three souls, row 0 has only Down and row 2 only Up.
            addRow(Button.builder(Component.literal("Up"),
                    b -> send(new ReorderAbilityPacket(mainHand(), index, -1))).bounds(x + 138, y, 30, 18).build(), i > 0,
                    "Move this soul one place up.");
            addRow(Button.builder(Component.literal("Down"),
                    b -> send(new ReorderAbilityPacket(mainHand(), index, 1))).bounds(x + 170, y, 36, 18).build(), i < n - 1,
                    "Move this soul one place down.");
            addRow(Button.builder(Component.literal("Spew"),
                    b -> send(new SpewSoulPacket(mainHand(), index))).bounds(x + 208, y, 36, 18).build(), true,
                    "Release this soul.");
            addRow(Button.builder(Component.literal("Feed"),
                    b -> send(new FeedReserveSoulPacket(mainHand(), index))).bounds(x + 246, y, 36, 18).build(), true,
                    "Feed this soul to the glove. It is gone, and the glove's hunger is sated.");
        }
    }

    private void addRow(Button button, boolean enabled, String tooltip) {
        button.active = enabled;
        button.setTooltip(Tooltip.create(Component.literal(tooltip)));
        rowButtons.add(button);
        addRenderableWidget(button);
    }

    // The glove the packets act on: the main hand's if it holds one, else the off hand's.
    private boolean mainHand() {
        return minecraft == null || minecraft.player == null
                || minecraft.player.getMainHandItem().getItem() instanceof CreepingHungerItem;
    }

    private static void send(CustomPacketPayload packet) {
        ModPacketHandler.sendToServer(packet);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // The panel grows with the soul count but keeps at least one row, so an empty glove's
        // backdrop still reaches y 64 behind its message.
        g.fill(left(), 4, left() + PANEL_WIDTH, 30 + Math.max(1, soulLines.size()) * ROW_HEIGHT, 0xE0140A24);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, this.title, this.width / 2, 10, TITLE_COLOR);
        for (int i = 0; i < soulLines.size(); i++) {
            // The active row is prefixed with "> " and numbers start at 1, for example "> 2. " for
            // active index 1.
            String line = (i == active ? "> " : "") + (i + 1) + ". " + soulLines.get(i);
            // Text wider than the panel's inner 314 pixels is cut off rather than wrapped.
            g.drawString(font, font.plainSubstrByWidth(line, PANEL_WIDTH - 16), left() + 8, 30 + i * ROW_HEIGHT,
                    i == active ? ACTIVE_COLOR : LABEL_COLOR, false);
        }
        if (soulLines.isEmpty()) {
            g.drawCenteredString(font, Component.literal("The glove holds no souls yet"),
                    this.width / 2, 34, DIM_COLOR);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
