// Stand-in for Minecraft: a block, with its block item made beside it.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {

    private final Item item = new Item(new Item.Properties());
    private final BlockState defaultState = new BlockState(this);

    public BlockState defaultBlockState() {
        return this.defaultState;
    }

    @Override
    public Item asItem() {
        return this.item;
    }
}
