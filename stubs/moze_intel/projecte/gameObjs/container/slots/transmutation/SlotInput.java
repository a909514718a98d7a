// Stand-in for ProjectE: a transmutation table input slot (Klein stars and other items).
package moze_intel.projecte.gameObjs.container.slots.transmutation;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

public class SlotInput extends Slot {
    public SlotInput(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }
}
