/*
 * Wraps one learned ProjectE item as a search candidate. The constructor creates the stack once
 * and precomputes the lowercase name, registry id, namespace and mod display name. Tags and
 * tooltip text are built on first request and then cached. The caller supplies the EMC value,
 * which is only stored.
 */
package com.zenrotia.client.screen;

import com.zenrotia.client.search.SearchEntry;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import moze_intel.projecte.api.ItemInfo;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.ModList;

/** One learned item with its EMC value and the lowercase fields used for searching; tags and tooltip are
 *  computed lazily. */
public final class TerminalEntry implements SearchEntry {

    private final ItemInfo info;
    private final ItemStack stack;
    private final long emc;
    private final String name;
    private final String id;
    private final String modId;
    private final String modName;

    private List<String> tags;
    private String tooltip;

    public TerminalEntry(ItemInfo info, long emc) {
        this.info = info;
        this.stack = info.createStack();
        this.emc = emc;
        // Lowercased with Locale.ROOT, so matching does not depend on the system's default locale.
        this.name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        this.id = key.toString();
        this.modId = key.getNamespace();
        // Falls back to the namespace when no loaded mod container has that id, then lowercases
        // whichever result it got.
        this.modName = ModList.get().getModContainerById(modId)
                .map(mod -> mod.getModInfo().getDisplayName()).orElse(modId).toLowerCase(Locale.ROOT);
    }

    public ItemInfo info() {
        return info;
    }

    public ItemStack stack() {
        return stack;
    }

    public long emc() {
        return emc;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String modId() {
        return modId;
    }

    @Override
    public String modName() {
        return modName;
    }

    @Override
    public List<String> tags() {
        if (tags == null) {
            // Computed on the first call and cached; each tag is stored as its full id string in
            // namespace:path form.
            tags = stack.getTags().map(tag -> tag.location().toString()).toList();
        }
        return tags;
    }

    @Override
    public String tooltip() {
        if (tooltip == null) {
            // Built lazily because it needs the current level and player; the text from the first
            // call is kept for the whole life of the entry.
            Minecraft minecraft = Minecraft.getInstance();
            List<Component> lines = stack.getTooltipLines(
                    Item.TooltipContext.of(minecraft.level),
                    minecraft.player,
                    TooltipFlag.Default.NORMAL
            );
            // Lines are joined with newlines into one lowercase string, so a single search can
            // match text on any line.
            tooltip = lines.stream()
                    .map(Component::getString)
                    .collect(Collectors.joining("\n"))
                    .toLowerCase(Locale.ROOT);
        }
        return tooltip;
    }
}
