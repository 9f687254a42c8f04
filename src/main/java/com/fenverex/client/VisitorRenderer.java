package com.fenverex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;
import com.fenverex.FenveRex;
import com.fenverex.entity.VisitorEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class VisitorRenderer extends MobRenderer<VisitorEntity, VisitorModel> {

    private static final ResourceLocation TEXTURE = FenveRex.id("textures/entity/visitor.png");
    private static final RenderType EYES = RenderType.m_110488_(FenveRex.id("textures/entity/visitor_eyes.png"));

    public VisitorRenderer(EntityRendererProvider.Context ctx) {
        // 0.3 is only the starting shadow radius, because render sets it again every frame.
        super(ctx, new VisitorModel(ctx.m_174023_(VisitorModel.LAYER)), 0.3f);
        // The eye texture is drawn as an EyesLayer, which renders at full brightness so the eyes
        // show in darkness.
        this.m_115326_(new EyesLayer<VisitorEntity, VisitorModel>(this) {
            @Override
            public RenderType m_5708_() {
                return EYES;
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(VisitorEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(VisitorEntity entity, float yaw, float partialTicks, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        // Measure the clearance above and let the model crouch when the roof is close.
        BlockPos above = entity.m_20183_().m_6630_(2);
        this.f_115290_.lowCeiling = !entity.f_19853_.m_8055_(above).m_60812_(entity.f_19853_, above).m_83281_();
        // No shadow while hanging upside down.
        this.f_114477_ = entity.getVisitorPose() == VisitorEntity.POSE_HANG ? 0f : 0.3f;
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, light);
    }

    /** Re-phrase poses in the entity's bounding box: crawling hugs the floor, hanging hugs the ceiling. */
    @Override
    protected void m_7523_(VisitorEntity entity, PoseStack pose, float bounce, float bodyRot, float partialTicks) {
        super.m_7523_(entity, pose, bounce, bodyRot, partialTicks);
        int visitorPose = entity.getVisitorPose();
        // The hanging pose lifts by HANG_OFFSET and rotates 180 degrees to hang from the ceiling.
        // The lean and perch poses drop by 1.075, and the stoop pose or a low ceiling drops by
        // 0.52, using the flag set earlier in this same render call.
        if (visitorPose == VisitorEntity.POSE_HANG) {
            pose.m_85837_(0, VisitorEntity.HANG_OFFSET, 0);
            pose.m_85845_(Vector3f.f_122227_.m_122240_(180f));
        } else if (visitorPose == VisitorEntity.POSE_LEAN || visitorPose == VisitorEntity.POSE_PERCH) {
            pose.m_85837_(0, -1.075, 0);
        } else if (visitorPose == VisitorEntity.POSE_STOOP || this.f_115290_.lowCeiling) {
            pose.m_85837_(0, -0.52, 0);
        }
    }

    @Override
    protected boolean m_6512_(VisitorEntity entity) {
        return false;
    }
}
