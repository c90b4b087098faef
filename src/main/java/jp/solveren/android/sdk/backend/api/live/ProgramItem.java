package jp.solveren.android.sdk.backend.api.live;

/**
 * 番組の項目です。
 */
public interface ProgramItem {
}
