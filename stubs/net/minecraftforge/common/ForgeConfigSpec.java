// Stand-in for the game: not Forge 47 itself.
package net.minecraftforge.common;

import java.util.List;
import java.util.function.Predicate;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {

    public static class Builder {
        public Builder comment(String comment) {
            return this;
        }

        /**
         * Ignores the path and element validator, which Forge uses to read and check the config
         * file.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(defaultValue);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }

    /** Gives what a loaded config file set, else the default. */
    public static class ConfigValue<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        public T get() {
            return value != null ? value : defaultValue;
        }

        public void set(T value) {
            this.value = value;
        }
    }
}
