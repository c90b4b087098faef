/*
 * Implements the publisher API by forwarding calls to the NicoNico.getInstance() singleton. The
 * class has no fields, so publishing state lives in that singleton and every instance sees the
 * same values. Simple properties are read and written through singleton accessors whose names
 * often differ from the API method names. Asynchronous requests wrap the caller's handler in
 * PostCommentCallback, CameraModeEnableCallback or CameraModeDisableCallback, which the singleton
 * invokes later. Camera mode is held as two booleans, and quality and composition layout are
 * translated between this API's types and the singleton's types in both directions.
 */
package jp.solveren.android.sdk;

import android.graphics.Rect;

import jp.solveren.android.sdk.infrastructure.capture.CompositionLayoutConfig;
import jp.solveren.android.sdk.publish.NicoNico;

/**
 * {@link NicoNicoPublisher} の実装クラス。
 */
public final class NicoNicoPublisherImpl implements NicoNicoPublisher {

    /**
     * 番組公開動作状態。
     */
    @Override
    public boolean isPublishing() {
        return NicoNico.getInstance().isLive();
    }

    /**
     * 番組公開開始。
     */
    @Override
    public boolean startPublishing() {
        // The start, stop, pause and restart methods each return one singleton flag query and make
        // no other call; here that query is isVideoEnabled().
        return NicoNico.getInstance().isVideoEnabled();
    }

    /**
     * 番組公開途中停止。
     */
    @Override
    public boolean stopPublishing() {
        return NicoNico.getInstance().isCommentsEnabled();
    }

    /**
     * 番組公開一時停止動作状態。
     */
    @Override
    public boolean isPaused() {
        return NicoNico.getInstance().isAudioMuted();
    }

    /**
     * 番組公開一時停止。
     */
    @Override
    public boolean pausePublishing() {
        return NicoNico.getInstance().isBuffering();
    }

    /**
     * 番組公開再開。
     */
    @Override
    public boolean restartPublishing() {
        return NicoNico.getInstance().isTimeshift();
    }

    /**
     * パブリッシャーと連携する番組オブジェクトを取得。
     *
     * @return パブリッシャーと連携する番組オブジェクト。
     */
    @Override
    public NicoNicoPublishProgram getProgram() {
        // Reads the singleton once into a local, then builds a new PublishProgramImpl on every
        // call from the live, player, duration and channel info.
        NicoNico nicoNico = NicoNico.getInstance();
        return new PublishProgramImpl(
                nicoNico.getLiveInfo(),
                nicoNico.getPlayerInfo(),
                nicoNico.getDuration(),
                nicoNico.getChannelInfo());
    }

    /**
     * 経過時間を取得。
     *
     * @return 経過時間
     */
    @Override
    public long getElapsedTime() {
        return NicoNico.getInstance().getPosition();
    }

    /**
     * 残り時間を取得。
     *
     * @return 残り時間
     */
    @Override
    public long getRemainingTime() {
        // Remaining time is the singleton's getDuration(), the same value given to
        // PublishProgramImpl in getProgram. Elapsed time comes from getPosition().
        return NicoNico.getInstance().getDuration();
    }

    /**
     * コメントステージの境界座標値を取得。
     *
     * @return 境界座標値
     */
    @Override
    public Rect getCommentStageRect() {
        // The getter reads getBounds while the setter below writes through setMargins, so the two
        // use separate singleton accessors.
        return NicoNico.getInstance().getBounds();
    }

    /**
     * コメントステージの境界座標値を設定。
     *
     * @param left 左座標
     * @param top 上座標
     * @param right 右座標
     * @param bottom 下座標
     */
    @Override
    public void setCommentStageRect(int left, int top, int right, int bottom) {
        // Coordinates are forwarded unchanged in left, top, right, bottom order, and no ordering
        // or range check happens here.
        NicoNico.getInstance().setMargins(left, top, right, bottom);
    }

    /**
     * コメントの表示状態。
     *
     * @return 表示状態
     */
    @Override
    public boolean isCommentVisible() {
        return NicoNico.getInstance().isSupported();
    }

    /**
     * コメントの表示状態を設定。
     *
     * @param visible 表示
     */
    @Override
    public void setCommentVisible(boolean visible) {
        // true calls saveState() and false calls restoreState(); the boolean itself is not passed
        // on.
        if (visible) {
            NicoNico.getInstance().saveState();
        } else {
            NicoNico.getInstance().restoreState();
        }
    }

