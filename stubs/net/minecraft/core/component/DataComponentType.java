// Stand-in for Minecraft 1.21.1 (the game): a typed item component, found by name when a stack is decoded.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record DataComponentType<T>(String name, StreamCodec<? super FriendlyByteBuf, T> codec) {

    static final Map<String, DataComponentType<?>> BY_NAME = new HashMap<>();

    public DataComponentType {
        BY_NAME.put(name, this);
    }

    public static DataComponentType<?> byName(String name) {
        return BY_NAME.get(name);
    }
}
