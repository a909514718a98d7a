// Stand-in for Minecraft 1.21.1 (the game): the components a stack sets beyond its item's defaults.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Cannot record a removed component, unlike the game's patch.
 */
public record DataComponentPatch(Map<DataComponentType<?>, Object> map) {

    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

    public DataComponentPatch {
        map = Map.copyOf(map);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    /** The same patch without the components the predicate names. */
    public DataComponentPatch forget(Predicate<DataComponentType<?>> predicate) {
        Map<DataComponentType<?>, Object> kept = new LinkedHashMap<>(map);
        kept.keySet().removeIf(predicate);
        return new DataComponentPatch(kept);
    }
}
