package dev.shadowsoffire.placebo.fabric.network.codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class NeoForgeStreamCodecs {

    private NeoForgeStreamCodecs() {}

    /**
     * A {@link StreamCodec} for an arbitrary enum, written as the constant's ordinal.
     */
    public static <T extends Enum<T>> StreamCodec<FriendlyByteBuf, T> enumCodec(Class<T> enumClass) {
        // Constants are read once, so the ordinal-to-value lookup needs no reflection per decode.
        T[] values = enumClass.getEnumConstants();
        // Ordinals depend on declaration order, so reordering constants changes the wire format.
        // An out-of-range ordinal throws ArrayIndexOutOfBoundsException.
        return StreamCodec.of((buf, value) -> buf.writeVarInt(value.ordinal()),
            buf -> values[buf.readVarInt()]);
    }
}
