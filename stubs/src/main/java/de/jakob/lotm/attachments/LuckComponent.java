// Stand-in for LOTMCraft: an entity's luck, a signed amount
package de.jakob.lotm.attachments;

public class LuckComponent {
    private int luck;

    public int getLuck() {
        return luck;
    }

    public void addLuck(int amount) {
        luck += amount;
    }
}
