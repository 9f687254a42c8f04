/*
 * Replaces the fog whenever the client's current level is the Visitor World. One handler shortens
 * the fog distances and switches to a spherical shape, and the other forces a fixed grey fog
 * colour. Both use inVisitorWorld, which returns false while mc.f_91073_ is null.
 */
package com.fenverex.client;

import com.mojang.blaze3d.shaders.FogShape;
import com.fenverex.ArrivalConfig;
import com.fenverex.FenveRex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only: thick fog in the Visitor World. */
@Mod.EventBusSubscriber(modid = FenveRex.MODID, value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {
    }

    private static boolean inVisitorWorld() {
        Minecraft mc = Minecraft.m_91087_();
        // The null check keeps the dimension comparison from running while mc.f_91073_ is unset.
        return mc.f_91073_ != null && mc.f_91073_.m_46472_() == FenveRex.VISITOR_WORLD;
    }

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog e) {
        // Fog is left alone when the event type is anything but FogType.NONE, so the fog shown
        // when the camera is inside a fluid is unchanged.
        if (!inVisitorWorld() || e.getType() != FogType.NONE) return;
        float far = ArrivalConfig.VISITOR_WORLD_FOG.get().floatValue();
        // Sky fog starts at the camera; other fog starts at 8% of the far distance, so the default
        // of 64 blocks gives a near plane of 5.12.
        e.setNearPlaneDistance(e.getMode() == FogRenderer.FogMode.FOG_SKY ? 0f : far * 0.08f);
        e.setFarPlaneDistance(far);
        e.setFogShape(FogShape.SPHERE);
        // Cancelling the event is needed for Forge to apply the changed distances and shape
        // instead of the vanilla ones.
        e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor e) {
        if (!inVisitorWorld()) return;
        // The fixed colour is set regardless of fog type, unlike the distances above.
        e.setRed(0.46f);
        e.setGreen(0.47f);
        e.setBlue(0.48f);
    }
}
