package jp.solveren.android.sdk.backend.base;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.core.common.config.ProgramTemplate;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;
import jp.solveren.android.sdk.core.service.config.TokenRepository;
import jp.solveren.android.sdk.domain.settings.ServiceConfig;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoStore;
import jp.solveren.android.sdk.player.model.AudioPlaybackControl;
import jp.solveren.android.sdk.player.model.StreamInfo;

/**
 * SDK のセッションです。設定、アカウント、保存先をまとめて持ちます。
 */
public interface LiveSession {

    /**
     * 保存された設定です。
     */
    interface Settings {
        /**
         * @return サインインしたユーザーのアクセストークンとリフレッシュトークン
         */
        TokenRepository<OAuthCredentials> getAccount();

        /**
         * @return カメラ、マイク、画質、読み上げの設定
         */
        AudioPlaybackControl getPublishSettings();

        /**
         * @return サインインしたユーザー
         */
        UserInfo getUserInfo();

        /**
         * @return 番組の URL をクリップボードに入れるときのラベル
         */
        String getClipLabel();

        /**
         * @return 番組ページの URL のひな形
         */
        ProgramTemplate getProgramUrlTemplate();
    }

    /**
     * @return 接続先と User-Agent
     */
    ServiceConfig getApplication();

    /**
     * @return アプリから渡された機能の設定
     */
    StreamInfo getLiveConfig();

    Settings getSettings();

    /**
     * @return 番組作成画面の入力の保存先
     */
    LiveInfoStore getLiveInfoStore();

    /**
     * @return 配信する番組。番組が決まるまでは null
     */
    ProgramInfo getProgram();

    /**
     * @param program 配信する番組
     */
    void setProgram(ProgramInfo program);
}