    /**
     * 投稿者コメントを送信。
     *
     * @param comment コメント文字列
     * @param handler 実行結果を通知するイベントハンドラ
     */
    @Override
    public void postBroadcasterCommentText(String comment,
                                           final PostBroadcasterCommentTextCompletionHandler handler) {
        // The outcome arrives later through PostCommentCallback, which turns onConnected into a
        // null error and onConnectError into a broadcaster-comment error.
        NicoNico.getInstance().connect(comment, new PostCommentCallback(this, handler));
    }

    /**
     * マイク音量を取得。
     *
     * @return マイク音量
     */
    @Override
    public float getMicrophoneGain() {
        return NicoNico.getInstance().getVolume();
    }

    /**
     * マイク音量を設定。
     *
     * @param gain マイク音量
     */
    @Override
    public void setMicrophoneGain(float gain) {
        NicoNico.getInstance().setVolume(gain);
    }

    /**
     * 放送中アプリ音量を取得。
     *
     * @return 放送中アプリ音量
     */
    @Override
    public float getLiveAudioVolume() {
        // Application volume is read via getSpeed() and written via setPlaybackRate() in the
        // setter below.
        return NicoNico.getInstance().getSpeed();
    }

    /**
     * 放送中アプリ音量を設定。
     *
     * @param volume 放送中アプリ音量
     */
    @Override
    public void setLiveAudioVolume(float volume) {
        NicoNico.getInstance().setPlaybackRate(volume);
    }

    /**
     * カメラモードを取得。
     *
     * @return カメラモード
     */
    @Override
    public NicoNicoPublisherCameraMode getCameraMode() {
        // isSeekable acts as the camera flag and isRecordable as the microphone flag, the same
        // pair setCameraMode compares against. The four branches cover every combination; e.g.
        // seekable true with recordable false gives CameraOnly.
        if (!NicoNico.getInstance().isSeekable() && !NicoNico.getInstance().isRecordable()) {
            return NicoNicoPublisherCameraMode.Off;
        } else if (NicoNico.getInstance().isSeekable() && !NicoNico.getInstance().isRecordable()) {
            return NicoNicoPublisherCameraMode.CameraOnly;
        } else if (!NicoNico.getInstance().isSeekable() && NicoNico.getInstance().isRecordable()) {
            return NicoNicoPublisherCameraMode.MicrophoneOnly;
        } else {
            return NicoNicoPublisherCameraMode.Both;
        }
    }

    /**
     * カメラモードを設定。
     *
     * @param cameraMode カメラモード
     */
    @Override
    public void setCameraMode(NicoNicoPublisherCameraMode cameraMode) {
        // Passing a null handler means no completion is reported, because the callbacks and the
        // synchronous path all skip a null handler.
        setCameraMode(cameraMode, null);
    }

    /**
     * カメラモードを設定。
     *
     * @param cameraMode カメラモード
     * @param handler 実行結果を通知するイベントハンドラ
     */
    @Override
    public void setCameraMode(final NicoNicoPublisherCameraMode cameraMode,
                              final SetCameraModeCompletionHandler handler) {
        // A null mode changes nothing and never calls the handler.
        if (cameraMode == null) {
            return;
        }
        // Derive the two target flags: MicrophoneOnly gives microphoneOn true and cameraOn false,
        // Both gives both true, and Off gives both false.
        final boolean microphoneOn = cameraMode == NicoNicoPublisherCameraMode.MicrophoneOnly
                || cameraMode == NicoNicoPublisherCameraMode.Both;
        final boolean cameraOn = cameraMode == NicoNicoPublisherCameraMode.CameraOnly
                || cameraMode == NicoNicoPublisherCameraMode.Both;
        // The microphone is touched only when its target differs from isRecordable(): clearCache()
        // when it should be on, flush() when it should be off. This step runs before the camera
        // step and never reports to the handler itself.
        if (microphoneOn != NicoNico.getInstance().isRecordable()) {
            if (microphoneOn) {
                NicoNico.getInstance().clearCache();
            } else {
                NicoNico.getInstance().flush();
            }
        }
        // When the camera must change, the handler goes into a callback registered with
        // addCompletionListener (on) or passed to removeCompletionListener (off), so completion
        // depends on the singleton invoking that callback. Otherwise the handler is called right
        // here, synchronously, even if the microphone was just changed.
        if (cameraOn != NicoNico.getInstance().isSeekable()) {
            if (cameraOn) {
                NicoNico.getInstance().addCompletionListener(new CameraModeEnableCallback(this, handler));
            } else {
                NicoNico.getInstance().removeCompletionListener(new CameraModeDisableCallback(this, handler));
            }
        } else {
            if (handler != null) {
                handler.onComplete();
            }
        }
    }

