// Stand-in for NeoForge's loader (FML, Minecraft 1.21.1): what a mod's neoforge.mods.toml says of it.
package net.neoforged.neoforgespi.language;

public interface IModInfo {

    String getDisplayName();
}
