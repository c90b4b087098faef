package jp.solveren.android.sdk.core.entity.live.create;

/**
 * 作成する番組に付けるタグです。
 */
public final class LiveTag {
    /**
     * タグの種類です。LOCKED は放送者だけが編集できます。
     */
    public enum Type {
        FREE,
        LOCKED
    }

    private final Type type;
    private final String name;

    public LiveTag(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
