/*
 * Builds and animates the Visitor's jointed model. createBodyLayer defines a part tree whose names
 * the constructor looks up. The per-frame method at the bottom first gives every part a posture
 * from the entity's look, walk cycle, age and jaw flag. It then lets the entity's pose value
 * override chosen angles, and finally applies a crouch when lowCeiling is set. VisitorRenderer
 * sets lowCeiling from the block two above the entity just before each render, so the flag matches
 * the current frame.
 */
package com.fenverex.client;

import com.fenverex.FenveRex;
import com.fenverex.entity.VisitorEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class VisitorModel extends HierarchicalModel<VisitorEntity> {

    /**
     * VisitorRenderer passes this location to its context to obtain the root part handed to the
     * constructor.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(FenveRex.id("visitor"), "main");

    /**
     * Degrees-to-radians factor (π/180), used to convert the look angles.
     */
    private static final float DEG = 0.017453292F;

    private final ModelPart root;
    private final ModelPart body, neck, head, jaw;
    private final ModelPart rightArm, leftArm, rightLeg, leftLeg;

    /** Set by the renderer when the ceiling above the entity is low; shortens the pose. */
    public boolean lowCeiling;

    /**
     * Each name must match one given in createBodyLayer and be looked up on the parent it was
     * added to: the neck and both arms under body, the head under neck, the jaw under head, and
     * the legs under root.
     */
    public VisitorModel(ModelPart root) {
        this.root = root;
        this.body = root.m_171324_("body");
        this.neck = body.m_171324_("neck");
        this.head = neck.m_171324_("head");
        this.jaw = head.m_171324_("jaw");
        this.rightArm = body.m_171324_("right_arm");
        this.leftArm = body.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The body carries the neck, head, jaw and both arms, so tilting the body moves them too;
        // the legs are children of root and do not follow the body's tilt.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(0, 16).m_171481_(-3f, -14f, -1.5f, 6f, 14f, 3f),
                PartPose.m_171419_(0f, 2f, 0f));
        PartDefinition neck = body.m_171599_("neck", CubeListBuilder.m_171558_()
                .m_171514_(24, 6).m_171481_(-1f, -3f, -1f, 2f, 3f, 2f),
                PartPose.m_171419_(0f, -14f, 0f));
        PartDefinition head = neck.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-3f, -10f, -3f, 6f, 10f, 6f),
                PartPose.m_171419_(0f, -2.5f, -0.3f));
        head.m_171599_("jaw", CubeListBuilder.m_171558_()
                .m_171514_(24, 0).m_171481_(-2.5f, 0f, -3.2f, 5f, 3f, 3f),
                PartPose.m_171419_(0f, -0.6f, 0f));

        // Each arm is two boxes, a 24-long segment and a 5-long piece starting at its end, both
        // pivoting at the shoulder point (±4, -13) on the body.
        body.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(40, 0).m_171481_(-1f, 0f, -1f, 2f, 24f, 2f)
                .m_171514_(56, 0).m_171481_(-1f, 24f, -0.5f, 2f, 5f, 1f),
                PartPose.m_171419_(-4f, -13f, 0f));
        body.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(48, 0).m_171480_().m_171481_(-1f, 0f, -1f, 2f, 24f, 2f)
                .m_171514_(56, 0).m_171481_(-1f, 24f, -0.5f, 2f, 5f, 1f),
                PartPose.m_171419_(4f, -13f, 0f));

        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                .m_171514_(20, 16).m_171481_(-1f, 0f, -1f, 2f, 22f, 2f),
                PartPose.m_171419_(-1.6f, 2f, 0f));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                .m_171514_(28, 16).m_171480_().m_171481_(-1f, 0f, -1f, 2f, 22f, 2f),
                PartPose.m_171419_(1.6f, 2f, 0f));

        // 64 by 64 is the texture size that the texture offsets above index into.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }

    @Override
    public void m_6973_(VisitorEntity e, float limbSwing, float limbAmount, float age, float netHeadYaw, float headPitch) {
        // Every part under root goes through m_233569_ before any angle is set; the body's roll is
        // assigned only in the two peek poses, so in all other poses it is whatever that call
        // leaves.
        root.m_171331_().forEach(ModelPart::m_233569_);

        int pose = e.getVisitorPose();
        // Per-entity phase offset for the drift and glance timing. For example, a value of 200
        // gives 200 % 97 = 6, which becomes a seed of 18.6.
        float seed = (e.m_19879_() % 97) * 3.1f;
        // The look is flipped before the head angles are set because VisitorRenderer rotates the
        // hanging pose by 180 degrees.
        if (pose == VisitorEntity.POSE_HANG) {
            // Hanging upside down: mirror the look.
            netHeadYaw = -netHeadYaw;
            headPitch = -headPitch;
        }

        // ---- head: follows the look, with slow idle drift and rare independent glances ----
        head.f_104204_ = netHeadYaw * DEG;
        head.f_104203_ = headPitch * DEG;
        // The base head roll is 0.14, plus 0.12 times a slow term of age and seed.
        head.f_104205_ = 0.14f + 0.12f * Mth.m_14031_(age * 0.021f + seed);
        // Age plus seed is split into windows of 41, with glanceBucket as the window index and
        // glanceT as the offset inside it; for 100 with a bucket of 2, glanceT is 18.
        int glanceBucket = Mth.m_14143_((age + seed) / 41f);
        float glanceT = (age + seed) - glanceBucket * 41f;
        // A window glances only when glanceBucket*31 plus the seed's integer part divides by 4,
        // and only for its first 2.5 units; even windows roll the head one way and odd ones the
        // other, with 0.2 of pitch added.
        if (((glanceBucket * 31 + (int) seed) % 4) == 0 && glanceT < 2.5f) {
            head.f_104205_ += (glanceBucket % 2 == 0) ? 0.55f : -0.55f;
            head.f_104203_ += 0.2f;
        }

        // ---- default posture: slightly hunched, a fluid breathing sway ----
        neck.f_104203_ = 0.12f;
        body.f_104203_ = 0.06f;
        float idleSway = Mth.m_14031_(age * 0.045f + seed) * 0.035f;
        rightArm.f_104205_ = 0.05f + idleSway;
        leftArm.f_104205_ = -0.05f + idleSway;
        // The arms cancel the body's forward pitch so they hang straight while the body leans; the
        // walk swing is added on top.
        rightArm.f_104203_ = -body.f_104203_;
        leftArm.f_104203_ = -body.f_104203_;

        // ---- legs ----
        boolean sprinting = pose == VisitorEntity.POSE_CHASE;
        float speed = sprinting ? 0.55f : 0.42f;
        float strength = sprinting ? 1.0f : 0.75f;
        // The legs swing in opposite phase and the arms follow at half strength. The chase pose uses
        // a faster, wider stride.
        float leg = Mth.m_14089_(limbSwing * speed) * strength * limbAmount;
        rightLeg.f_104203_ = leg;
        leftLeg.f_104203_ = -leg;
        rightArm.f_104203_ -= leg * 0.5f;
        leftArm.f_104203_ += leg * 0.5f;

        // An open jaw sits at 0.5 plus 0.12 times a fast term of age*0.8; a closed jaw rests at
        // 0.06.
        jaw.f_104203_ = e.isJawOpen() ? 0.5f + 0.12f * Mth.m_14031_(age * 0.8f) : 0.06f;

        // ---- poses override the defaults ----
        switch (pose) {
            // Angles set with = replace the defaults, while += and -= on the head keep the look
            // and glance on top. Peeking rolls the body by 0.32 and the head by a further 0.45,
            // and rolls the arms back by 0.32 against the body's roll.
            case VisitorEntity.POSE_PEEK_LEFT -> {
                body.f_104205_ = 0.32f;
                head.f_104205_ += 0.45f;
                rightArm.f_104205_ -= 0.32f;
                leftArm.f_104205_ -= 0.32f;
            }
            case VisitorEntity.POSE_PEEK_RIGHT -> {
                body.f_104205_ = -0.32f;
                head.f_104205_ -= 0.45f;
                rightArm.f_104205_ += 0.32f;
                leftArm.f_104205_ += 0.32f;
            }
            // Both arms are rotated by π and both legs held at 0, which removes the walk swing
            // while hanging.
            case VisitorEntity.POSE_HANG -> {
                rightArm.f_104203_ = (float) Math.PI;
                leftArm.f_104203_ = (float) Math.PI;
                rightArm.f_104205_ = -0.1f + idleSway;
                leftArm.f_104205_ = 0.1f + idleSway;
                head.f_104205_ += 0.35f;
                rightLeg.f_104203_ = 0f;
                leftLeg.f_104203_ = 0f;
            }
            // Lean and perch bend both legs to 1.35; VisitorRenderer lowers these two poses by
            // 1.075.
            case VisitorEntity.POSE_LEAN -> {
                rightLeg.f_104203_ = 1.35f;
                leftLeg.f_104203_ = 1.35f;
                body.f_104203_ = 0.3f;
                neck.f_104203_ = 0.2f;
                head.f_104203_ -= 0.5f;
                rightArm.f_104203_ = -0.3f;
                leftArm.f_104203_ = -0.3f;
                rightArm.f_104205_ = 2.3f;
                leftArm.f_104205_ = -2.3f;
            }
            // The chase pose raises both arms to -1.4 and still swings them by 0.3 of the leg
            // value, in opposite directions.
            case VisitorEntity.POSE_CHASE -> {
                body.f_104203_ = 0.5f;
                head.f_104203_ -= 0.5f;
                rightArm.f_104203_ = -1.4f + leg * 0.3f;
                leftArm.f_104203_ = -1.4f - leg * 0.3f;
                rightArm.f_104205_ = 0.12f;
                leftArm.f_104205_ = -0.12f;
            }
            case VisitorEntity.POSE_PERCH -> {
                rightLeg.f_104203_ = 1.35f;
                leftLeg.f_104203_ = 1.35f;
                body.f_104203_ = 0.55f;
                head.f_104203_ -= 0.6f;
                rightArm.f_104203_ = -0.55f;
                leftArm.f_104203_ = -0.55f;
            }
            case VisitorEntity.POSE_REACH -> {
                body.f_104203_ = 0.15f;
                head.f_104205_ += 0.3f;
                rightArm.f_104203_ = -1.8f;
                leftArm.f_104203_ = -1.8f;
                rightArm.f_104205_ = 0.2f;
                leftArm.f_104205_ = -0.2f;
            }
            // The stoop pose pitches the body to 1.05 over bent legs; VisitorRenderer drops this
            // pose by 0.52, the same amount it uses for a low ceiling.
            case VisitorEntity.POSE_STOOP -> {
                rightLeg.f_104203_ = 0.9f;
                leftLeg.f_104203_ = 0.9f;
                body.f_104203_ = 1.05f;
                neck.f_104203_ = 0.2f;
                head.f_104203_ -= 1.1f;
                head.f_104205_ += 0.25f;
                rightArm.f_104203_ = -2.3f;
                leftArm.f_104203_ = -2.2f;
                rightArm.f_104205_ = 0.18f;
                leftArm.f_104205_ = -0.18f;
            }
            // The stand pose and any unlisted value keep the defaults computed above.
            default -> {
            }
        }

        // ---- low ceilings: crouch and bend forward ----
        if (lowCeiling && (pose == VisitorEntity.POSE_STAND || pose == VisitorEntity.POSE_CHASE
                || pose == VisitorEntity.POSE_PEEK_LEFT || pose == VisitorEntity.POSE_PEEK_RIGHT
                || pose == VisitorEntity.POSE_REACH)) {
            // This block runs after the switch, so for the listed poses it replaces the leg and
            // body pitch. The leg swing shrinks to 0.3 around a 0.9 bend, and the head pitch is
            // lowered on top of any change the pose made.
            rightLeg.f_104203_ = 0.9f + leg * 0.3f;
            leftLeg.f_104203_ = 0.9f - leg * 0.3f;
            body.f_104203_ = 0.85f;
            head.f_104203_ -= 0.8f;
            // The chase and reach poses keep their raised arms while crouching.
            if (pose != VisitorEntity.POSE_CHASE && pose != VisitorEntity.POSE_REACH) {
                rightArm.f_104203_ = -1f;
                leftArm.f_104203_ = -1f;
            }
        }
    }
}
