/*
 * An immutable pair of a tag name and its Type, set once in the constructor and read through the
 * getters.
 */
package jp.solveren.android.sdk.client.api.live;

/**
 * 番組のタグです。
 */
public final class ProgramTag {
    /**
     * タグの種類です。LOCKED は放送者だけが編集できます。
     */
    public enum Type {
        LOCKED,
        FREE
    }

    private final Type type;
    private final String name;

    public ProgramTag(Type type, String name) {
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
