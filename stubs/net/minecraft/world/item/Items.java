// Stand-in for Minecraft 1.21.1 (the game): a few vanilla items, with their tags, as host data.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Items {

    public static final Item AIR = register("air", new Item(new Item.Properties()));
    /**
     * Logs, planks, buttons, honey blocks and cobblestone are plain items with no block here,
     * whereas the game registers them as block items.
     */
    public static final Item OAK_LOG = register("oak_log", new Item(new Item.Properties()), "logs");
    public static final Item OAK_PLANKS = register("oak_planks", new Item(new Item.Properties()), "planks");
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item OAK_BUTTON = register("oak_button", new Item(new Item.Properties()), "buttons", "wooden_buttons");
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item(new Item.Properties().stacksTo(16).craftRemainder(GLASS_BOTTLE)));
    public static final Item HONEY_BLOCK = register("honey_block", new Item(new Item.Properties()));
    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item COBBLESTONE = register("cobblestone", new Item(new Item.Properties()), "stone_tool_materials");
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250)), "pickaxes");
    public static final Item MUSIC_DISC_13 = register("music_disc_13", new Item(new Item.Properties().stacksTo(1)), "creeper_drop_music_discs");

    private Items() {}

    private static Item register(String path, Item item, String... tags) {
        // Items get only the tags named here, while the game loads tags from data packs.
        for (String tag : tags) {
            item.tags.add(TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(tag)));
        }
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), item);
    }
}
