// Stand-in for Fabric API: the slot an item storage is queried in.
package net.fabricmc.fabric.api.transfer.v1.context;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public interface ContainerItemContext {

    ItemVariant getItemVariant();

    long getAmount();

    long exchange(ItemVariant newVariant, long maxAmount, TransactionContext transaction);
}
