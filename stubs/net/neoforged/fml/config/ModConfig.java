// Stand-in for NeoForge's loader (FML, Minecraft 1.21.1): a registered config and the file that holds it.
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, Path file) {

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
