// Stand-in for EMI's plugin loader and screen overlay: loads the plugins it is handed, answers for the open screen.
package dev.emi.emi.runtime;

import dev.emi.emi.api.*;
import dev.emi.emi.api.stack.EmiStackInteraction;
import dev.emi.emi.api.stack.EmiStackProvider;
import dev.emi.emi.api.widget.Bounds;
import java.util.*;
import net.minecraft.client.Minecraft;

public final class EmiLoader {
    private static final Map<Class<?>, List<EmiExclusionArea<?>>> areas = new HashMap<>();
    private static final Map<Class<?>, List<EmiStackProvider<?>>> providers = new HashMap<>();
    private static final EmiRegistry REGISTRY = new EmiRegistry() {
        public <T> void addExclusionArea(Class<T> clazz, EmiExclusionArea<T> area) {
            areas.computeIfAbsent(clazz, c -> new ArrayList<>()).add(area);
        }

        public <T> void addStackProvider(Class<T> clazz, EmiStackProvider<T> provider) {
            providers.computeIfAbsent(clazz, c -> new ArrayList<>()).add(provider);
        }
    };

    private EmiLoader() {}

    /** Drops earlier registrations and the search text, then lets each plugin register. */
    public static void load(EmiPlugin... plugins) {
        areas.clear();
        providers.clear();
        EmiApi.setSearchText("");
        for (EmiPlugin plugin : plugins) {
            plugin.register(REGISTRY);
        }
    }

    // What the nearest class, from the screen's own up, registered.
    private static List forScreen(Map<Class<?>, ? extends List<?>> map, Object screen) {
        for (Class<?> c = screen == null ? null : screen.getClass(); c != null; c = c.getSuperclass()) {
            if (map.containsKey(c)) {
                return map.get(c);
            }
        }
        return List.of();
    }

    /** The open screen's exclusion areas. */
    public static List<Bounds> exclusionAreas() {
        Object screen = Minecraft.getInstance().screen;
        List<Bounds> out = new ArrayList<>();
        for (EmiExclusionArea<Object> area : (List<EmiExclusionArea<Object>>) forScreen(areas, screen)) {
            area.addExclusionArea(screen, out::add);
        }
        return out;
    }

    /** The first stack the open screen's providers give at the point, or EMPTY. */
    public static EmiStackInteraction stackAt(int x, int y) {
        Object screen = Minecraft.getInstance().screen;
        for (EmiStackProvider<Object> provider : (List<EmiStackProvider<Object>>) forScreen(providers, screen)) {
            EmiStackInteraction found = provider.getStackAt(screen, x, y);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return EmiStackInteraction.EMPTY;
    }
}
