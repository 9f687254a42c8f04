/** Stand-in for Minecraft 1.19.2's EntityRenderer: draws an entity; the base draws its name tag when it should show. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** render: here only the name tag (entity, yaw, partialTicks, pose, buffers, packed light). */
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light) {
        if (m_6512_(entity)) buffers.draw("name " + entity);
    }

    /** shouldShowName: as the entity asks. */
    protected boolean m_6512_(T entity) {
        return entity.m_6052_();
    }

    // host: the shadow radius the last render left
    public float shadowRadius() {
        return f_114477_;
    }
}
