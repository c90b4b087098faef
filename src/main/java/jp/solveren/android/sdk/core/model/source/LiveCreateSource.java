package jp.solveren.android.sdk.core.model.source;

/**
 * 作成画面をどこから開いたかです。
 */
public final class LiveCreateSource {
    /**
     * 開いた場所です。
     */
    public enum Type {
        PORTAL,
        DEFAULT
    }

    private final Type type;

    public LiveCreateSource(Type type) {
        this.type = type;
    }
}
