// Stand-in for ProjectE: the transmutation table's menu.
package moze_intel.projecte.gameObjs.container;

import moze_intel.projecte.PECore;
import moze_intel.projecte.api.proxy.IEMCProxy;
import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotConsume;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotInput;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotLock;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotUnlearn;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TransmutationContainer extends AbstractContainerMenu {
    // Slot layout: inputs 0-7, lock 8, outputs 9-24, burn 25, unlearn 26, then the player's 36.
    private static final int BURN = 25, PLAYER = 27;
    public final TransmutationInventory transmutationInventory;
    /** Null when opened from a block. */
    public final InteractionHand hand;
    private final int selected;
    private final Item opened;
    /** Outputs 0-15 (never filled here), burn 16 (always empty), unlearn 17. */
    private final SimpleContainer table = new SimpleContainer(18);

    public TransmutationContainer(int windowId, Inventory inv) {
        this(windowId, inv, null, 0);
    }

    public TransmutationContainer(int windowId, Inventory inv, InteractionHand hand, int selected) {
        super(null, windowId);
        this.hand = hand;
        this.selected = selected;
        opened = hand == null ? null : inv.player.getItemInHand(hand).getItem();
        transmutationInventory = new TransmutationInventory(inv.player);
        SimpleContainer inputs = transmutationInventory.provider.inputAndLocks;
        for (int i = 0; i < 8; i++) {
            addSlot(new SlotInput(inputs, i, 8 + i * 18, 8));
        }
        addSlot(new SlotLock(inputs, 8, 152, 8));
        for (int i = 0; i < 16; i++) {
            addSlot(new SlotOutput(table, i, 8 + i % 8 * 18, 30 + i / 8 * 18));
        }
        addSlot(new SlotConsume(transmutationInventory, table, 16, 152, 30));
        addSlot(new SlotUnlearn(transmutationInventory, table, 17, 152, 48));
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inv, i, 8 + i % 9 * 18, 66 + i / 9 * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inv, i, 8 + i * 18, 142));
        }
    }

    @Override
    public MenuType<?> getType() {
        return PECore.TRANSMUTATION_MENU.get();
    }

    @Override
    public boolean stillValid(Player player) {
        if (hand == null) {
            return true;
        }
        ItemStack held = player.getItemInHand(hand);
        return (hand == InteractionHand.OFF_HAND || player.getInventory().selected == selected) && !held.isEmpty() && held.is(opened);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem(), original = stack.copy();
        // ProjectE's own menu burns a player's stack into EMC and transmutes from outputs on
        // shift-click; this stub only moves stacks between slots.
        boolean moved = index < PLAYER ? moveItemStackTo(stack, PLAYER, PLAYER + 36, true)
                : IEMCProxy.INSTANCE.hasValue(stack) ? moveItemStackTo(stack, BURN, BURN + 1, false)
                : moveItemStackTo(stack, 0, 8, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        clearContainer(player, table); // gives back what sits in the unlearn slot
    }
}
