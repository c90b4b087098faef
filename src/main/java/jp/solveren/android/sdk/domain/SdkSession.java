/*
 * Holds everything one SDK session needs and acts as its own Settings, Config, State and
 * LiveIdHolder, so each getter for those views returns this same object. The constructor creates
 * one store each for the account token, the publish settings, the archived user info, the Twitter
 * token and the live info, all bound to the given Activity. The program, gadget state, create
 * status and live ID are volatile fields, so a value set on one thread is seen by readers on
 * others. notifyEvent clears the live ID when a program ends.
 */
package jp.solveren.android.sdk.domain;

import android.app.Activity;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.core.common.config.ProgramTemplate;
import jp.solveren.android.sdk.core.context.event.SessionEvent;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;
import jp.solveren.android.sdk.core.model.config.GadgetState;
import jp.solveren.android.sdk.core.service.config.TokenRepository;
import jp.solveren.android.sdk.core.session.settings.CreateStatus;
import jp.solveren.android.sdk.core.session.state.SessionMode;
import jp.solveren.android.sdk.domain.settings.AccountTokenStore;
import jp.solveren.android.sdk.domain.settings.PublishSettings;
import jp.solveren.android.sdk.domain.settings.ServiceConfig;
import jp.solveren.android.sdk.domain.settings.TwitterTokenStore;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoStore;
import jp.solveren.android.sdk.domain.userinfo.ArchivedUserInfoRepository;
import jp.solveren.android.sdk.player.model.PublishPreferences;
import jp.solveren.android.sdk.player.model.FeatureSettings;

/**
 * SDK のセッションです。保存先はセッションごとに一つずつ作ります。
 */
public final class SdkSession implements LiveSession, LiveSession.Settings, LiveSession.Config,
        LiveSession.State, LiveSession.LiveIdHolder {
    private final FeatureSettings featureSettings;
    private final ServiceConfig serviceConfig;
    private final AccountTokenStore account;
    private final PublishSettings publishSettings;
    private final ArchivedUserInfoRepository userInfo;
    private final TwitterTokenStore twitterToken;
    private final LiveInfoStore liveInfoStore;
    private volatile ProgramInfo program;
    private volatile GadgetState gadgetState = GadgetState.OK;
    private volatile CreateStatus createStatus = CreateStatus.INITIAL;
    private volatile String liveId;

    /**
     * Each store is made from the Activity here, once per session, so two SdkSession objects get
     * separate store objects.
     */
    public SdkSession(Activity activity, FeatureSettings featureSettings, ServiceConfig serviceConfig) {
        this.featureSettings = featureSettings;
        this.serviceConfig = serviceConfig;
        this.account = new AccountTokenStore(activity);
        this.publishSettings = new PublishSettings(activity);
        this.userInfo = new ArchivedUserInfoRepository(activity);
        this.twitterToken = new TwitterTokenStore(activity);
        this.liveInfoStore = new LiveInfoStore(activity);
    }

    @Override
    public ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    @Override
    public FeatureSettings getLiveConfig() {
        return featureSettings;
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
    public PublishPreferences getPublishSettings() {
        return publishSettings;
    }

    /**
     * Read through the archived repository on each call; this object keeps no copy.
     */
    @Override
    public UserInfo getUserInfo() {
        return userInfo.load();
    }

    @Override
    public void setUserInfo(UserInfo user) {
        userInfo.save(user);
    }

    @Override
    public TokenRepository<OAuthCredentials> getTwitterToken() {
        return twitterToken;
    }

    @Override
    public String getClipLabel() {
        // The clip label is the service config's token.
        return serviceConfig.getToken();
    }

    /**
     * 番組ページは番組のサイトにあり、SDK から開いたことをクエリで伝えます。
     */
    @Override
    public ProgramTemplate getProgramUrlTemplate() {
        // %s is left open for the caller to fill in; the service token is the value of the ref
        // query parameter.
        return new ProgramTemplate(serviceConfig.getLiveSiteUrl("/watch/%s"), "ref", serviceConfig.getToken());
    }

    @Override
    public LiveInfoStore getLiveInfoStore() {
        return liveInfoStore;
    }

    @Override
    public ProgramInfo getProgram() {
        return program;
    }

    @Override
    public void setProgram(ProgramInfo program) {
        this.program = program;
    }

    @Override
    public Config getConfig() {
        return this;
    }

    @Override
    public GadgetState getGadgetState() {
        return gadgetState;
    }

    @Override
    public void setGadgetState(GadgetState state) {
        gadgetState = state;
    }

    @Override
    public State getState() {
        return this;
    }

    @Override
    public void setStatus(CreateStatus status) {
        createStatus = status;
    }

    @Override
    public boolean isProcessing() {
        // Processing means the status has moved off INITIAL, and setStatus(INITIAL) ends it.
        return createStatus != CreateStatus.INITIAL;
    }

    @Override
    public SessionMode getSessionMode() {
        // Fixed, since no setter changes the mode.
        return SessionMode.DEFAULT;
    }

    @Override
    public LiveIdHolder getLiveIdHolder() {
        return this;
    }

    @Override
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    @Override
    public void notifyEvent(SessionEvent event) {
        // Only PROGRAM_ENDED has an effect: it drops the live ID so a finished program's ID is not
        // kept, and every other event is ignored.
        if (event == SessionEvent.PROGRAM_ENDED) {
            liveId = null;
        }
    }
}
