package dev.shadowsoffire.placebo.fabric.items;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

/**
 * The read/extract side of Forge's {@code IItemHandler}.
 */
public interface IItemHandler {

    /**
     * Returns the number of slots available.
     */
    int getSlots();

    /**
     * Returns the {@link ItemStack} in the given slot. The result must not be modified.
     */
    @Nonnull
    ItemStack getStackInSlot(int slot);

    /**
     * Inserts a {@link ItemStack} into the given slot, and returns an {@link ItemStack} of what was left. The returned {@link ItemStack} can be safely modified
     * after.
     * 
     * @return {@link ItemStack#EMPTY} if all of the stack was accepted. An {@link ItemStack} of the remaining stack was not accepted.
     */
    @Nonnull
    ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate);

    /**
     * Extracts an {@link ItemStack} from the given slot. The returned {@link ItemStack} can be safely modified after.
     *
     * @param amount Amount to extract.
     * @param simulate If true, the extraction is only simulated.
     * @return {@link ItemStack#EMPTY} if nothing is extracted, otherwise an {@link ItemStack} of what was extracted.
     */
    @Nonnull
    ItemStack extractItem(int slot, int amount, boolean simulate);

    /**
     * Gets the slot limit for the given slot.
     */
    int getSlotLimit(int slot);

    /**
     * Determines whether a {@link ItemStack} is valid for the slot.
     */
    boolean isItemValid(int slot, @Nonnull ItemStack stack);
}
