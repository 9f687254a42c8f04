/** Stand-in for Minecraft 1.19.2's EntityModel: a model posed per frame from its entity. */
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    protected EntityModel() {
    }

    /** setupAnim: pose the parts (entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch). */
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                                 float headPitch);

    // host: the parts as drawn, in short form: name=xRot/yRot/zRot (radians) for each turned part
    public abstract String parts();
}
