/*
 * Turns a JSON string of feature settings from the Unity side into a NicoNicoFeatures object.
 * createFeatures reads eleven required keys and builds an EnumSet of service types from a bit
 * flag. It logs most values and passes them all to UnityNicoNicoFeaturesImpl. If the string is not
 * valid JSON, or any key is missing or of the wrong type, it returns DefaultNicoNicoFeatures
 * instead.
 */
package jp.solveren.android.sdk.bindings.unity;

import java.util.EnumSet;

import jp.solveren.android.sdk.DefaultNicoNicoFeatures;
import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.NicoNicoFeatures;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityNicoNicoFeatures {

    private static final String TAG = UnityNicoNicoFeatures.class.getSimpleName();

    /**
     * Returns the parsed settings, or a default set when parsing throws JSONException; exceptions
     * of other types are not caught here and reach the caller.
     */
    public static NicoNicoFeatures createFeatures(String featuresJson) {
        NicoNicoFeatures features;

        try {
            // The raw JSON carries the Twitter client secret, so its content is not logged
            Logger.d(TAG, "parse featuresJSON");
            JSONObject obj = new JSONObject(featuresJson);

            final boolean enableShareTwitter;
            final String twitterClientId;
            final String twitterClientSecret;
            final boolean permitsRenderingComments;
            final int maxCapacityForLiveComments;
            final boolean shouldGenerateDummyComments;
            final boolean permittedRecordingCameraForPublishing;
            final EnumSet<NicoNicoAvailableServiceType> availableServiceTypes;
            final String supportPolicy;
            final String frameworkType;
            final int programCloseNoticeTimeMillis;

            // Only bit 0 is checked and all other bits are ignored, so a value of 3 yields {LIVE}
            // and a value of 2 yields an empty set.
            int availableServices = obj.getInt("AvailableServices");
            availableServiceTypes = EnumSet.noneOf(NicoNicoAvailableServiceType.class);
            // Bit 0 of the service flags marks live streaming as available
            if ((availableServices & 1) != 0) {
                availableServiceTypes.add(NicoNicoAvailableServiceType.LIVE);
            }

            // Each get call throws JSONException if its key is absent or cannot be coerced to the
            // requested type, so one bad key discards every value parsed before it.
            maxCapacityForLiveComments = obj.getInt("MaxCapacityForLiveComments");
            enableShareTwitter = obj.getBoolean("EnableShareTwitter");
            twitterClientId = obj.getString("TwitterClientId");
            twitterClientSecret = obj.getString("TwitterClientSecret");
            permitsRenderingComments = obj.getBoolean("EnableRenderingCommentsForPublish");
            shouldGenerateDummyComments = obj.getBoolean("ShouldGenerateDummyCommentsForPublishing");
            permittedRecordingCameraForPublishing = obj.getBoolean("PermittedRecordingCameraForPublishing");
            supportPolicy = obj.getString("SupportValidationPolicyForAndroid");
            frameworkType = obj.getString("FrameworkType");
            // The key name differs from the variable name, and this value is not logged below,
            // unlike the others.
            programCloseNoticeTimeMillis = obj.getInt("ProgramEndPrenoticeTime");

            Logger.d(TAG, "available service type = " + availableServices);
            Logger.d(TAG, "maxCapacity = " + maxCapacityForLiveComments);
            Logger.d(TAG, "enable twitter = " + enableShareTwitter);
            Logger.d(TAG, "twitter client = " + twitterClientId);
            // The log only shows whether the secret is empty; any non-empty secret prints the same
            // fixed mask.
            Logger.d(TAG, "twitter secret = " + (twitterClientSecret.isEmpty() ? "" : "****"));
            Logger.d(TAG, "enable rendering comments = " + permitsRenderingComments);
            Logger.d(TAG, "shouldGenerateDummyComment = " + shouldGenerateDummyComments);
            Logger.d(TAG, "permittedRecordingCamera = " + permittedRecordingCameraForPublishing);
            Logger.d(TAG, "supportValidationPolicy = " + supportPolicy);
            Logger.d(TAG, "framework Type = " + frameworkType);

            // Arguments are positional and several share a type (booleans, Strings), so a
            // reordering here would still compile while mixing up settings.
            features = new UnityNicoNicoFeaturesImpl(maxCapacityForLiveComments, enableShareTwitter, twitterClientId,
                    twitterClientSecret, permitsRenderingComments, shouldGenerateDummyComments,
                    permittedRecordingCameraForPublishing, availableServiceTypes, supportPolicy, frameworkType,
                    programCloseNoticeTimeMillis);
        } catch (JSONException e) {
            // Only the exception message is logged before falling back to the defaults.
            Logger.postReleaseWarn(e.getLocalizedMessage());
            features = new DefaultNicoNicoFeatures();
        }
        return features;
    }
}
