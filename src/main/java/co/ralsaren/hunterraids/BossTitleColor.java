/*
 * apply hands back the same component object, with text left aside.
 */
package co.ralsaren.hunterraids;

public final class BossTitleColor {
    private BossTitleColor() {
    }

    public static Object apply(Object component, String text) {
        return component;
    }
}
