/*
 * Keeps the feature options that an app chooses for the SDK, fixed when the object is built.
 * Almost every value is stored as given and returned by a getter. The only check is on sharing to
 * Twitter: it stays on only when it was requested and both parts of the client credentials are
 * present. Otherwise a warning is logged and the flag is stored as false.
 */
package jp.solveren.android.sdk.domain.settings;

import java.util.EnumSet;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.core.entity.app.AppConfig;
import jp.solveren.android.sdk.core.entity.app.ClientCredentials;
import jp.solveren.android.sdk.player.model.FeatureSettings;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * 機能設定を保持するクラスです
 *
 */
public final class ShareFeatures implements FeatureSettings {

    /**
     * Returned unchanged by getAppConfig; no check is made here.
     */
    private final AppConfig appConfig;
    /**
     * Stored even when Twitter sharing ends up disabled, so getTwitterCredentials can return
     * credentials while isShareTwitterEnabled is false.
     */
    private final ClientCredentials credentials;
    private final int maxCapacityForLiveComments;
    private final boolean shareOnTwitter;
    private final boolean renderingCommentsEnabled;
    private final boolean dummyCommentsGenerated;
    private final boolean cameraRecordingPermitted;
    /**
     * This is the caller's own set, not a copy, so later changes to it show up through
     * getAvailableServiceTypes.
     */
    private final EnumSet<NicoNicoAvailableServiceType> features;
    private final String supportValidationPolicy;
    private final String frameworkType;
    private final boolean audio8bitOnly;
    /**
     * Stored as given without a range check.
     */
    private final int programEndPrenoticeTime;

    public ShareFeatures(AppConfig appConfig, ClientCredentials credentials, int maxCapacityForLiveComments,
                        boolean shareTwitter, boolean renderingCommentsEnabled, boolean dummyCommentsGenerated,
                        boolean cameraRecordingPermitted, EnumSet<NicoNicoAvailableServiceType> features,
                        String supportValidationPolicy, String frameworkType, boolean audio8bitOnly,
                        int programEndPrenoticeTime) {
        this.appConfig = appConfig;
        this.credentials = credentials;
        this.maxCapacityForLiveComments = maxCapacityForLiveComments;
        // The credentials are only read when sharing is requested. For example, a consumer key "k"
        // with an empty secret logs the warning and stores false, and a key and secret that are
        // both non-empty store true.
        if (shareTwitter) {
            // Both parts are needed: an empty or missing key or secret is enough to turn sharing
            // off.
            if (StringUtil.isEmpty(credentials.getConsumerKey()) || (StringUtil.isEmpty(credentials.getConsumerSecret()))) {
                Logger.postReleaseWarn("The client credentials (i.e. consumer key and secret) are not provided in " +
                        "NicoNicoFeatures, though sharing on Twitter is set to be enabled.");
                this.shareOnTwitter = false;
            } else {
                this.shareOnTwitter = true;
            }
        } else {
            this.shareOnTwitter = false;
        }
        this.renderingCommentsEnabled = renderingCommentsEnabled;
        this.dummyCommentsGenerated = dummyCommentsGenerated;
        this.cameraRecordingPermitted = cameraRecordingPermitted;
        // The set is stored as given and getAvailableServiceTypes returns the same object, so
        // changes through either reference are shared.
        this.features = features;
        this.supportValidationPolicy = supportValidationPolicy;
        this.frameworkType = frameworkType;
        this.audio8bitOnly = audio8bitOnly;
        this.programEndPrenoticeTime = programEndPrenoticeTime;
    }

    @Override
    public AppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public ClientCredentials getTwitterCredentials() {
        return credentials;
    }

    @Override
    public int getMaxCapacityForLiveComments() {
        return maxCapacityForLiveComments;
    }

    @Override
    public boolean isShareTwitterEnabled() {
        // Reflects the result of the credential check in the constructor, not the raw flag that
        // was passed in.
        return shareOnTwitter;
    }

    @Override
    public boolean isRenderingCommentsEnabled() {
        return renderingCommentsEnabled;
    }

    @Override
    public boolean shouldGenerateDummyComments() {
        return dummyCommentsGenerated;
    }

    @Override
    public boolean isRecordingCameraPermitted() {
        return cameraRecordingPermitted;
    }

    @Override
    public EnumSet<NicoNicoAvailableServiceType> getAvailableServiceTypes() {
        return features;
    }

    @Override
    public String getSupportValidationPolicy() {
        return supportValidationPolicy;
    }

    @Override
    public String getFrameworkType() {
        return frameworkType;
    }

    @Override
    public boolean isAudio8bitOnly() {
        return audio8bitOnly;
    }

    @Override
    public int getProgramEndPrenoticeTime() {
        return programEndPrenoticeTime;
    }
}
