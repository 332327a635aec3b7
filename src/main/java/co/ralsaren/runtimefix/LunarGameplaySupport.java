/*
 * Takes tick and bed interact events as plain Object; both bodies are empty.
 */
package co.ralsaren.runtimefix;

public final class LunarGameplaySupport {
    private LunarGameplaySupport() {
    }

    public static void onEntityTickEvent(Object event) {
    }

    public static void handleBedInteract(Object event) {
    }
}
