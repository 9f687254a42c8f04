/** Stand-in for Minecraft 1.19.2's SoundSource: the sound categories the mod plays in. */
package net.minecraft.sounds;

public enum SoundSource {
    MUSIC("music"), BLOCKS("block"), HOSTILE("hostile"), AMBIENT("ambient");

    private final String name;

    SoundSource(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
