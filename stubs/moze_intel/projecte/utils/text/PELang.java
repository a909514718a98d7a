// Stand-in for ProjectE: its translation keys.
package moze_intel.projecte.utils.text;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public enum PELang {
    EMC_TOOLTIP("emc.projecte.tooltip");

    private final String key;

    PELang(String key) {
        this.key = key;
    }

    public MutableComponent translate(Object... args) {
        return Component.translatable(key, args);
    }
}
