/*
 * Fixed feature settings for a live broadcast: only the live service, strict support validation,
 * camera recording and comment rendering on, and Twitter sharing off with no credentials. Every
 * getter returns a constant, so results never change between calls.
 */
package jp.solveren.android.sdk;

import java.util.EnumSet;

/**
 * 生放送のデフォルト機能制限フラグです。
 *
 */
public class DefaultNicoNicoFeatures implements NicoNicoFeatures {
    @Override
    public String getFrameworkType() {
        // 未指定を設定する
        return "unspecified";
    }

    @Override
    public EnumSet<NicoNicoAvailableServiceType> getAvailableServiceType() {
        // 生放送のみを利用可能とする
        return EnumSet.of(NicoNicoAvailableServiceType.LIVE);
    }

    @Override
    public boolean getPermittedRecordingCameraForPublishing() {
        // カメラでの録画を許可する
        return true;
    }

    @Override
    public String getSupportValidationPolicy() {
        // 厳格なサポート検証ポリシーとする
        return NicoNicoSupportValidationPolicy.STRICT;
    }

    @Override
    public boolean getEnableShareTwitter() {
        // 無効とする
        return false;
    }

    @Override
    public boolean getEnableRenderingCommentsForPublish() {
        // 有効とする
        return true;
    }

    @Override
    public String getTwitterClientId() {
        // 設定しない
        return null;
    }

    @Override
    public String getTwitterClientSecret() {
        // 設定しない
        return null;
    }

    @Override
    public boolean getAudio8bitOnly() {
        // 無効な状態とする
        return false;
    }

    @Override
    public boolean getShouldGenerateDummyCommentsForPublishing() {
        // 無効な状態とする
        return false;
    }

    @Override
    public int getMaxCapacityForLiveComments() {
        // 200を上限とする
        return 200;
    }

    @Override
    public int getProgramEndPrenoticeTime() {
        // 300を設定する
        return 300;
    }
}
