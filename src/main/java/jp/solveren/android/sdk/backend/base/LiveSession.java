/*
 * Backend view of the shared session state. The nested Settings, Config, State and LiveIdHolder
 * group the stored account data, the gadget state, creation progress and the created program's ID.
 * LiveCreateRepository reads getServiceConfig for URLs and the User-Agent, getLiveConfig for the
 * client ID, and getSettings().getAccount() for tokens, which it also rewrites. LiveIdCreatorImpl
 * reads getServiceConfig for the programs endpoint.
 */
package jp.solveren.android.sdk.backend.base;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.core.common.config.ProgramTemplate;
import jp.solveren.android.sdk.core.context.event.SessionEvent;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;
import jp.solveren.android.sdk.core.model.config.GadgetState;
import jp.solveren.android.sdk.core.service.config.TokenRepository;
import jp.solveren.android.sdk.core.session.settings.CreateStatus;
import jp.solveren.android.sdk.core.session.state.SessionMode;
import jp.solveren.android.sdk.domain.settings.ServiceConfig;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoStore;
import jp.solveren.android.sdk.player.model.PublishPreferences;
import jp.solveren.android.sdk.player.model.FeatureSettings;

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
        PublishPreferences getPublishSettings();

        /**
         * @return サインインしたユーザー
         */
        UserInfo getUserInfo();

        /**
         * @param userInfo アカウントの API から取得した、サインインしたユーザー
         */
        void setUserInfo(UserInfo userInfo);

        /**
         * @return 番組の URL をクリップボードに入れるときのラベル
         */
        String getClipLabel();

        /**
         * @return 番組ページの URL のひな形
         */
        ProgramTemplate getProgramUrlTemplate();

        /**
         * @return 連携した Twitter アカウントのアクセストークン
         */
        TokenRepository<OAuthCredentials> getTwitterToken();
    }

    /**
     * 配信設定の送信の状態です。
     */
    interface Config {
        /**
         * Read and replaced as a pair through getGadgetState and setGadgetState.
         */
        GadgetState getGadgetState();

        void setGadgetState(GadgetState state);
    }

    /**
     * 番組作成の状態です。
     */
    interface State {
        void setStatus(CreateStatus status);

        /**
         * @return 番組の作成や入室の途中なら true
         */
        boolean isProcessing();
    }

    /**
     * 作った番組の ID の置き場です。
     */
    interface LiveIdHolder {
        /**
         * Takes an ID such as LiveIdResult.getLiveId() returns; the end-of-program event passed to
         * notifyEvent drops it again.
         */
        void setLiveId(String liveId);
    }

    /**
     * @return 接続先と User-Agent
     */
    ServiceConfig getServiceConfig();

    /**
     * @return アプリから渡された機能の設定
     */
    FeatureSettings getLiveConfig();

    /**
     * LiveCreateRepository reads the account token from these settings on every request. It
     * overwrites that token after a refresh or an auth error.
     */
    Settings getSettings();

    /**
     * @return サインインしたユーザー。getSettings().getUserInfo() と同じものです
     */
    UserInfo getUserInfo();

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

    Config getConfig();

    /**
     * Progress is written through setStatus and read back through isProcessing.
     */
    State getState();

    SessionMode getSessionMode();

    LiveIdHolder getLiveIdHolder();

    /**
     * 画面で起きたことを知らせます。番組の終了では作った番組の ID を忘れます。
     */
    void notifyEvent(SessionEvent event);
}
