// Stand-in for the game: a plain part of Forge 47 so that the mod builds and runs here; not Forge itself.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    boolean post(Event event);
}
