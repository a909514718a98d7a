// Stand-in for ProjectE: a player's learned items, EMC and table input/lock slots, kept per player.
package moze_intel.projecte.api.capabilities;

import java.math.BigInteger;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import moze_intel.projecte.api.ItemInfo;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

public final class KnowledgeProvider {
    /**
     * Knowledge lives in a static map and is never saved, unlike ProjectE, which keeps it with the
     * player's persistent data.
     */
    private static final Map<Player, KnowledgeProvider> PLAYERS = new IdentityHashMap<>();
    private final Set<ItemInfo> knowledge = new LinkedHashSet<>();
    /** The 8 input slots, then the lock slot. */
    public final SimpleContainer inputAndLocks = new SimpleContainer(9);
    private BigInteger emc = BigInteger.ZERO;

    public static KnowledgeProvider of(Player player) {
        return PLAYERS.computeIfAbsent(player, p -> new KnowledgeProvider());
    }

    public boolean hasKnowledge(ItemInfo info) {
        return knowledge.contains(info);
    }

    public Set<ItemInfo> getKnowledge() {
        return Collections.unmodifiableSet(knowledge);
    }

    /** True when newly learned. */
    public boolean addKnowledge(ItemInfo info) {
        return knowledge.add(info);
    }

    public boolean removeKnowledge(ItemInfo info) {
        return knowledge.remove(info);
    }

    public BigInteger getEmc() {
        return emc;
    }

    public void setEmc(BigInteger emc) {
        this.emc = emc;
    }
}
