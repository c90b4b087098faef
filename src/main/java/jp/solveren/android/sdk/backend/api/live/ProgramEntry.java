package jp.solveren.android.sdk.backend.api.live;

/**
 * 番組の入室情報です。
 */
public interface ProgramEntry {
}
