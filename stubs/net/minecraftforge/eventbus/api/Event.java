// Stand-in for the game: a plain part of Forge 47 so that the mod builds and runs here; not Forge itself.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
