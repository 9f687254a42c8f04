/** Stand-in for Forge's ModConfig: a registered spec with its type and file name. */
package net.minecraftforge.fml.config;

import java.util.Locale;

public record ModConfig(ModConfig.Type type, IConfigSpec<?> spec, String modId) {
    public enum Type { COMMON, CLIENT }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }
}
