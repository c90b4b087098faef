package jp.solveren.android.sdk.core.api.live.program.list;

/**
 * 放送中の番組の一覧の項目です。
 */
public interface OnAirProgram {
    /**
     * @return 番組 ID
     */
    String getId();
}
