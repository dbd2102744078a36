// Stand-in for the game: not Forge 47 itself.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final IConfigSpec<?> spec;

    /**
     * Unlike Forge, no owning mod container here.
     */
    public ModConfig(Type type, IConfigSpec<?> spec) {
        this.type = type;
        this.spec = spec;
    }

    public Type getType() {
        return type;
    }

    public IConfigSpec<?> getSpec() {
        return spec;
    }
}
