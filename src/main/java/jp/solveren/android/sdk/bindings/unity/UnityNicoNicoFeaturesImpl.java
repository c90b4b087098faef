/*
 * Holds a fixed set of SDK feature settings, supplied once through the constructor and returned
 * through the NicoNicoFeatures getters. All fields are final, so an instance's fields are never
 * reassigned after construction. The one getter not backed by a field, getAudio8bitOnly, always
 * returns false.
 */
package jp.solveren.android.sdk.bindings.unity;

import java.util.EnumSet;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.NicoNicoFeatures;

final class UnityNicoNicoFeaturesImpl implements NicoNicoFeatures {

    final boolean enableShareTwitter;
    /**
     * Declared as a raw EnumSet. The getter returns it as EnumSet<NicoNicoAvailableServiceType>
     * without a check, so the constructor must be given a set of that enum type.
     */
    final EnumSet availableServiceType;
    final boolean shouldGenerateDummyCommentsForPublishing;

    final boolean enableRenderingCommentsForPublish;
    final boolean permittedRecordingCameraForPublishing;
    final int maxCapacityForLiveComments;
    final String supportValidationPolicy;
    final String frameworkType;
    final int programEndPrenoticeTime;

    /**
     * Twitter credentials are kept as given and returned unchanged by their getters.
     */
    final String twitterClientId;
    final String twitterClientSecret;

    /**
     * Parameters come in a different order from the field declarations, starting with
     * maxCapacityForLiveComments. Positional callers must follow this order, where adjacent
     * booleans and adjacent Strings can be swapped without a compile error.
     */
    UnityNicoNicoFeaturesImpl( int maxCapacityForLiveComments,
                               boolean enableShareTwitter,
                               String twitterClientId,
                               String twitterClientSecret,
                               boolean enableRenderingCommentsForPublish,
                               boolean shouldGenerateDummyCommentsForPublishing,
                               boolean permittedRecordingCameraForPublishing,
                               EnumSet availableServiceType,
                               String supportValidationPolicy,
                               String frameworkType,
                               int programEndPrenoticeTime)
    {
        this.maxCapacityForLiveComments = maxCapacityForLiveComments;
        this.enableShareTwitter = enableShareTwitter;
        this.twitterClientId = twitterClientId;
        this.twitterClientSecret = twitterClientSecret;
        this.enableRenderingCommentsForPublish = enableRenderingCommentsForPublish;
        this.shouldGenerateDummyCommentsForPublishing = shouldGenerateDummyCommentsForPublishing;
        this.permittedRecordingCameraForPublishing = permittedRecordingCameraForPublishing;
        this.availableServiceType = availableServiceType;
        this.supportValidationPolicy = supportValidationPolicy;
        this.frameworkType = frameworkType;
        this.programEndPrenoticeTime = programEndPrenoticeTime;
    }

    @Override
    public int getMaxCapacityForLiveComments() {
        return maxCapacityForLiveComments;
    }

    @Override
    public boolean getEnableShareTwitter() {
        return enableShareTwitter;
    }

    @Override
    public String getTwitterClientId() {
        return twitterClientId;
    }

    @Override
    public String getTwitterClientSecret() {
        return twitterClientSecret;
    }

    @Override
    public EnumSet<NicoNicoAvailableServiceType> getAvailableServiceType() {
        // Returns the same set that was passed to the constructor, so a caller's changes to it are
        // seen by this object too.
        return availableServiceType;
    }

    @Override
    public boolean getAudio8bitOnly() {
        // Fixed at false; no constructor argument controls it.
        return false;
    }

    @Override
    public boolean getEnableRenderingCommentsForPublish() {
        return enableRenderingCommentsForPublish;
    }

    @Override
    public boolean getShouldGenerateDummyCommentsForPublishing() {
        return shouldGenerateDummyCommentsForPublishing;
    }

    @Override
    public boolean getPermittedRecordingCameraForPublishing() {
        return permittedRecordingCameraForPublishing;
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
    public int getProgramEndPrenoticeTime() {
        return programEndPrenoticeTime;
    }
}
