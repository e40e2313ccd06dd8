/*
 * Adapts an IItemHandlerModifiable to class_1263 so code written against class_1263 can read and
 * write the handler's slots. Slot count, reads, writes and validity checks all forward to the
 * wrapped handler. method_5444 yields 0, method_5443 yields false, and the rest of the class_1263
 * hooks do nothing.
 */
package dev.shadowsoffire.placebo.fabric.items.wrapper;

import dev.shadowsoffire.placebo.fabric.items.IItemHandlerModifiable;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * A vanilla container view over an item handler, for recipe matching.
 */
public class RecipeWrapper implements class_1263 {

    /**
     * The only state, so changes made through the wrapper land in the handler.
     */
    protected final IItemHandlerModifiable inv;

    public RecipeWrapper(IItemHandlerModifiable inv) {
        this.inv = inv;
    }

    @Override
    public int method_5439() {
        return this.inv.getSlots();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return this.inv.getStackInSlot(slot);
    }

    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = this.inv.getStackInSlot(slot);
        // An empty slot yields field_8037 untouched; otherwise method_7971(amount) runs on the
        // slot's stack, with no setStackInSlot call afterwards.
        return stack.method_7960() ? class_1799.field_8037 : stack.method_7971(amount);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        this.inv.setStackInSlot(slot, stack);
    }

    public class_1799 method_5441(int index) {
        class_1799 stack = this.method_5438(index);
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }
        else {
            // The slot is cleared before the stack that was in it is returned; an empty slot is
            // left alone.
            this.method_5447(index, class_1799.field_8037);
            return stack;
        }
    }

    public boolean method_5442() {
        // This stops at the first slot that is not method_7960, so a handler with zero slots
        // counts as empty.
        for (int i = 0; i < this.inv.getSlots(); i++)
            if (!this.inv.getStackInSlot(i).method_7960()) return false;
        return true;
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        return this.inv.isItemValid(slot, stack);
    }

    public void method_5448() {
        for (int i = 0; i < this.inv.getSlots(); i++)
            this.inv.setStackInSlot(i, class_1799.field_8037);
    }

    @Override
    public int method_5444() {
        // Fixed at 0 instead of being read from the handler.
        return 0;
    }

    @Override
    public void method_5431() {}

    public boolean method_5443(class_1657 player) {
        return false;
    }

    public void method_5435(class_1657 player) {}

    public void method_5432(class_1657 player) {}
}
