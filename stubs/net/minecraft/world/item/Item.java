// Stand-in for Minecraft 1.21.1 (the game): an item type with its stack size, durability, craft remainder and tags.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {

    /** Host data: the item tags the item is in. */
    final Set<TagKey<Item>> tags = new HashSet<>();
    final int maxStackSize;
    private final Item craftingRemainingItem;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        craftingRemainingItem = properties.craftingRemainingItem;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public Item getCraftingRemainingItem() {
        return craftingRemainingItem;
    }

    public void onCraftedBy(ItemStack stack, Level level, Player player) {
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always passes here, whereas the game's item starts being eaten when it is food.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public record TooltipContext(Level level) {

        public static TooltipContext of(Level level) {
            return new TooltipContext(level);
        }
    }

    public static class Properties {

        private int maxStackSize = 64;
        private Item craftingRemainingItem;

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        /** A damageable item stacks to one; the stand-in keeps its damage as a component only. */
        public Properties durability(int damage) {
            maxStackSize = 1;
            return this;
        }

        public Properties craftRemainder(Item item) {
            craftingRemainingItem = item;
            return this;
        }
    }
}
