// Stand-in for ProjectE: EMC values, one per item, set by the host (an item without one is worth 0).
package moze_intel.projecte.api.proxy;

import java.util.HashMap;
import java.util.Map;
import moze_intel.projecte.api.ItemInfo;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class IEMCProxy {
    public static final IEMCProxy INSTANCE = new IEMCProxy();
    private final Map<Item, Long> values = new HashMap<>();

    /** Gives the item an EMC value; 0 or less removes it. */
    public void setValue(ItemLike item, long emc) {
        if (emc > 0) values.put(item.asItem(), emc); else values.remove(item.asItem());
    }

    public long getValue(ItemInfo info) {
        // Looks up by item alone and ignores the patch, while ProjectE's values can depend on an
        // item's components.
        return values.getOrDefault(info.item(), 0L);
    }

    public boolean hasValue(ItemStack stack) {
        return !stack.isEmpty() && getValue(ItemInfo.fromStack(stack)) > 0;
    }

    public ItemInfo getPersistentInfo(ItemInfo info) {
        return new ItemInfo(info.item(), info.patch().forget(type -> type == DataComponents.DAMAGE));
    }
}
