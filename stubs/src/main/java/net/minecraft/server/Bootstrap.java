// Stand-in for Minecraft 1.21.1: loads the vanilla constant classes once, so they sit in BuiltInRegistries
package net.minecraft.server;

public final class Bootstrap {
    private static final String[] OWN = {"net.minecraft.core.component.DataComponents", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.entity.EntityType"};
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        try {
            // Only class loading happens here, while Minecraft's bootstrap also initializes much
            // else.
            for (String name : OWN) Class.forName(name, true, Bootstrap.class.getClassLoader());
            Class.forName("net.minecraft.world.item.Items", true, Bootstrap.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
