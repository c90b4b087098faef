package jp.solveren.android.sdk.backend.base;

import jp.solveren.android.sdk.core.common.config.ProgramTemplate;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;
import jp.solveren.android.sdk.core.service.config.TokenRepository;
import jp.solveren.android.sdk.domain.settings.ServiceConfig;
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
}
