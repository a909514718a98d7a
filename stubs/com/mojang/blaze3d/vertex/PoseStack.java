// Stand-in for the game's client (Minecraft 1.21.1 / NeoForge): the pose stack, kept to a 2D translation and scale.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** tx, ty, tz, sx, sy, sz */
    private double[] pose = {0, 0, 0, 1, 1, 1};
    private final Deque<double[]> stack = new ArrayDeque<>();

    public void pushPose() {
        stack.push(pose.clone());
    }

    public void popPose() {
        pose = stack.pop();
    }

    /**
     * Offsets scale by the current scale only; the game's matrix would also apply any rotation.
     */
    public void translate(double x, double y, double z) {
        pose[0] += pose[3] * x;
        pose[1] += pose[4] * y;
        pose[2] += pose[5] * z;
    }

    public void scale(float x, float y, float z) {
        pose[3] *= x;
        pose[4] *= y;
        pose[5] *= z;
    }

    /** Where a GUI point lands on screen. */
    public double mapX(double x) {
        return pose[0] + pose[3] * x;
    }

    public double mapY(double y) {
        return pose[1] + pose[4] * y;
    }
}
