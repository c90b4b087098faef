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

    private final AppConfig appConfig;
    private final ClientCredentials credentials;
    private final int limit;
    private final boolean shareOnTwitter;
    private final boolean enabled;
    private final boolean showAdvanced;
    private final boolean allowComments;
    private final EnumSet<NicoNicoAvailableServiceType> features;
    private final String label;
    private final String endpoint;
    private final boolean forceLogin;
    private final int count;

    /**
     * All fields are final; only the feature set can still change through the caller's reference.
     */
    public ShareFeatures(AppConfig appConfig, ClientCredentials credentials, int limit, boolean shareTwitter,
                        boolean enabled, boolean showAdvanced, boolean allowComments, EnumSet<NicoNicoAvailableServiceType> features,
                        String label, String endpoint, boolean forceLogin, int count) {
        this.appConfig = appConfig;
        this.credentials = credentials;
        this.limit = limit;
        // Sharing is enabled only when both the consumer key and the secret are non-empty;
        // otherwise a warning is logged and it stays off.
        if (shareTwitter) {
            // credentials is dereferenced only on this branch, so it may be null when sharing is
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
        this.enabled = enabled;
        this.showAdvanced = showAdvanced;
        this.allowComments = allowComments;
        // The set is stored as given and getAvailableServiceTypes returns the same object, so
        // changes through either reference are shared.
        this.features = features;
        this.label = label;
        this.endpoint = endpoint;
        this.forceLogin = forceLogin;
        this.count = count;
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
        return limit;
    }

    @Override
    public boolean isShareTwitterEnabled() {
        // Reports the checked flag, not the raw constructor argument.
        return shareOnTwitter;
    }

    @Override
    public boolean isRenderingCommentsEnabled() {
        return enabled;
    }

    @Override
    public boolean shouldGenerateDummyComments() {
        return showAdvanced;
    }

    @Override
    public boolean isRecordingCameraPermitted() {
        return allowComments;
    }

    @Override
    public EnumSet<NicoNicoAvailableServiceType> getAvailableServiceTypes() {
        return features;
    }

    @Override
    public String getSupportValidationPolicy() {
        return label;
    }

    @Override
    public String getFrameworkType() {
        return endpoint;
    }

    @Override
    public boolean isAudio8bitOnly() {
        return forceLogin;
    }

    @Override
    public int getProgramEndPrenoticeTime() {
        return count;
    }
}
