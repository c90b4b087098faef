/*
 * Named comment colours that tokens in a comment's mail field can select. Each constant holds an
 * RGB value, a lowercase key and whether only premium members may use it. A key-to-constant map
 * filled once at class load backs fromName, and toArgb turns the value into an opaque Android
 * colour int.
 */
package jp.solveren.android.sdk.domain.comment;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum CommentColor {
    WHITE(16777215, "white"),
    RED(16711680, "red"),
    GREEN(4570168, "green"),
    BLUE(6596571, "blue"),
    CYAN(65535, "cyan"),
    YELLOW(16776960, "yellow"),
    PURPLE(12583167, "purple"),
    PINK(16627711, "pink"),
    ORANGE(16753458, "orange"),
    BLACK(2105376, "black"),
    NICONICO_WHITE(13421721, "niconicowhite", true),
    MARINE_BLUE(3407868, "marineblue", true),
    MAD_YELLOW(10066176, "madyellow", true),
    PASSION_ORANGE(16737792, "passionorange", true),
    NOBLE_VIOLET(6697932, "nobleviolet", true),
    ELEMENTAL_GREEN(52326, "elementalgreen", true),
    TRUE_RED(13369395, "truered", true);
    
    /**
     * Filled by the static block below: Java builds all enum constants before this field and that
     * block run, so values() is complete there. Keys are all lowercase, which the lowercasing in
     * fromName relies on.
     */
    private static final Map<String, CommentColor> byName = new HashMap<>();
    private final String key;
    private int rgb;

    static {
        for (CommentColor commentColor : values()) {
            byName.put(commentColor.key, commentColor);
        }
    }

    /**
     * Only premium members may post in this colour.
     */
    private final boolean premiumOnly;

    private CommentColor(int rgb, String key) {
        this(rgb, key, false);
    }

    private CommentColor(int rgb, String key, boolean premiumOnly) {
        this.rgb = rgb;
        this.key = key;
        this.premiumOnly = premiumOnly;
    }

    /**
     * Case-insensitive lookup. A null or unknown name gives null.
     */
    public static CommentColor fromName(String str) {
        CommentColor color = null;
        if (str != null) {
            // Lowercasing with Locale.US keeps the result independent of the device locale, e.g.
            // "RED" becomes "red" everywhere.
            color = byName.get(str.toLowerCase(Locale.US));
        }
        return color;
    }

    public final boolean isPremiumOnly() {
        return premiumOnly;
    }

    /**
     * Alpha is always 255; Color.red, green and blue read bits 16-23, 8-15 and 0-7, so only the
     * low 24 bits of rgb count.
     */
    public final int toArgb() {
        return Color.argb(255, Color.red(this.rgb), Color.green(this.rgb), Color.blue(this.rgb));
    }
}
