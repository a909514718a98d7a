// The start: does the loader's part for transtable_overhaul on the stand-ins of stubs/, then joins a player to a level.
package example;

import com.zenrotia.ZenroTia;
import com.zenrotia.client.ClientEvents;
import com.zenrotia.client.ZenroTiaClient;
import com.zenrotia.integration.emi.TerminalEmiPlugin;
import com.zenrotia.integration.jei.TerminalJeiPlugin;

import dev.emi.emi.runtime.EmiLoader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mezz.jei.library.JeiLoader;

import moze_intel.projecte.PECore;
import moze_intel.projecte.api.proxy.IEMCProxy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleGame {

    /** Each creative tab's entries after the mods added theirs. */
    public static final Map<ResourceLocation, List<ItemStack>> TABS = new LinkedHashMap<>();
    /**
     * Set partway through boot and never cleared, so it is the run-once flag; if boot throws after
     * this point, later calls still return this container.
     */
    private static ModContainer container;
    /**
     * Shared by every player that join creates; it stays null until boot reaches its end, so join
     * must not run before boot.
     */
    private static Level level;

    private ExampleGame() {}

    /** Loads the game once per JVM with the named viewers ("jei", "emi") installed and joins a player; later calls return the same mod. */
    public static synchronized ModContainer boot(Path gameDir, String... viewers) throws IOException {
        if (container != null) {
            return container;
        }
        // This must run before any registry or Items field is touched, including the registry
        // events and EMC values below.
        Bootstrap.bootStrap();
        Path configDir = gameDir.resolve("config");
        Files.createDirectories(configDir);
        // Minecraft, NeoForge and ProjectE go into the one shared ModList ahead of this mod, and
        // each viewer goes in after it.
        ModList mods = ModList.get();
        mods.add(new ModContainer("minecraft", "Minecraft", configDir));
        mods.add(new ModContainer("neoforge", "NeoForge", configDir));
        mods.add(new ModContainer(PECore.MODID, "ProjectE", configDir));
        container = new ModContainer(ZenroTia.MODID, displayName(), configDir);
        mods.add(container);
        // Names match exactly: with viewers {"emi"} only EMI is added and loaded, "JEI" in
        // capitals matches nothing, and an empty array installs neither viewer.
        List<String> installed = Arrays.asList(viewers);
        if (installed.contains("jei")) {
            mods.add(new ModContainer("jei", "Just Enough Items", configDir));
        }
        if (installed.contains("emi")) {
            mods.add(new ModContainer("emi", "EMI", configDir));
        }

        // Each mod has its own bus; ProjectE loads first, as this mod's mods.toml orders it.
        IEventBus projecteBus = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        // The constructors only hook their registers and listeners onto the buses; nothing is
        // registered until the events below are posted, so they must come first.
        new PECore(projecteBus);
        new ZenroTia(modBus, container);
        new ZenroTiaClient(container, modBus);
        // ClientEvents joins the game bus only when its @EventBusSubscriber lists Dist.CLIENT;
        // without that annotation getAnnotation gives null and value() throws.
        if (Arrays.asList(ClientEvents.class.getAnnotation(EventBusSubscriber.class).value()).contains(Dist.CLIENT)) {
            NeoForge.EVENT_BUS.register(ClientEvents.class);
        }
        // List order is post order: ProjectE's bus handles each event before this mod's bus does.
        List<IEventBus> buses = List.of(projecteBus, modBus);
        // Blocks are posted before items so that block items such as ProjectE's
        // TRANSMUTATION_TABLE_ITEM can find their block.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.MENU, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            post(buses, new RegisterEvent(registry));
        }
        // Payload channels and screens come after the registries, because PECore's screen listener
        // calls TRANSMUTATION_MENU.get(), which needs the menu registered.
        post(buses, new RegisterPayloadHandlersEvent());
        post(buses, new RegisterMenuScreensEvent());
        // One event is posted per registered tab, seeded with that tab's display items; both buses
        // may add to it, and TABS keeps the final entries in key order.
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(
                    ResourceKey.create(Registries.CREATIVE_MODE_TAB, id), BuiltInRegistries.CREATIVE_MODE_TAB.get(id).getDisplayItems());
            post(buses, event);
            TABS.put(id, event.getEntries());
        }
        // Viewer plugins load only after registration and tab building, so they can see the
        // blocks, items and menus registered above.
        if (installed.contains("jei")) {
            JeiLoader.load(new TerminalJeiPlugin());
        }
        if (installed.contains("emi")) {
            EmiLoader.load(new TerminalEmiPlugin());
        }

        // Host data: ProjectE's EMC values for the game's items.
        IEMCProxy emc = IEMCProxy.INSTANCE;
        emc.setValue(Items.OAK_LOG, 32);
        emc.setValue(Items.OAK_PLANKS, 8);
        emc.setValue(Items.STICK, 4);
        emc.setValue(Items.OAK_BUTTON, 8);
        emc.setValue(Items.GLASS_BOTTLE, 1);
        emc.setValue(Items.HONEY_BOTTLE, 48);
        emc.setValue(Items.HONEY_BLOCK, 192);
        emc.setValue(Items.SUGAR, 32);
        emc.setValue(Items.COBBLESTONE, 1);
        emc.setValue(Items.DIAMOND, 8192);
        emc.setValue(Items.IRON_PICKAXE, 768);
        emc.setValue(Items.MUSIC_DISC_13, 2048);

        level = new Level(false);
        // Joining last means the client connection is built from every payload channel that
        // RegisterPayloadHandlersEvent registered.
        join();
        return container;
    }

    /**
     * Each bus gets the same event object in list order, so the later bus sees what earlier
     * listeners added, such as tab entries.
     */
    private static void post(List<IEventBus> buses, Event event) {
        buses.forEach(bus -> bus.post(event));
    }

    /** The display name in the mod's neoforge.mods.toml. */
    private static String displayName() throws IOException {
        // A missing resource gives null and readAllBytes throws; otherwise the first match wins,
        // so displayName = "Example" gives Example, and no match gives the mod id.
        try (InputStream in = ExampleGame.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            Matcher name = Pattern.compile("displayName\\s*=\\s*\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return name.find() ? name.group(1) : ZenroTia.MODID;
        }
    }

    /** A new player joins the level; the client connects to the server with the channels it registered. */
    public static ServerPlayer join() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        // Each call makes a fresh player on the shared level and replaces the client's player,
        // level, game mode and connection.
        ServerPlayer player = new ServerPlayer(level);
        minecraft.player = player;
        minecraft.level = level;
        minecraft.gameMode = new MultiPlayerGameMode(player);
        // The connection knows only the channels registered by the time join runs; collecting into
        // a set drops duplicate types.
        minecraft.connection = new ClientPacketListener(PayloadRegistrar.registered().stream()
                .<CustomPacketPayload.Type<?>>map(PayloadRegistrar.Registration::type).collect(java.util.stream.Collectors.toSet()));
        return player;
    }

    public static void main(String[] args) throws IOException {
        ModContainer mod = boot(Path.of("run"), args.length == 0 ? new String[]{"jei", "emi"} : args);
        System.out.println(mod.getModInfo().getDisplayName() + " (" + mod.getModId() + ") loaded");
        System.out.println("blocks: " + ours(BuiltInRegistries.BLOCK));
        System.out.println("items: " + ours(BuiltInRegistries.ITEM));
        System.out.println("menu types: " + ours(BuiltInRegistries.MENU));
        for (PayloadRegistrar.Registration<?> channel : PayloadRegistrar.registered()) {
            System.out.println("payload channel: " + channel.type().id() + " (version " + channel.version() + (channel.optional() ? ", optional)" : ")"));
        }
        TABS.forEach((tab, entries) -> System.out.println("creative tab " + tab + ": " + entries.stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList()));
        for (var config : mod.getConfigs()) {
            System.out.println("config " + config.file() + ":\n" + Files.readString(config.file()));
        }
    }

    /**
     * Keeps only ids in this mod's namespace, so ProjectE's projecte:transmutation_table is left
     * out of the printed lists.
     */
    private static List<ResourceLocation> ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(ZenroTia.MODID)).toList();
    }
}
