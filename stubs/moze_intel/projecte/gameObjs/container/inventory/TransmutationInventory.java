// Stand-in for ProjectE: a player's transmutation state as an open table sees it.
package moze_intel.projecte.gameObjs.container.inventory;

import java.math.BigInteger;
import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.KnowledgeProvider;
import moze_intel.projecte.api.proxy.IEMCProxy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TransmutationInventory {
    public final KnowledgeProvider provider;
    /** Above zero after an item was learned or forgotten; screens fade them. */
    public int learnFlag, unlearnFlag;

    public TransmutationInventory(Player player) {
        provider = KnowledgeProvider.of(player);
    }

    public BigInteger getAvailableEmc() {
        return provider.getEmc();
    }

    public void addEmc(BigInteger emc) {
        provider.setEmc(provider.getEmc().add(emc));
    }

    public void removeEmc(BigInteger emc) {
        provider.setEmc(provider.getEmc().subtract(emc));
    }

    /**
     * Only the provider changes, while ProjectE's inventory also refreshes the shown outputs and
     * syncs the client.
     */
    public void handleKnowledge(ItemStack stack) {
        if (IEMCProxy.INSTANCE.hasValue(stack) && provider.addKnowledge(persistent(stack))) {
            learnFlag = 300;
        }
    }

    public void handleUnlearn(ItemStack stack) {
        if (provider.removeKnowledge(persistent(stack))) {
            unlearnFlag = 300;
        }
    }

    private static ItemInfo persistent(ItemStack stack) {
        return IEMCProxy.INSTANCE.getPersistentInfo(ItemInfo.fromStack(stack));
    }
}
