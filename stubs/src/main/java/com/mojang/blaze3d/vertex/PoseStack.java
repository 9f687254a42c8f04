/** Stand-in for Minecraft 1.19.2's PoseStack: a stack of poses, each recording the transforms applied to it. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.math.Quaternion;

public class PoseStack {
    private final Deque<List<String>> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new ArrayList<>());
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        stack.peek().add("translate(" + Quaternion.num(x) + "," + Quaternion.num(y) + "," + Quaternion.num(z) + ")");
    }

    /** mulPose */
    public void m_85845_(Quaternion rotation) {
        stack.peek().add(rotation.toString());
    }

    // host: scale, push/pop and the transforms of the current pose in order
    public void scale(float x, float y, float z) {
        stack.peek().add("scale(" + Quaternion.num(x) + "," + Quaternion.num(y) + "," + Quaternion.num(z) + ")");
    }

    public void pushPose() {
        stack.push(new ArrayList<>(stack.peek()));
    }

    public void popPose() {
        stack.pop();
    }

    public List<String> transforms() {
        return List.copyOf(stack.peek());
    }
}
