// Stand-in for Minecraft: an instance that can be checked against its type.
package net.minecraft.core;

public interface TypedInstance<T> {

    boolean is(T type);

    boolean is(Holder<T> type);
}
