/** Stand-in for Forge's ForgeConfigSpec: typed entries in sections, read from a toml file and corrected as Forge does. */
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Host: a number is clamped to its range (any number serves a decimal setting); a value of another kind, or none, takes its default. */
    @Override
    public void load(Path file) {
        Config config = null;
        // Forge creates a missing file from the defaults and writes corrected values back; this
        // stub only reads, so a missing file leaves every setting at its default.
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                config = new TomlParser().parse(r);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (ConfigValue<?> v : values) v.set(config == null ? null : config.get(v.path));
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Forge writes comments into the file it creates; the stand-in never writes the file. */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            // With no section open this throws IndexOutOfBoundsException, where Forge's pop throws
            // IllegalArgumentException.
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(section);
            p.add(name);
            return p;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T extends Comparable<? super T>> {
        final List<String> path;
        private final T defaultValue;
        private final Class<T> type;
        private final T min;
        private final T max;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Class<T> type, T min, T max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.type = type;
            this.min = min;
            this.max = max;
        }

        /**
         * Before load has run, this returns null; Forge's get never hands back null here.
         */
        public T get() {
            return value;
        }

        void set(Object raw) {
            if (min != null && raw instanceof Number n) {
                // A decimal such as 2.7 in a whole-number setting is cast to 2 here; Forge treats
                // it as the wrong type and takes the default.
                double clamped = Math.max(((Number) min).doubleValue(), Math.min(((Number) max).doubleValue(), n.doubleValue()));
                value = type.cast(type == Integer.class ? (Object) (int) clamped : clamped);
            } else {
                value = type.isInstance(raw) ? type.cast(raw) : defaultValue;
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, Boolean.class, null, null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, Integer.class, min, max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, Double.class, min, max);
        }
    }
}
