// Stand-in for ProjectE: the unlearn slot: the item placed here is forgotten (and stays there to take back).
package moze_intel.projecte.gameObjs.container.slots.transmutation;

import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotUnlearn extends Slot {
    private final TransmutationInventory inv;

    public SlotUnlearn(TransmutationInventory inv, Container container, int index, int x, int y) {
        super(container, index, x, y);
        this.inv = inv;
    }

    @Override
    public void set(ItemStack stack) {
        super.set(stack);
        if (!stack.isEmpty()) {
            inv.handleUnlearn(stack);
        }
    }
}
