// Stand-in for ProjectE: formats the EMC a transmutation screen shows.
package moze_intel.projecte.utils;

import java.math.BigInteger;
import net.minecraft.network.chat.Component;

public final class TransmutationEMCFormatter {
    private TransmutationEMCFormatter() {}

    public static Component formatEMC(BigInteger emc) {
        return EMCHelper.formatEmc(emc);
    }
}
