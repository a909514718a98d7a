// Stand-in for NeoForge's loader (FML, Minecraft 1.21.1): one loaded mod, its configs and extension points.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {

    private final String modId;
    private final String displayName;
    private final Path configDir;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId, String displayName, Path configDir) {
        this.modId = modId;
        this.displayName = displayName;
        this.configDir = configDir;
    }

    public String getModId() {
        return modId;
    }

    public IModInfo getModInfo() {
        return () -> displayName;
    }

    /** Loads the config from its file in config/, as <modid>-<type>.toml, writing the defaults when there is none. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        // Every type, SERVER included, is loaded from this folder at once; in NeoForge server
        // configs load per world from its serverconfig folder.
        ModConfig config = new ModConfig(type, spec, configDir.resolve(modId + "-" + type.name().toLowerCase() + ".toml"));
        spec.load(config.file());
        configs.add(config);
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }
}
