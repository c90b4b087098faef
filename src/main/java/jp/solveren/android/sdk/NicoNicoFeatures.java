/*
 * Flags and settings that limit live publishing: service types, camera permission, validation
 * policy, sharing, comment rendering, audio depth, dummy comments, comment capacity and the
 * end-notice time.
 */
package jp.solveren.android.sdk;

import java.util.EnumSet;

/**
 * 生放送の機能制限フラグです。
 */
public interface NicoNicoFeatures {
    String getFrameworkType();

    /**
     * The enum has only LIVE, so the set is either empty or holds LIVE.
     */
    EnumSet<NicoNicoAvailableServiceType> getAvailableServiceType();

    boolean getPermittedRecordingCameraForPublishing();

    String getSupportValidationPolicy();

    boolean getEnableShareTwitter();

    boolean getEnableRenderingCommentsForPublish();

    String getTwitterClientId();

    String getTwitterClientSecret();

    boolean getAudio8bitOnly();

    boolean getShouldGenerateDummyCommentsForPublishing();

    int getMaxCapacityForLiveComments();

    int getProgramEndPrenoticeTime();
}
