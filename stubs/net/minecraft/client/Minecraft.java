// Stand-in for the game's client (Minecraft 1.21.1 / NeoForge): the one client of the integrated game.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public Level level;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    /** Null while there is no connection. */
    public ClientPacketListener connection;
    public final Font font = new Font();
    /**
     * A fixed GUI size in this stub, where the game takes it from the window's scaled size.
     */
    public int guiWidth = 427, guiHeight = 240;
    /** Modifier keys held, set by whoever plays. */
    public boolean shiftDown, controlDown;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /**
     * Closing to null leaves no screen here, where the game opens its title screen when no world
     * is loaded.
     */
    public void setScreen(Screen next) {
        Screen old = screen;
        if (old != null) {
            old.removed();
        }
        ScreenEvent.Opening event = new ScreenEvent.Opening(old, next);
        NeoForge.EVENT_BUS.post(event);
        screen = event.getNewScreen();
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }
}
