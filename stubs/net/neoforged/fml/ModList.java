// Stand-in for NeoForge's loader (FML, Minecraft 1.21.1): the installed mods, which the loader fills.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ModList {

    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    /** The loader's part: installs a mod. */
    public void add(ModContainer container) {
        mods.add(container);
    }

    public boolean isLoaded(String modId) {
        return getModContainerById(modId).isPresent();
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(mod -> mod.getModId().equals(modId)).findFirst();
    }
}
