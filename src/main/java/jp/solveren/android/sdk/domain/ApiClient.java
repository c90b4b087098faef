package jp.solveren.android.sdk.domain;

import android.app.Activity;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.common.config.ProgramTemplate;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;
import jp.solveren.android.sdk.core.service.config.TokenRepository;
import jp.solveren.android.sdk.domain.settings.AccountTokenStore;
import jp.solveren.android.sdk.domain.settings.ServiceConfig;
import jp.solveren.android.sdk.player.model.StreamInfo;

/**
 * SDK のセッションです。保存先はセッションごとに一つずつ作ります。
 */
public final class ApiClient implements LiveSession, LiveSession.Settings {
    private final StreamInfo streamInfo;
    private final ServiceConfig serviceConfig;
    private final AccountTokenStore account;

    public ApiClient(Activity activity, StreamInfo streamInfo, ServiceConfig serviceConfig) {
        this.streamInfo = streamInfo;
        this.serviceConfig = serviceConfig;
        this.account = new AccountTokenStore(activity);
    }

    @Override
    public ServiceConfig getApplication() {
        return serviceConfig;
    }

    @Override
    public StreamInfo getLiveConfig() {
        return streamInfo;
    }

    @Override
    public Settings getSettings() {
        return this;
    }

    @Override
    public TokenRepository<OAuthCredentials> getAccount() {
        return account;
    }

    @Override
    public String getClipLabel() {
        return serviceConfig.getToken();
    }

    /**
     * 番組ページは番組のサイトにあり、SDK から開いたことをクエリで伝えます。
     */
    @Override
    public ProgramTemplate getProgramUrlTemplate() {
        return new ProgramTemplate(serviceConfig.getMessage("/watch/%s"), "ref", serviceConfig.getToken());
    }
}
