// Stand-in for Mojang's DataFixerUpper (used by Minecraft 1.21.1): a codec; the stand-in game never serializes blocks, so it holds nothing.
package com.mojang.serialization;

public final class MapCodec<A> {
}
