// Stand-in for Minecraft 1.21.1 (the game): the item components the stand-in knows.
package net.minecraft.core.component;

import net.minecraft.network.codec.ByteBufCodecs;

public final class DataComponents {

    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("minecraft:damage", ByteBufCodecs.VAR_INT);

    private DataComponents() {}
}
