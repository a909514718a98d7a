// Stand-in for ProjectE: the transmutation table's lock slot, holding one item.
package moze_intel.projecte.gameObjs.container.slots.transmutation;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

public class SlotLock extends Slot {
    public SlotLock(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }
}
