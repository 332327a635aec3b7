package co.ralsaren.hunterraids;

import net.minecraft.network.chat.Component;

public final class VcoLocalization {
    private VcoLocalization() {
    }

    /**
     * The § formatting codes are kept in the literal text, and the game shows them as colours.
     */
    public static Component componentFromLegacy(String text) {
        // No parsing happens here, so the text is shown exactly as passed.
        return Component.literal(text);
    }
}
