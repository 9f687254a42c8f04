/** Stand-in for Minecraft 1.19.2's FogShape: how fog distance is measured. */
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
