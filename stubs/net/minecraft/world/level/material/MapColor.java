// Stand-in for Minecraft 1.21.1 (the game): a block's colour on maps.
package net.minecraft.world.level.material;

public record MapColor(int col) {

    public static final MapColor STONE = new MapColor(0x707070);
}