    /**
     * 画質を取得。
     *
     * @return 画質
     */
    @Override
    public NicoNicoPublisherQuality getQuality() {
        // The five singleton levels map one-to-one, and any other value falls back to
        // QualityWorst.
        switch (NicoNico.getInstance().getQuality()) {
            case WORST:
                return NicoNicoPublisherQuality.QualityWorst;
            case WORSE:
                return NicoNicoPublisherQuality.QualityWorse;
            case MEDIUM:
                return NicoNicoPublisherQuality.QualityMedium;
            case BETTER:
                return NicoNicoPublisherQuality.QualityBetter;
            case BEST:
                return NicoNicoPublisherQuality.QualityBest;
            default:
                return NicoNicoPublisherQuality.QualityWorst;
        }
    }

    /**
     * 画質を設定。
     *
     * @param quality 画質
     */
    @Override
    public void setQuality(NicoNicoPublisherQuality quality) {
        NicoNico.PublishQuality value;
        // Switching on a null quality throws NullPointerException. An unlisted constant falls back
        // to WORST, and setQuality is then called exactly once with the mapped value.
        switch (quality) {
            case QualityWorst:
                value = NicoNico.PublishQuality.WORST;
                break;
            case QualityWorse:
                value = NicoNico.PublishQuality.WORSE;
                break;
            case QualityMedium:
                value = NicoNico.PublishQuality.MEDIUM;
                break;
            case QualityBetter:
                value = NicoNico.PublishQuality.BETTER;
                break;
            case QualityBest:
                value = NicoNico.PublishQuality.BEST;
                break;
            default:
                value = NicoNico.PublishQuality.WORST;
        }
        NicoNico.getInstance().setQuality(value);
    }

    /**
     * ビデオコンポジションレイアウト取得。
     *
     * @return ビデオコンポジションレイアウト
     */
    @Override
    public NicoSolveRenCompositionLayout getVideoCompositionLayout() {
        final NicoSolveRenCompositionLayout videoCompositionLayout;
        // A layout exists only while the capture session config reports enabled; otherwise null is
        // returned. A portrait session maps to PortraitCenter and anything else to
        // LandscapeTopLeft, and the texture and animation flag are copied across.
        if (NicoNico.getInstance().getCaptureSession().isEnabled()) {
            final CompositionLayoutConfig captureSessionConfig = NicoNico.getInstance().getCaptureSession();
            NicoSolveRenCompositionLayoutPattern layoutPattern;
            if (captureSessionConfig.isPortrait()) {
                layoutPattern = NicoSolveRenCompositionLayoutPattern.PortraitCenter;
            } else {
                layoutPattern = NicoSolveRenCompositionLayoutPattern.LandscapeTopLeft;
            }
            videoCompositionLayout = new NicoSolveRenCompositionLayout(
                    layoutPattern, captureSessionConfig.getBackgroundImageTexture());
            videoCompositionLayout.setEnableBackgroundImageAnimation(
                    captureSessionConfig.isBackgroundImageAnimationEnabled());
        } else {
            videoCompositionLayout = null;
        }
        return videoCompositionLayout;
    }

    /**
     * ビデオコンポジションレイアウトを設定。
     *
     * @param layout ビデオコンポジションレイアウト
     */
    @Override
    public void setVideoCompositionLayout(NicoSolveRenCompositionLayout layout) {
        if (layout == null) {
            // A null layout replaces the session with a default-constructed config instead of
            // leaving the previous one in place.
            NicoNico.getInstance().setCaptureSession(new CompositionLayoutConfig());
        } else {
            // Any pattern other than PortraitCenter is stored as landscape, so setting a
            // non-portrait pattern and reading it back gives LandscapeTopLeft.
            boolean portrait =
                    layout.getLayoutPattern() == NicoSolveRenCompositionLayoutPattern.PortraitCenter;
            NicoNico.getInstance().setCaptureSession(new CompositionLayoutConfig(
                    portrait,
                    layout.getBackgroundImageTexture(),
                    layout.getEnableBackgroundImageAnimation(),
                    layout.getFlipY()));
        }
    }
}
