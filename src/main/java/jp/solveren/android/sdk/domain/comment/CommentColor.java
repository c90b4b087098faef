package jp.solveren.android.sdk.domain.comment;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Named comment colors looked up by lowercase name; each value holds red, green and blue.
 */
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
    NICONICO_WHITE(13421721, "niconicowhite"),
    MARINE_BLUE(3407868, "marineblue"),
    MAD_YELLOW(10066176, "madyellow"),
    PASSION_ORANGE(16737792, "passionorange"),
    NOBLE_VIOLET(6697932, "nobleviolet"),
    ELEMENTAL_GREEN(52326, "elementalgreen"),
    TRUE_RED(13369395, "truered");
    
    private static final Map<String, CommentColor> byName = new HashMap<>();
    private final String key;
    private int rgb;

    static {
        // Filled once when the class loads. Keys must be lowercase and unique, because fromName
        // lowercases its input.
        for (CommentColor commentColor : values()) {
            byName.put(commentColor.key, commentColor);
        }
    }

    private CommentColor(int rgb, String key) {
        this.rgb = rgb;
        this.key = key;
    }

    /**
     * Case-insensitive lookup. A null or unknown name gives WHITE, never null.
     */
    public static CommentColor fromName(String str) {
        CommentColor color = null;
        if (str != null) {
            color = byName.get(str.toLowerCase(Locale.US));
        }
        return color == null ? WHITE : color;
    }

    public final int toArgb() {
        // Alpha is always 255; any high byte stored in rgb is discarded.
        return Color.argb(255, Color.red(this.rgb), Color.green(this.rgb), Color.blue(this.rgb));
    }
}
