/*
 * Controls one program's publishing: starting, stopping, pausing and restarting, reading timing
 * and the program, the comment stage area and visibility, broadcaster comments, microphone gain
 * and live audio volume, camera mode, quality and video composition layout. Calls that may finish
 * later take completion handlers.
 */
package jp.solveren.android.sdk;

import android.graphics.Rect;

/**
 * 番組の配信を操作します。配信の準備ができたとき {@link NicoNicoEventListener#niconicoReadyForPublishing} で渡されます。
 */
public interface NicoNicoPublisher {

    /**
     * 放送者コメントを送った結果を受け取ります。
     */
    interface PostBroadcasterCommentTextCompletionHandler {
        /**
         * @param error 送れなかったときのエラー。送れたときは null
         */
        void onComplete(NicoNicoError error);
    }

    /**
     * カメラモードを変え終えたことを受け取ります。
     */
    interface SetCameraModeCompletionHandler {
        void onComplete();
    }

    boolean isPublishing();

    boolean startPublishing();

    boolean stopPublishing();

    boolean isPaused();

    boolean pausePublishing();

    boolean restartPublishing();

    NicoNicoPublishProgram getProgram();

    /**
     * @return 経過時間 (ミリ秒)
     */
    long getElapsedTime();

    /**
     * @return 残り時間 (ミリ秒)
     */
    long getRemainingTime();

    Rect getCommentStageRect();

    /**
     * Takes four edge coordinates, while getCommentStageRect returns them as one Rect.
     */
    void setCommentStageRect(int left, int top, int right, int bottom);

    boolean isCommentVisible();

    void setCommentVisible(boolean visible);

    /**
     * The result arrives later through the handler rather than as a return value.
     */
    void postBroadcasterCommentText(String comment, PostBroadcasterCommentTextCompletionHandler handler);

    float getMicrophoneGain();

    void setMicrophoneGain(float gain);

    float getLiveAudioVolume();

    void setLiveAudioVolume(float volume);

    NicoNicoPublisherCameraMode getCameraMode();

    void setCameraMode(NicoNicoPublisherCameraMode cameraMode);

    /**
     * Same as the one-argument form but also reports completion through the handler.
     */
    void setCameraMode(NicoNicoPublisherCameraMode cameraMode, SetCameraModeCompletionHandler handler);

    NicoNicoPublisherQuality getQuality();

    void setQuality(NicoNicoPublisherQuality quality);

    NicoSolveRenCompositionLayout getVideoCompositionLayout();

    void setVideoCompositionLayout(NicoSolveRenCompositionLayout layout);
}
