// Stand-in for ProjectE: its own transmutation table screen.
package moze_intel.projecte.gameObjs.gui;

import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GUITransmutation extends PEContainerScreen<TransmutationContainer> {
    public GUITransmutation(TransmutationContainer menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Draws only a grey fill, while ProjectE's screen draws its texture, EMC and search box.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
    }
}
