// Stand-in for NeoForge 21.1: calls the static @SubscribeEvent methods of registered classes by event type, highest priority
// first; a cancelled event reaches no later handler unless it asks for cancelled events.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Method> handlers = new ArrayList<>();

    @Override
    public void register(Object target) {
        // Only class targets work here: an object instance fails this cast, while NeoForge
        // registers that object's non-static handlers.
        for (Method method : ((Class<?>) target).getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                        || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Not a static one-event handler: " + method);
                }
                handlers.add(method);
            }
        }
        handlers.sort(Comparator.comparing(method -> method.getAnnotation(SubscribeEvent.class).priority()));
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Method method : handlers) {
            if (!method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            if (event instanceof ICancellableEvent cancellable && cancellable.isCanceled()
                    && !method.getAnnotation(SubscribeEvent.class).receiveCanceled()) {
                continue;
            }
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException failure) {
                throw new RuntimeException("Handler " + method + " failed", failure.getCause());
            } catch (IllegalAccessException failure) {
                throw new IllegalStateException(failure);
            }
        }
        return event;
    }
}
