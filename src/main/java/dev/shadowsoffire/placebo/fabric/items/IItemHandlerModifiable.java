package dev.shadowsoffire.placebo.fabric.items;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

/**
 * The write side of Forge's {@code IItemHandlerModifiable}.
 */
public interface IItemHandlerModifiable extends IItemHandler {

    /**
     * Overrides the stack in the given slot.
     *
     * <p>
     * <strong>WARNING:</strong>
     * <p>
     * This method skips some of the validation performed by {@link #insertItem}, {@link #extractItem} such as {@link #getSlotLimit} and {@link #isItemValid}.
     * Modders should be aware that calling this method manually may allow invalid items into your inventory.
     *
     * @param slot The slot to set the stack in.
     * @param stack The stack to set it to.
     */
    void setStackInSlot(int slot, @Nonnull ItemStack stack);
}
