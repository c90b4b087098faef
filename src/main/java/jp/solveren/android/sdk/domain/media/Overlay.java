package jp.solveren.android.sdk.domain.media;

/**
 * 配信画面に重ねる画像です。
 */
public interface Overlay {
}
