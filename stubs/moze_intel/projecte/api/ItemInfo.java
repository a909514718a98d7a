// Stand-in for ProjectE: an item with its component changes, the key of EMC values and knowledge.
package moze_intel.projecte.api;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemInfo(Item item, DataComponentPatch patch) {
    public static ItemInfo fromStack(ItemStack stack) {
        return new ItemInfo(stack.getItem(), stack.getComponentsPatch());
    }

    public ItemStack createStack() {
        return new ItemStack(item, 1, patch);
    }
}
