// Stand-in for Minecraft 1.21.1 (the game): the outcome of using a block or item.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Omits SUCCESS_NO_ITEM_USED and CONSUME_PARTIAL.
     */
    SUCCESS, CONSUME, PASS, FAIL;

    /** SUCCESS on the client (the arm swings), CONSUME on the server. */
    public static InteractionResult sidedSuccess(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }
}
