// Stand-in for Minecraft 1.21.1 (the game): a count of an item with its components (the damage, here).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    /** Count, then (when not empty) the item id and each component by name. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        buf.writeVarInt(stack.getCount());
        if (!stack.isEmpty()) {
            buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
            buf.writeVarInt(stack.components.size());
            stack.components.forEach((type, value) -> encode(buf, type, value));
        }
    }, buf -> {
        int count = buf.readVarInt();
        if (count <= 0) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())), count);
        for (int i = buf.readVarInt(); i > 0; i--) {
            DataComponentType<?> type = DataComponentType.byName(buf.readUtf());
            stack.components.put(type, type.codec().decode(buf));
        }
        return stack;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public ItemStack(ItemLike item, int count, DataComponentPatch patch) {
        this(item, count);
        components.putAll(patch.map());
    }

    @SuppressWarnings("unchecked")
    private static <T> void encode(FriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        buf.writeUtf(type.name());
        type.codec().encode(buf, (T) value);
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getItem().maxStackSize;
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, getComponentsPatch());
    }

    /** Takes up to {@code amount} off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public <T> void set(DataComponentType<? super T> type, T value) {
        components.put(type, value);
    }

    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(components);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public Component getHoverName() {
        // A custom name component is ignored here, unlike the game, which shows it in place of the
        // item's name.
        return Component.translatable(getItem().getDescriptionId());
    }

    public Stream<TagKey<Item>> getTags() {
        return getItem().tags.stream();
    }

    /** The name, then the item's description line when the lang files have one. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        // The game adds no such description line itself; it lists what the item and its components
        // append, and, when the flag is advanced, the item id and durability.
        String description = getItem().getDescriptionId() + ".desc";
        if (Language.getInstance().has(description)) {
            lines.add(Component.translatable(description));
        }
        return lines;
    }

    public Optional<TooltipComponent> getTooltipImage() {
        return Optional.empty();
    }

    public boolean isItemEnabled(FeatureFlagSet enabledFeatures) {
        // Every item counts as enabled here, while the game checks the item's required feature
        // flags against the set.
        return true;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
