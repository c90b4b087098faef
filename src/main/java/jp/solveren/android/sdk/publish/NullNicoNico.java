/*
 * Gives the disabled SDK instance its behaviour: NicoNico creates one at class load and
 * getInstance returns it until initialize2 succeeds. Getters answer zero, false, an empty string,
 * WORST or a newly built empty object, and setters and lifecycle calls ignore their arguments.
 * setErrorListener and setMuted instead call the given callback at once on the caller's thread, so
 * a null argument to either throws NullPointerException.
 */
package jp.solveren.android.sdk.publish;

import android.graphics.Rect;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoSource;
import jp.solveren.android.sdk.domain.capture.CaptureSettings;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSize;
import jp.solveren.android.sdk.infrastructure.capture.CompositionLayoutConfig;

/**
 * NicoNicoの初期化前などに使われる、何もしないNicoNicoの実装です.
 * SDKの全てのインタフェースに対して実質的に無処理となります.
 */
public final class NullNicoNico extends NicoNico {
    @Override
    public Rect getBounds() {
        // Returns a new Rect each call with every edge at 0, so callers may change it freely.
        return new Rect();
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public List<Comment> getComments() {
        // Returns a new empty ArrayList per call, never a shared one.
        return new ArrayList<Comment>();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getStreamId() {
        return "";
    }

    @Override
    public CaptureSettings getStatistics() {
        // Returns a new default-constructed object on every call.
        return new CaptureSettings();
    }

    @Override
    public int getViewerCount() {
        return 0;
    }

    @Override
    public CompositionLayoutConfig getCaptureSession() {
        return new CompositionLayoutConfig();
    }

    @Override
    public CaptureSize getCaptureSize() {
        // Reports a 0x0 size.
        return new CaptureSize(0, 0);
    }

    @Override
    public boolean isCapturing() {
        return false;
    }

    @Override
    public float getBrightness() {
        return 0;
    }

    @Override
    public float getContrast() {
        return 0;
    }

    @Override
    public float getGain() {
        return 0;
    }

    /**
     * Ignored, so getVolume keeps returning 0.
     */
    @Override
    public void setVolume(float volume) { }

    @Override
    public void onResume() { }

    @Override
    public void onPause() { }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void setQualityLevel(int level) { }

    @Override
    public void setMargins(int left, int top, int right, int bottom) { }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void setStatusListener(Handler handler, StatusListener listener) { }

    @Override
    public void addCompletionListener(CompletionListener completionListener) { }

    @Override
    public void removeCompletionListener(CompletionListener completionListener) { }



    @Override
    public void setLiveId(String liveId) { }

    @Override
    public void connect(String password, ConnectListener callback) { }

    @Override
    public void setPlayerListener(PlayerListener listener) { }

    @Override
    public void setBuildType(BuildType type) { }

    /**
     * Ignored, so getQuality stays WORST.
     */
    @Override
    public void setQuality(PublishQuality quality) { }

    @Override
    public void setTokenProvider(LiveInfoSource extractor) { }

    @Override
    public void setCaptureSession(CompositionLayoutConfig captureSession) { }

    @Override
    public void setErrorListener(ErrorListener errorListener) {
        // Reports CODE_UNKNOWN with an empty message as soon as the listener is set. The listener
        // is not kept, so no later error reaches it.
        errorListener.onError(ErrorType.CODE_UNKNOWN, "");
    }

    @Override
    public void setMuted(boolean muted, MuteCallback callback) {
        // Completes at once without changing anything, and isMuted still returns false afterwards.
        callback.onDone();
    }

    @Override
    public boolean setAudioEnabled(boolean active) {
        return false;
    }

    @Override
    public boolean addTags(List<String> tagNameList) {
        return false;
    }

    @Override
    public void clearState() { }

    @Override
    public void restoreState() { }

    @Override
    public void saveState() { }

    @Override
    public boolean isInitialized() {
        // Together with isAvailable and isSupported, which also return false, no capability check
        // passes on this instance.
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void startPlayback() { }

    @Override
    public void stopPlayback() { }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public void clearCache() { }

    @Override
    public void flush() { }

    @Override
    public boolean isRecordable() {
        return false;
    }

    @Override
    public boolean isCapturable() {
        return false;
    }

    @Override
    public boolean isCommentsEnabled() {
        return false;
    }

    @Override
    public void setSubtitle(String subtitle) { }

    @Override
    public float getSpeed() {
        // The only getter here that returns a nonzero number, and setSpeed does not change it.
        return 0.2f;
    }

    @Override
    public void setSpeed(float speed) { }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isTimeshift() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return false;
    }

    @Override
    public boolean isAudioMuted() {
        return false;
    }



    @Override
    public boolean setVideoEnabled(boolean active) {
        return false;
    }

    @Override
    public void setLooping(boolean looping) { }

    @Override
    public void setPlaybackRate(float f) { }

    @Override
    public void setOffset(float f) { }

    @Override
    public void setScale(float f) { }

    @Override
    public boolean isVideoEnabled() {
        return false;
    }

    @Override
    public PublishQuality getQuality() {
        // Matches the WORST fallback of PublishQuality.fromIndex and fromName.
        return PublishQuality.WORST;
    }

    @Override
    public ProgramInfo getLiveInfo() {
        // Returns a new NullLiveInfo on each call, so two calls never give the same object.
        return new NullLiveInfo();
    }

    @Override
    public ProgramStatistics getPlayerInfo() {
        // Same as createPlayerInfo: a new NullErrorInfo.
        return new NullErrorInfo();
    }

    @Override
    public UserInfo getChannelInfo() {
        // Passes this instance as the owner.
        return new NullChannelInfo(this);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Static so that NullLiveInfo can return an empty ProgramStatistics without an instance. Each
     * call creates a new object.
     */
    public static ProgramStatistics createPlayerInfo() {
        return new NullErrorInfo();
    }
}
