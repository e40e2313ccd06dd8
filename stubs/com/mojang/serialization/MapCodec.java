// Stand-in for DataFixerUpper: a codec of a map-shaped value.
package com.mojang.serialization;

public abstract class MapCodec<A> {}
