/** Stand-in for Minecraft 1.19.2's MultiBufferSource: no drawing here; records what a frame draws, in order. */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class MultiBufferSource {
    // host: each drawing of a frame ("texture <texture>", "eyes <texture>", "name <entity>")
    public final List<String> drawn = new ArrayList<>();

    public void draw(String what) {
        drawn.add(what);
    }
}
