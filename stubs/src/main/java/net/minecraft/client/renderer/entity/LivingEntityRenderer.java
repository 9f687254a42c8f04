/** Stand-in for Minecraft 1.19.2's LivingEntityRenderer: poses the model from the entity, draws it and its layers. */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    protected final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    // host: the model, as the last render posed it
    public M model() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light) {
        float bodyRot = entity.f_20883_;
        float netHeadYaw = entity.f_20885_ - bodyRot;
        float headPitch = entity.m_146909_();
        float age = entity.f_19797_ + partialTicks;
        m_7523_(entity, pose, age, bodyRot, partialTicks);
        // Limb swing from the entity's horizontal speed (no stored walk animation here).
        Vec3 d = entity.m_20184_();
        float limbAmount = Math.min((float) Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_) * 4f, 1f);
        float limbSwing = age * limbAmount;
        f_115290_.m_6973_(entity, limbSwing, limbAmount, age, netHeadYaw, headPitch);
        buffers.draw("texture " + m_5478_(entity));
        for (RenderLayer<T, M> layer : layers) layer.render(buffers);
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, light);
    }

    /** setupRotations: turn the model to the body's yaw. */
    protected void m_7523_(T entity, PoseStack pose, float ageInTicks, float bodyRot, float partialTicks) {
        pose.m_85845_(Vector3f.YP.m_122240_(180f - bodyRot));
    }
}
