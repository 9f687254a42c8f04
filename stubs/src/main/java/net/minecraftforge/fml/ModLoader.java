/** Stand-in for Forge's mod loader: finds mod roots, constructs @Mod classes, wires subscribers, loads configs. */
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoader {
    private static final Map<String, EventBus> MOD_BUSES = new LinkedHashMap<>();

    private ModLoader() {}

    public static IEventBus activeModBus() {
        return MOD_BUSES.get(ModLoadingContext.get().activeMod);
    }

    /** Boot step 1: every classpath root holding META-INF/mods.toml; constructs its mods and registers its subscribers. */
    public static List<Path> loadMods(Dist dist) {
        MOD_BUSES.clear();
        ModLoadingContext.get().configs.clear();
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path root = Path.of(url.toURI()).getParent().getParent();
                roots.add(root);
                loadRoot(root, dist);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        } finally {
            ModLoadingContext.get().activeMod = null;
        }
        return roots;
    }

    /** Posts a mod-bus event to every mod's bus. */
    public static void postModBus(Event event) {
        for (EventBus bus : MOD_BUSES.values()) bus.post(event);
    }

    /** Boot step 3: each registered spec reads config/&lt;modid&gt;-&lt;type&gt;.toml. */
    public static void loadConfigs(Path configDir) {
        for (ModConfig c : ModLoadingContext.get().configs) c.spec().load(configDir.resolve(c.getFileName()));
    }

    private static void loadRoot(Path root, Dist dist) throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                name = name.substring(0, name.length() - ".class".length());
                try {
                    classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        String firstMod = null;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            if (firstMod == null) firstMod = mod.value();
            MOD_BUSES.put(mod.value(), new EventBus());
            ModLoadingContext.get().activeMod = mod.value();
            try {
                c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + mod.value(), e);
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
            String modId = sub.modid().isEmpty() ? firstMod : sub.modid();
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUSES.get(modId) : MinecraftForge.EVENT_BUS;
            bus.register(c);
        }
    }
}
