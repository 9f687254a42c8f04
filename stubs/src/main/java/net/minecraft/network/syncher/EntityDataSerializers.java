/** Stand-in for Minecraft 1.19.2's EntityDataSerializers: the serializers the mod's synced keys use. */
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>();

    private EntityDataSerializers() {}
}
