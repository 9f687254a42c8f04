/** Stand-in for Forge 43's ViewportEvent: the client frame's fog events, posted on the Forge bus each frame. */
package net.minecraftforge.client.event;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class ViewportEvent extends Event {

    /** The fog planes of one fog pass; cancel it to have the frame use the values set here. */
    @Cancelable
    public static class RenderFog extends ViewportEvent {
        private final FogRenderer.FogMode mode;
        private final FogType type;
        private float near, far;
        private FogShape shape;

        public RenderFog(FogRenderer.FogMode mode, FogType type, float near, float far, FogShape shape) {
            this.mode = mode;
            this.type = type;
            this.near = near;
            this.far = far;
            this.shape = shape;
        }

        public FogRenderer.FogMode getMode() { return mode; }
        public FogType getType() { return type; }
        public float getNearPlaneDistance() { return near; }
        public float getFarPlaneDistance() { return far; }
        public FogShape getFogShape() { return shape; }
        public void setNearPlaneDistance(float near) { this.near = near; }
        public void setFarPlaneDistance(float far) { this.far = far; }
        public void setFogShape(FogShape shape) { this.shape = shape; }
    }

    /** The fog colour of the frame; what listeners set is used. */
    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float red) { this.red = red; }
        public void setGreen(float green) { this.green = green; }
        public void setBlue(float blue) { this.blue = blue; }
    }
}
