// Stand-in for ProjectE: the burn slot: a stack placed here becomes EMC and is learned.
package moze_intel.projecte.gameObjs.container.slots.transmutation;

import java.math.BigInteger;
import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotConsume extends Slot {
    private final TransmutationInventory inv;

    public SlotConsume(TransmutationInventory inv, Container container, int index, int x, int y) {
        super(container, index, x, y);
        this.inv = inv;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return IEMCProxy.INSTANCE.hasValue(stack);
    }

    @Override
    public void set(ItemStack stack) {
        // The slot stays empty: the stack is burnt as it is placed.
        if (!stack.isEmpty()) {
            // Only the item's value times the count is added, while ProjectE also adds the EMC
            // stored in items that hold it.
            long value = IEMCProxy.INSTANCE.getValue(ItemInfo.fromStack(stack));
            inv.addEmc(BigInteger.valueOf(value).multiply(BigInteger.valueOf(stack.getCount())));
            inv.handleKnowledge(stack);
        }
    }
}
