// Stand-in for ProjectE: EMC number formatting.
package moze_intel.projecte.utils;

import java.util.Locale;
import net.minecraft.network.chat.Component;

public final class EMCHelper {
    private EMCHelper() {}

    /** The whole number with thousands separators, e.g. "1,234,567". */
    public static Component formatEmc(Number emc) {
        return Component.literal(String.format(Locale.ROOT, "%,d", emc));
    }
}
