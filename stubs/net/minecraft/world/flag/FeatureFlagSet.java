// Stand-in for Minecraft 1.21.1 (the game): the enabled experimental features (the stand-in's items need none).
package net.minecraft.world.flag;

public final class FeatureFlagSet {

    public static final FeatureFlagSet DEFAULT = new FeatureFlagSet();

    private FeatureFlagSet() {}
}
