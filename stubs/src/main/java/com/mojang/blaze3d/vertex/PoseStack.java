/** Stand-in for Minecraft 1.19.2's PoseStack: the pose a renderer draws under, recording the transforms applied to it. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import com.mojang.math.Quaternion;

public class PoseStack {
    // host: the transforms applied, in order
    public final List<String> transforms = new ArrayList<>();

    /** translate */
    public void m_85837_(double x, double y, double z) {
        transforms.add("translate(" + Quaternion.num(x) + "," + Quaternion.num(y) + "," + Quaternion.num(z) + ")");
    }

    /** mulPose */
    public void m_85845_(Quaternion rotation) {
        transforms.add(rotation.toString());
    }
}
