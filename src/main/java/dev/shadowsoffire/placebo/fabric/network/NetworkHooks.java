/*
 * Opens a menu for a server player, writing extra data for the client side. Every openScreen
 * overload funnels into the Consumer overload. That overload wraps the provider in
 * ExtraDataProvider and hands it to method_17355. The wrapper writes the extra bytes and forwards
 * menu creation and the title to the wrapped provider.
 */
package dev.shadowsoffire.placebo.fabric.network;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;

public final class NetworkHooks {

    private NetworkHooks() {}

    public static void openScreen(class_3222 player, class_3908 provider) {
        // The writer adds nothing to the buffer.
        openScreen(player, provider, buf -> {});
    }

    public static void openScreen(class_3222 player, class_3908 provider, class_2338 pos) {
        // Only the position is written, through method_10807, so the client factory must read
        // exactly that.
        openScreen(player, provider, buf -> buf.method_10807(pos));
    }

    public static void openScreen(class_3222 player, class_3908 provider, Consumer<class_2540> extraDataWriter) {
        player.method_17355(new ExtraDataProvider(provider, extraDataWriter));
    }

    /**
     * Writes the extra data on the server and delegates the menu and title to the wrapped provider.
     */
    private record ExtraDataProvider(class_3908 delegate, Consumer<class_2540> writer) implements ExtendedScreenHandlerFactory {

        /**
         * The bytes the writer puts in buf are the whole extra data; the player argument is not
         * used.
         */
        public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
            this.writer.accept(buf);
        }

        @Override
        @Nullable
        public class_1703 createMenu(int windowId, class_1661 inventory, class_1657 player) {
            // This may be null, as the annotation allows; the delegate's result is passed through
            // unchanged.
            return this.delegate.createMenu(windowId, inventory, player);
        }

        @Override
        public class_2561 method_5476() {
            return this.delegate.method_5476();
        }
    }
}
