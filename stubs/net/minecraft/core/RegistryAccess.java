// Stand-in for Minecraft 1.21.1 (the game): the registry lookups that recipes assemble with; the stand-in's recipes need none.
package net.minecraft.core;

public final class RegistryAccess {

    public static final RegistryAccess EMPTY = new RegistryAccess();

    private RegistryAccess() {}
}
