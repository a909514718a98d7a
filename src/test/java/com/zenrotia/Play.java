/*
 * Acts as the single client player for the tests. boot loads the game once through ExampleGame,
 * and join swaps in a fresh player with shift and control released. The other helpers work on the
 * current player and on whatever screen the shared Minecraft instance has open. That means they
 * need boot first, and render, click and type also need an open screen.
 */
package com.zenrotia;

import example.ExampleGame;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.List;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.KnowledgeProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

/** Boots the game through the example once per test JVM, then acts as its player. */
public final class Play {

    public static final Minecraft MC = Minecraft.getInstance();
    public static ServerPlayer player;
    /** Where {@link #use} last placed a block. */
    public static BlockPos pos;
    /**
     * Counts placements, so each use puts its block at a new x at y 64, z 0. It is never reset, so
     * positions never repeat within a JVM.
     */
    private static int placed;

    private Play() {}

    /** Boots with the named viewers installed (once per JVM: each test class runs in its own) and joins a fresh player. */
    public static ServerPlayer boot(String... viewers) {
        try {
            // A new temp directory is made on every call, but only the first boot uses it, since
            // ExampleGame.boot returns early afterwards.
            ExampleGame.boot(Files.createTempDirectory("game"), viewers);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return join();
    }

    public static ServerPlayer join() {
        // Releases the modifier keys, so a test that held shift can't change how the next test's
        // scrolls or clicks behave.
        MC.shiftDown = false;
        MC.controlDown = false;
        // Points player at the new player, which every other helper acts on.
        return player = ExampleGame.join();
    }

    public static void learn(ItemLike... items) {
        for (ItemLike item : items) {
            KnowledgeProvider.of(player).addKnowledge(ItemInfo.fromStack(new ItemStack(item)));
        }
    }

    public static void setEmc(long emc) {
        KnowledgeProvider.of(player).setEmc(BigInteger.valueOf(emc));
    }

    public static long emc() {
        // longValueExact throws once EMC no longer fits in a long, for example the 10^30 that
        // TerminalTest sets directly.
        return KnowledgeProvider.of(player).getEmc().longValueExact();
    }

    /** Places the block somewhere new and uses it; returns the screen it opened. */
    public static Screen use(Block block) {
        // placed++ hands out x = 0, 1, 2, … in call order.
        pos = new BlockPos(placed++, 64, 0);
        player.level().setBlock(pos, block.defaultBlockState(), 3);
        // Uses the block with an empty hand; any screen it opens is read back from the shared
        // Minecraft.
        player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(pos));
        return MC.screen;
    }

    /** Ticks and draws the open screen with the mouse at the point; returns what it drew. */
    public static String render(double mouseX, double mouseY) {
        // Ticks once before drawing, so state that changes on tick appears in this frame.
        MC.screen.tick();
        GuiGraphics graphics = new GuiGraphics();
        MC.screen.render(graphics, (int) mouseX, (int) mouseY, 0);
        // The GuiGraphics text is the record of everything drawn, which the tests search.
        return graphics.toString();
    }

    public static List<String> lines(double mouseX, double mouseY) {
        return List.of(render(mouseX, mouseY).split("\n"));
    }

    public static void click(double x, double y, int button) {
        MC.screen.mouseClicked(x, y, button);
        // A press and a release at the same point, so the screen sees one complete click.
        MC.screen.mouseReleased(x, y, button);
    }

    public static void type(String text) {
        // Sends one charTyped per character, with no modifiers.
        text.chars().forEach(c -> MC.screen.charTyped((char) c, 0));
    }
}
