// Stand-in for Minecraft 1.21.1 (the game): the basic stream codecs.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {

    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);

    private ByteBufCodecs() {}

    /** A list of at most {@code max} elements; a longer one fails to encode or decode. */
    public static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int max) {
        return codec -> StreamCodec.of((buf, list) -> {
            buf.writeVarInt(checkSize(list.size(), max));
            list.forEach(value -> codec.encode(buf, value));
        }, buf -> {
            int size = checkSize(buf.readVarInt(), max);
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(codec.decode(buf));
            }
            return list;
        });
    }

    /**
     * Throws IllegalStateException where the game's codecs throw netty's DecoderException or
     * EncoderException.
     */
    private static int checkSize(int size, int max) {
        if (size > max) {
            throw new IllegalStateException(size + " elements exceeds the allowed maximum of " + max);
        }
        return size;
    }
}
