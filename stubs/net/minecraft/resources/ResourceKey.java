// Stand-in for the game: not Minecraft 1.20.1 itself.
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
