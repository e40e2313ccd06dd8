package dev.shadowsoffire.placebo.fabric.menu;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1703;
import net.minecraft.class_3917;

public final class IForgeMenuType {

    private IForgeMenuType() {}

    /**
     * Creates a menu type whose screen-opening packet carries extra data for the client-side factory.
     */
    public static <T extends class_1703> class_3917<T> create(IContainerFactory<T> factory) {
        // The factory is wrapped by method reference so Fabric's extended type sends the extra
        // opening data to it.
        return new ExtendedScreenHandlerType<>(factory::create);
    }
}
