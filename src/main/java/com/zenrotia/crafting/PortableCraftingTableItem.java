/*
 * Opens the transmutation crafting menu from an item held in a hand. On the server it builds a
 * menu provider that creates the menu from the hand and the selected hotbar slot. It also passes
 * those same two values to writeOpenData, so the client side can build a matching menu. On the
 * client, use only reports the result.
 */
package com.zenrotia.crafting;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * The hand-held transmutation crafting table. Using it opens the same crafting terminal as the
 * block, tied to the hand that holds it.
 */
public class PortableCraftingTableItem extends Item {

    public PortableCraftingTableItem(Item.Properties props) {
        super(props);
    }

    /**
     * Returns the unchanged held stack on both sides; sidedSuccess reports success on the client
     * and consume on the server.
     */
    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // As with the block, the menu opens only on the server.
        if (!level.isClientSide) {
            // The selected hotbar slot lets the menu tell whether the item is still in hand.
            int selected = player.getInventory().selected;
            // The held stack's hover name becomes the menu title, so a renamed item shows its own
            // name.
            player.openMenu(
                    new SimpleMenuProvider(
                            (id, inventory, p) -> new TransmutationCraftingMenu(id, inventory, hand, selected),
                            player.getItemInHand(hand).getHoverName()
                    ),
                    buf -> TransmutationCraftingMenu.writeOpenData(buf, hand, selected)
            );
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
