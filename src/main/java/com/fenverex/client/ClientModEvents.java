package com.fenverex.client;

import com.fenverex.FenveRex;
import com.fenverex.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only: tells the game how to draw the Visitor. */
@Mod.EventBusSubscriber(modid = FenveRex.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {

    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers e) {
        // Without a renderer for its type the client cannot draw the Visitor at all.
        e.registerEntityRenderer(ModEntities.VISITOR.get(), VisitorRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        // VisitorRenderer's constructor bakes VisitorModel.LAYER, which fails unless its definition
        // is registered here.
        e.registerLayerDefinition(VisitorModel.LAYER, VisitorModel::createBodyLayer);
    }
}
