// Stand-in for ProjectE: a transmutation table output slot; nothing can be placed into it.
package moze_intel.projecte.gameObjs.container.slots.transmutation;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Taking from it costs no EMC, unlike ProjectE's outputs.
 */
public class SlotOutput extends Slot {
    public SlotOutput(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }
}
