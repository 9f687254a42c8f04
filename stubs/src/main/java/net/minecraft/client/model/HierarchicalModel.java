/** Stand-in for Minecraft 1.19.2's HierarchicalModel: a model drawn from one root part tree. */
package net.minecraft.client.model;

import java.util.stream.Collectors;

import com.mojang.math.Quaternion;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    public HierarchicalModel() {
    }

    /** root */
    public abstract ModelPart m_142109_();

    @Override
    public String parts() {
        return m_142109_().m_171331_()
                .map(p -> p.name + "=" + rad(p.f_104203_) + "/" + rad(p.f_104204_) + "/" + rad(p.f_104205_))
                .filter(p -> !p.endsWith("=0/0/0"))
                .collect(Collectors.joining(" "));
    }

    /** Radians to one decimal: short, and enough to tell the poses apart. */
    private static String rad(float r) {
        return Quaternion.num(Math.round(r * 10) / 10.0);
    }
}
