// Stand-in for Fabric API's WorldRenderEvents: the listeners called after the level's entities are drawn.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;

public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(listeners -> context -> {
        for (AfterEntities listener : listeners) listener.afterEntities(context);
    });

    private WorldRenderEvents() {}

    /** Called with the frame's render context once the entities are drawn. */
    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }

    /** Holds listeners in order; invoker() calls them all. */
    public static final class Event<T> {
        private final List<T> listeners = new ArrayList<>();
        private final T invoker;

        Event(java.util.function.Function<List<T>, T> combine) { this.invoker = combine.apply(listeners); }

        public void register(T listener) { listeners.add(listener); }

        public T invoker() { return invoker; }
    }
}
