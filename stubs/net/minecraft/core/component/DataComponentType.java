// Stand-in for Minecraft: the type of a data component.
package net.minecraft.core.component;

public final class DataComponentType<T> {

    private DataComponentType() {}

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static final class Builder<T> {

        public DataComponentType<T> build() {
            return new DataComponentType<>();
        }
    }
}
