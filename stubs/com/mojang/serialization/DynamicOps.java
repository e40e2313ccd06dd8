// Stand-in for DataFixerUpper: the operations of a serialized format.
package com.mojang.serialization;

public interface DynamicOps<T> {}
