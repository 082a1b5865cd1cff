// Stand-in for Architectury's EventFactory: builds events whose invoker loops over the listeners.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;

public final class EventFactory {
    private EventFactory() {}

    /** Every listener is called; the invoker returns nothing. */
    public static <T> Event<T> createLoop(Class<T> type) {
        return create(type, false);
    }

    /** Listeners are called until one interrupts; the invoker returns that result, else {@link EventResult#pass()}. */
    public static <T> Event<T> createEventResult(Class<T> type) {
        return create(type, true);
    }

    private static <T> Event<T> create(Class<T> type, boolean stopOnInterrupt) {
        return new Event<>(listeners -> type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(listeners, args);
                    for (T listener : listeners) {
                        Object result;
                        try {
                            result = method.invoke(listener, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (stopOnInterrupt && ((EventResult) result).interruptsFurtherEvaluation()) return result;
                    }
                    return stopOnInterrupt ? EventResult.pass() : null;
                })));
    }
}
