// Stand-in for Minecraft 1.21.1 (the game): a registry of ids and their entries, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Supplier<T> fallback;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Supplier<T> fallback) {
        this.key = key;
        this.fallback = fallback;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Never frozen here: the game's registries refuse registration once frozen after loading,
     * which this accepts at any time.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        byValue.put(value, id);
        return value;
    }

    /** The entry, or the registry's default (air for items and blocks, else null). */
    public T get(ResourceLocation id) {
        T value = byId.get(id);
        return value != null ? value : fallback.get();
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }
}
