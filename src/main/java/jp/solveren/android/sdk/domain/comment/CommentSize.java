/*
 * Maps comment size names to pixel sizes through a static lookup table keyed by each constant's
 * name and filled in declaration order. DEFAULT and MIDDLE share the name medium, so the later
 * MIDDLE replaces DEFAULT in the table.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * コメントのサイズ.
 */
public enum CommentSize {

    /**
     * 大サイズのコメント.
     */
    BIG(39, "big"),

    /**
     * 中サイズ（デフォルトサイズ）のコメント.
     */
    DEFAULT(24, "medium"),

    /**
     * 中サイズ（デフォルトサイズ）のコメント.
     */
    MIDDLE(24, "medium"),

    /**
     * 小サイズのコメント.
     */
    SMALL(15, "small");

    private final int pixelSize;
    private final String name;
    private static final Map<String, CommentSize> byName = new HashMap<String, CommentSize>();

    static {
        for (CommentSize commentSize : CommentSize.values()) {
            byName.put(commentSize.name, commentSize);
        }
    }

    CommentSize(int pixelSize, String name) {
        this.pixelSize = pixelSize;
        this.name = name;
    }

    /**
     * 指定の文字列に対応する {@link CommentSize} の値を取得する.
     *
     * @param name 値の取得に使う文字列.
     * @return 対応する {@link CommentSize} の値.
     */
    public static CommentSize fromName(String name) {
        // Lowercasing with Locale.US makes the lookup case-insensitive, e.g. BIG maps to BIG; null
        // and unknown names return null.
        return name == null ? null : byName.get(name.toLowerCase(Locale.US));
    }

    /**
     * このコメントサイズのピクセル単位でのサイズを返す.
     *
     * @return このコメントサイズのピクセル単位でのサイズ.
     */
    public final int getPixelSize() {
        return pixelSize;
    }

    /**
     * このコメントサイズの名称を返す.
     *
     * @return このコメントサイズの名称.
     */
    public final String getName() {
        return name;
    }
}
