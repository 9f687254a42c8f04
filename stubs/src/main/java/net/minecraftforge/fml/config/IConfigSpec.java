/** Stand-in for Forge's IConfigSpec: a config layout that can take its values from a file. */
package net.minecraftforge.fml.config;

import java.nio.file.Path;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Host: takes values from the toml file, or defaults when it is absent. */
    void load(Path file);
}
