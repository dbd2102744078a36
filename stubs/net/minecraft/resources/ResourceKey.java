// Stand-in for the game: a plain part of Minecraft 1.20.1 so that the mod builds and runs here; not the game itself.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final String location;

    public ResourceKey(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
