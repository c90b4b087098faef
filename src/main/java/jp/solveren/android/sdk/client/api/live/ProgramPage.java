package jp.solveren.android.sdk.client.api.live;

/**
 * 番組のページです。
 */
public interface ProgramPage {
}
