/*
 * Runs one live publishing session around an optional engine held in liveSession, together with a
 * LiveMenu, a text-to-speech controller, the activity and a handler. Most public operations first
 * pass a chain of PublishPrecondition checks, then either act on liveSession directly or post a
 * task to the UI thread and report only that the task was queued. Camera and microphone toggles go
 * through device-feature, permission and support checks in a fixed order, and the outcome is
 * written back to the publish settings. The static helpers take the session as an argument so that
 * companion tasks and callbacks can read and change its shared state: liveSession, the publishing
 * and time-limit flags, recentComments and foreground.
 */
package jp.solveren.android.sdk.publish;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.core.entity.live.Provider;
import jp.solveren.android.sdk.backend.api.live.ProviderType;
import jp.solveren.android.sdk.core.entity.support.SupportStatus;
import jp.solveren.android.sdk.core.model.source.LiveCreateSource;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.base.util.PermissionUtil;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.domain.capture.CaptureSettings;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoSource;
import jp.solveren.android.sdk.domain.task.TaskImpl;
import jp.solveren.android.sdk.infrastructure.AndroidLogger;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.NativeUtil;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSize;
import jp.solveren.android.sdk.infrastructure.capture.CompositionLayoutConfig;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;
import jp.solveren.android.sdk.ui.ConfirmDialog;
import jp.solveren.android.sdk.ui.ContentDialog;
import jp.solveren.android.sdk.ui.ContentView;
import jp.solveren.android.sdk.ui.DialogListener;
import jp.solveren.android.sdk.ui.InfoDialog;
import jp.solveren.android.sdk.ui.LiveDialog;
import jp.solveren.android.sdk.ui.MenuView;
import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

/**
 * Several getters fall back to a neutral value instead of touching the engine when it is absent or
 * SDK_READY fails: an empty Rect, zero, a new empty list, or the NullLiveInfo and NullErrorInfo
 * placeholders.
 */
public final class PublishSession extends NicoNico {

    /**
     * The tags of all dialogs this session may show.
     */
    static final String[] DIALOG_TAGS = new String[]{
            ConfirmDialog.TAG,
            LiveDialog.TAG,
            InfoDialog.TAG,
            MenuView.TAG
    };

    /**
     * This class never assigns the engine, so it is null until other code sets it. Most members
     * test it for null or pass SDK_READY before using it, but refreshState dereferences it
     * directly.
     */
    PublishSession2 liveSession;

    /**
     * Cleared by finishPublishing when the engine stops for good.
     */
    boolean publishing;

    /**
     * Gate for notifyTimeLimit; finishPublishing turns it off, so no time-limit event fires after
     * publishing ends.
     */
    boolean timeLimitCheckEnabled;

    /**
     * Set once the listener has been told about the time limit, so it is told only once.
     */
    boolean timeLimitNotified;

    /**
     * Most recent comments first, limited to the configured maximum.
     */
    final List<Comment> recentComments = new ArrayList<Comment>();

    private final boolean initialized = true;

    /**
     * Tells if the session is in foreground or background.
     */
    boolean foreground = true;

    /**
     * Registered on the Application in the constructor, so it receives lifecycle events for every
     * activity of the app, not only this one.
     */
    private final Application.ActivityLifecycleCallbacks activityCallbacks;

    final Application.ActivityLifecycleCallbacks publishActivityCallbacks;

    /**
     * May be null; each use in this class and in OffAirNotifier tests it for null before calling
     * it.
     */
    final EventListener listener;

    final StateListener stateListener;

    final ViewListener viewListener;

    final Activity activity;

    /**
     * Used to post FeatureMissingTask and handed to LiveMenu, so those callbacks run on this
     * handler's thread.
     */
    final Handler handler;

    final LiveSession sessionConfig;

    /**
     * Starts as DEBUG in the constructor. isMuted reports whether it is RELEASE, and
     * isDebugOnlyValidation honours a "disable" validation policy only while it stays DEBUG.
     */
    private BuildType configurationMode;

    /**
     * Validate the SDK support for the current running platform.
     */
    final SupportChecker supportChecker;

    /**
     * Its frame rate is changed only through setQualityLevel, and only while NOT_PUBLISHING holds.
     */
    final CaptureSettings cameraSettings;

    final LiveMenu liveMenu;

    /**
     * Text-to-speech controller built from the publish settings; many of the overrides below only
     * forward to it.
     */
    final TextToSpeechController streamController;

    protected PublishSession(final Activity activity, final Handler handler, final LiveSession sessionConfig, final EventListener listener, final StateListener stateListener, final ViewListener viewListener) {
        // Both callback objects hold a reference back to this session, so they are created before
        // any other field is set.
        this.activityCallbacks = new ActivityCallbacks(this);
        this.publishActivityCallbacks = new PublishActivityCallbacks(this);

        AndroidLogger.install();

        NativeUtil.load();

        this.listener = listener;
        this.stateListener = stateListener;
        this.viewListener = viewListener;
        this.activity = activity;
        this.handler = handler;
        this.sessionConfig = sessionConfig;
        // With DEBUG as the default, a "disable" support-validation policy takes effect until
        // setBuildType switches the mode.
        configurationMode = BuildType.DEBUG;

        supportChecker = SupportChecker.create(this.activity, this.sessionConfig);
        cameraSettings = new CaptureSettings();
        LiveMenu menu = new LiveMenu(this.activity, this.sessionConfig, handler);
        // The bridge receives both the session and the menu, so menu actions can call back into
        // this session.
        menu.setCallback(new LiveMenuBridge(this, menu));
        liveMenu = menu;

        // The real display size, which on newer platforms includes system decorations, becomes the
        // screen grabber's capture size before any capture starts.
        Point size = getRealDisplaySize();
        ScreenGrabberService.setCaptureSize(size.x, size.y);

        activity.getApplication().registerActivityLifecycleCallbacks(activityCallbacks);
        activity.getApplication().registerComponentCallbacks(new ComponentLifecycleCallbacks(this));
        // Built last, after the lifecycle callbacks are registered; refreshState and the
        // speech-related overrides read it.
        streamController = new TextToSpeechController(activity, sessionConfig.getSettings().getPublishSettings());
    }

    /**
     * The area of the given size placed at the bottom right corner of the display.
     */
    static Rect getBottomRightArea(final PublishSession session, final View view) {
        // This uses getSize rather than the real size, so the corner is that of the app-usable
        // display area.
        Display display = session.activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Example: a 1080x1920 display and a 200x100 view give Rect(880, 1820, 1080, 1920). A view
        // not yet laid out has width and height 0, which gives the empty Rect(1080, 1920, 1080,
        // 1920).
        return new Rect(size.x - view.getWidth(), size.y - view.getHeight(), size.x, size.y);
    }

    protected static LiveDialog createLiveDialog(final Activity activity, final LiveSession sessionConfig, final Handler handler, final DialogListener dialogListener, final boolean taxiMode) {
        // Passes every argument through unchanged, including taxiMode.
        return new LiveDialog(activity, sessionConfig, handler, dialogListener, taxiMode);
    }

    /**
     * Tells the listener once when the time falls below the configured limit; channel programs are skipped.
     */
    static void notifyTimeLimit(final PublishSession session, final long timeMillis) {
        boolean isChannel = false;
        // The remaining time is truncated to whole seconds before the comparison. With a prenotice
        // of 300, timeMillis 299999 gives 299 and fires, while 300000 gives 300 and does not.
        if (!session.timeLimitNotified && session.timeLimitCheckEnabled && session.listener != null
                && timeMillis / 1000L < session.sessionConfig.getLiveConfig().getProgramEndPrenoticeTime()) {
            // The program is read from the shared singleton instance, not from this session's
            // liveSession.
            ProgramInfo program = NicoNico.getInstance().getLiveInfo();
            // A missing program or provider counts as non-channel, so the notification still goes
            // out.
            if (program != null) {
                Provider provider = program.getProvider();
                if (provider != null && provider.getType() == ProviderType.CHANNEL) {
                    isChannel = true;
                }
            }
            if (!isChannel) {
                // The flag is set before the listener call, so a throwing onTimeLimit still blocks
                // repeats. For channel programs the flag stays false and the check runs again on
                // every call without ever firing.
                session.timeLimitNotified = true;
                session.listener.onTimeLimit();
            }
        }
    }

    /**
     * Save the comment in our internal store, limiting the maximum number of comments by the configured value.
     * @param comment The comment recently received on the channel.
     */
    synchronized void addRecentComment(Comment comment) {
        // Newest first: index 0 always holds the latest comment.
        recentComments.add(0, comment);

        // Trimming from the end drops the oldest entries. Example: with a maximum of 3 and three
        // stored comments, adding one gives 4 and removes the last. A maximum of 0 leaves the list
        // empty right after each add.
        while (recentComments.size() > sessionConfig.getLiveConfig().getMaxCapacityForLiveComments()) {
            recentComments.remove(recentComments.size() - 1);
        }

        // The menu is refreshed after every insertion so it shows the trimmed list.
        liveMenu.refresh();
    }

    void notifyResult(final boolean result, final CompletionListener completionListener) {
        // The result is stored as the camera setting even when no listener is given.
        sessionConfig.getSettings().getPublishSettings().setCameraOn(result);

        if (completionListener != null) {
            // The task receives only the session and the listener, not the result; it runs later
            // on the UI thread.
            activity.runOnUiThread(new CompletionNotifyTask(this, completionListener));
        }
    }

    /**
     * Conditions are evaluated in the order given and evaluation stops at the first failure, so
     * later conditions are not checked and only the first failure is logged. An empty argument
     * list yields true.
     */
    private boolean checkPreconditions(final PublishPrecondition... conditions) {
        for (PublishPrecondition condition : conditions) {
            if (!condition.check(this)) {
                Logger.postReleaseWarn(StringUtil.concat("Execution of the operation denied: ", condition.message), 1);
                return false;
            }
        }
        return true;
    }

    Point getRealDisplaySize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point(0, 0);

        // On API 17 and later getRealSize is tried first. Any exception falls through to the
        // raw-size branch below, which also covers API 17 and later.
        if (Build.VERSION.SDK_INT >= 17) {
            // Check for device size on Android 4.2 or later
            try {
                Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
                getRealSize.invoke(display, size);

                return size;

            } catch (Exception ignored) {
            }
        }

        // This branch also runs on API 17 and later when getRealSize failed. If getRawWidth or
        // getRawHeight fails too, size stays (0, 0).
        if (Build.VERSION.SDK_INT >= 13) {
            // Check for device size on Android 3.2 or later
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");

                size.set((Integer) mGetRawW.invoke(display), (Integer) mGetRawH.invoke(display));

            } catch (Exception ignored) {
            }

        } else {
            // Check for device size on older Android versions
            size.set(display.getWidth(), display.getHeight());
        }

        // Can be (0, 0) when both reflective paths failed, and the constructor then passes a 0x0
        // capture size to the grabber.
        return size;
    }

    /**
     * Check if any of the dialogs this SDK may show to the user is being shown at the moment.
     * @see PublishSession#isAnyDialogShowing()
     */
    final boolean isDialogShowing() {
        // The same as isAnyDialogShowing, plus the confirm dialog.
        return isAnyDialogShowing() || ContentDialog.isShowing(activity.getFragmentManager(), ConfirmDialog.TAG);
    }

    /**
     * Check if any of the dialogs this SDK may show to the user, besides the confirm dialog, is being shown at the moment.
     * @see PublishSession#isDialogShowing()
     */
    final boolean isAnyDialogShowing() {
        // Includes the live menu, which is not a fragment dialog, alongside the three tagged
        // fragment dialogs.
        FragmentManager manager = activity.getFragmentManager();
        return ContentDialog.isShowing(manager, LiveDialog.TAG)
                || ContentDialog.isShowing(manager, InfoDialog.TAG)
                || ContentDialog.isShowing(manager, MenuView.TAG)
                || liveMenu.isShowing();
    }

    /**
     * A denial is reported through onVerbose. The mic permission, front-camera and microphone
     * checks below use onSystemMessage, onNotice and onHint, so each failure reaches a different
     * listener callback.
     */
    private boolean checkCameraPermission() {
        boolean hasPermission = PermissionUtil.hasPermission(activity, "android.permission.CAMERA");
        if (!hasPermission) {
            if (listener != null) {
                listener.onVerbose(activity.getString(R.string.niconico_sdk_prefix_publish_event_publish_camera_permission_denied));
            }
        }

        return hasPermission;
    }

    private boolean checkMicPermission() {
        boolean hasPermission = PermissionUtil.hasPermission(activity, "android.permission.RECORD_AUDIO");
        if (!hasPermission) {
            if (listener != null) {
                listener.onSystemMessage(activity.getString(R.string.niconico_sdk_prefix_publish_event_publish_mic_permission_denied));
            }
        }

        return hasPermission;
    }

    private boolean checkFrontCamera() {
        boolean hasCamera = hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        if (!hasCamera) {
            if (listener != null) {
                listener.onNotice(activity.getString(R.string.niconico_sdk_prefix_publish_event_publish_camera_with_no_camera));
            }
        }
        return hasCamera;
    }

    private boolean checkMicrophone() {
        boolean hasMicrophone = hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        if (!hasMicrophone) {
            if (listener != null) {
                listener.onHint(activity.getString(R.string.niconico_sdk_prefix_publish_event_publish_mic_with_no_mic));
            }
        }
        return hasMicrophone;
    }

    boolean isDebugOnlyValidation() {
        // The constant comes first, so a null policy simply fails the equals and returns false.
        if ("disable".equals(sessionConfig.getLiveConfig().getSupportValidationPolicy())) {
            if (configurationMode == BuildType.DEBUG) {
                return true;
            }
            // The live support validation was disabled, but not in debug configuration mode.
            String message = String.format("LiveSupportValidationPolicy %s must be used with ConfigurationMode.Debug. Ingoring.", "disable");
            // Logged on every call while the policy is "disable" outside DEBUG; each camera or mic
            // toggle calls this, so the error repeats. Normal validation then applies.
            Logger.postReleaseError(message);
        }
        return false;
    }

    private boolean checkCameraSupported() {
        if (isDebugOnlyValidation()) {
            return true;
        }

        // For the camera, a camera that the app's features forbid also fails, even when the status
        // is SUPPORTED. The microphone check below ignores that setting.
        if (supportChecker.getStatus() != SupportStatus.SUPPORTED || supportChecker.isCameraForbidden()) {
            if (listener != null) {
                listener.onFailureMessage(activity.getString(R.string.niconico_sdk_prefix_publish_event_publish_camera_not_supported));
            }
            return false;
        }

        return true;
    }

    private boolean checkMicSupported() {
        if (isDebugOnlyValidation()) {
            return true;
        }

        // Only the overall status is checked; a failure is reported through onStatus.
        if (supportChecker.getStatus() != SupportStatus.SUPPORTED) {
            if (listener != null) {
                listener.onStatus(activity.getString(R.string.niconico_sdk_prefix_publish_event_publish_mic_not_supported));
            }
            return false;
        }

        return true;
    }

    private boolean checkDeviceFeatures() {
        // Fails only when both the front camera and the microphone are missing; a device with
        // either one passes, and the callers then run their specific checks.
        if (!hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                && !hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            // The missing-feature notice is posted, not delivered at once, so the caller sees
            // false before the notice reaches anyone.
            handler.post(new FeatureMissingTask(this));
            return false;
        }

        return true;
    }

    /**
     * Check if all the dialogs this SDK may show, except the one with the given tag, are closed.
     */
    static boolean areOtherDialogsClosed(final PublishSession session, final String tag) {
        // Unlike isAnyDialogShowing, the live menu is not consulted here, but the confirm dialog
        // is.
        FragmentManager manager = session.activity.getFragmentManager();
        for (String dialogTag : DIALOG_TAGS) {
            // The given tag is skipped. A null tag skips nothing, so every dialog must be closed.
            // This tests isDismissed, not !isShowing.
            if (!dialogTag.equals(tag) && !ContentDialog.isClosed(manager, dialogTag)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether the manifest requests the permission, not whether it has been granted at
     * runtime.
     */
    boolean hasRequestedPermission(final String name) {
        if (name == null) {
            return false;
        }

        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            for (String permission : requestedPermissions) {
                if (name.equals(permission)) {
                    return true;
                }
            }

            return false;

        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the permission counts as not requested.
            return false;
        }
    }

    private boolean hasSystemFeature(String name) {
        return activity.getPackageManager().hasSystemFeature(name);
    }

    static void refreshState(final PublishSession session) {
        // Pushes a full snapshot to the menu; isSupported combines the comment-rendering setting
        // with the foreground flag. liveSession must be non-null here.
        session.liveMenu.update(
                session.liveSession.getStreamInfo(),
                session.liveSession.getElapsedTime(),
                session.liveSession.isPausedOrIdle(),
                session.sessionConfig.getSettings().getPublishSettings().isCameraOn(),
                session.sessionConfig.getSettings().getPublishSettings().isMicOn(),
                session.isSupported(),
                session.streamController.isEnabled(),
                session.sessionConfig.getSettings().getPublishSettings().getMicGain(),
                session.liveSession.getBitrateLevel(),
                session.streamController.getRate(),
                session.streamController.getVolume());
    }

    static PublishSession2.PublishListener createSessionCallback(final PublishSession session) {
        // The bridge is the object OffAirNotifier reaches through its presenter field to update
        // the menu and call onStopped.
        return new SessionEventBridge(session);
    }

    static boolean isSessionReady(final PublishSession session) {
        // An ended engine still stored in liveSession makes this false.
        return session.liveSession != null && session.liveSession.isNotEnded();
    }

    /**
     * Called when the engine has stopped for good. The ended engine stays in liveSession: tasks
     * already posted still read it, and it no longer counts as an existing program.
     */
    static void finishPublishing(final PublishSession session) {
        session.publishing = false;
        session.timeLimitCheckEnabled = false;
    }

    /**
     * The SDK's menu view opens on the portal.
     */
    final LiveCreateSource.Type getMenuType() {
        return LiveCreateSource.Type.PORTAL;
    }

    // ===============================================================================

    @Override
    public final Rect getBounds() {
        // When SDK_READY fails, a warning is logged and an empty Rect is returned. A null capture
        // area from the engine becomes an empty Rect as well.
        Rect bounds = checkPreconditions(PublishPrecondition.SDK_READY) ? liveSession.getCaptureArea() : null;
        if (bounds == null) {
            bounds = new Rect();
        }
        return bounds;
    }

    @Override
    public final float getVolume() {
        // Read from settings, so it works without an engine and reflects the last value setVolume
        // accepted.
        return sessionConfig.getSettings().getPublishSettings().getMicGain();
    }

    @Override
    public final float getSpeed() {
        // 0 without an engine.
        return liveSession != null ? liveSession.getMixerVolume() : 0;
    }

    @Override
    public final long getPosition() {
        // 0 when SDK_READY fails, which also logs a warning.
        return checkPreconditions(PublishPrecondition.SDK_READY) ? liveSession.getElapsedTime() : 0;
    }

    @Override
    public final long getDuration() {
        return checkPreconditions(PublishPrecondition.SDK_READY) ? liveSession.getRemainingTime() : 0;
    }

    @Override
    public final boolean isRecording() {
        // True means StartPlaybackTask has been queued on the UI thread, not that it has run.
        if (checkPreconditions(PublishPrecondition.LIVE_SERVICE, PublishPrecondition.HIDDEN_VIEW, PublishPrecondition.PUBLISHING_ONLY)) {
            activity.runOnUiThread(new StartPlaybackTask(this));
            return true;
        }
        return false;
    }

    @Override
    public final boolean isPaused() {
        // As with isRecording, true only means CreateMenuViewTask was queued.
        if (checkPreconditions(PublishPrecondition.NO_SERVICE, PublishPrecondition.HIDDEN_VIEW_ANY, PublishPrecondition.SUPPORT_VALIDATOR)) {
            activity.runOnUiThread(new CreateMenuViewTask(this));
            return true;
        }
        return false;
    }

    @Override
    public final boolean isMuted() {
        // True only in RELEASE mode; the default DEBUG mode gives false.
        return BuildType.RELEASE.equals(configurationMode);
    }

    @Override
    public final List<Comment> getComments() {
        // Without an engine, callers get a new empty list. Otherwise they get the live list
        // itself, so they see later inserts and trims.
        return liveSession == null ? new ArrayList<Comment>() : recentComments;
    }

    @Override
    public final String getTitle() {
        return sessionConfig.getLiveConfig().getAppConfig().getClientId();
    }

    @Override
    public final String getStreamId() {
        return sessionConfig.getLiveConfig().getAppConfig().getClientSecret();
    }

    @Override
    public final CaptureSettings getStatistics() {
        return cameraSettings;
    }

    @Override
    public final int getViewerCount() {
        return cameraSettings.getFrameRate();
    }

    @Override
    public final CompositionLayoutConfig getCaptureSession() {
        return ScreenGrabberService.getSession();
    }

    @Override
    public final CaptureSize getCaptureSize() {
        return ScreenGrabberService.getSize();
    }

    protected final DialogListener createDialogListener() {
        return new DefaultDialogListener(this);
    }

    @Override
    public final boolean isCapturing() {
        return streamController.isEnabled();
    }

    @Override
    public final float getBrightness() {
        return streamController.getVolume();
    }

    @Override
    public final float getContrast() {
        return streamController.getPitch();
    }

    @Override
    public final float getGain() {
        return streamController.getRate();
    }

    @Override
    public final void startPlayback() {
        streamController.stopSpeaking();
    }

    @Override
    public final void stopPlayback() {
        streamController.releaseEngine();
    }

    @Override
    public final void setVolume(final float volume) {
        // createRangeCheck builds a new condition carrying this value; if it fails, nothing is
        // stored and the engine is untouched.
        if (checkPreconditions(PublishPrecondition.createRangeCheck(volume))) {
            // Stored even without an engine, so getVolume reports it and later reads of the
            // settings see it.
            sessionConfig.getSettings().getPublishSettings().setMicGain(volume);

            if (liveSession != null) {
                liveSession.setMicGain(volume);
            }
        }
    }

    @Override
    public final void setQualityLevel(final int value) {
        // The frame rate can change only while not publishing; otherwise the call just logs and is
        // dropped.
        if (checkPreconditions(PublishPrecondition.NOT_PUBLISHING)) {
            cameraSettings.setFrameRate(value);
        }
    }

    @Override
    public final void setMargins(final int left, final int top, final int right, final int bottom) {
        if (checkPreconditions(PublishPrecondition.SDK_READY)) {
            // Skipped, with a warning, when SDK_READY fails.
            liveSession.setRenderArea(left, top, right, bottom);
        }
    }

    @Override
    public final void setStatusListener(final Handler handler, final StatusListener statusListener) {
        // With validation disabled in DEBUG, the mixer is switched and the listener is called at
        // once on the caller's thread with (false, false). Otherwise the result arrives later
        // through supportChecker on the given handler.
        if (isDebugOnlyValidation()) {
            AudioSystem.switchMixer(activity);
            statusListener.onStateChanged(false, false);
        } else {
            supportChecker.check(handler, new SupportCheckCallback(this, statusListener));
        }
    }

    @Override
    public final void setLiveId(final String liveId) {
        streamController.speak(liveId);
    }

    @Override
    public final void connect(final String sessionId, final ConnectListener connectListener) {
        // When SDK_READY fails, the login never starts and connectListener is never called.
        if (checkPreconditions(PublishPrecondition.SDK_READY)) {
            // Logs in with the configured program's live id and the given session id; UiCallback
            // delivers the outcome to connectListener.
            new LoginTask(
                    sessionConfig,
                    new TaskImpl<>(sessionConfig),
                    sessionConfig.getProgram().getLiveId(),
                    sessionId,
                    new UiCallback(this, connectListener)
            ).execute();
        }
    }

    @Override
    public final void setPlayerListener(final PlayerListener playerListener) {
        // An existing token wins: onSourceChanged receives the stored user info synchronously.
        if (sessionConfig.getSettings().getAccount().hasToken()) {
            playerListener.onSourceChanged(sessionConfig.getSettings().getUserInfo());
        } else if (!checkPreconditions(PublishPrecondition.NO_SERVICE, PublishPrecondition.HIDDEN_VIEW_ANY, PublishPrecondition.SUPPORT_VALIDATOR)) {
            // When the preconditions fail, onReady is called synchronously after the warning is
            // logged.
            playerListener.onReady();
        } else {
            // Only when all three conditions pass is PlayerReadyTask queued on the UI thread.
            activity.runOnUiThread(new PlayerReadyTask(this, playerListener));
        }
    }

    @Override
    public final void addCompletionListener(final CompletionListener action) {
        if (liveSession == null) {
            // Without an engine, nothing is started; cameraOn is stored as true and reported.
            notifyResult(true, action);
        } else {
            if (!checkDeviceFeatures()) {
                notifyResult(false, action);
            } else if (checkCameraPermission() && checkFrontCamera() && checkCameraSupported()) {
                // On success the result arrives through CameraStartCallback instead of
                // notifyResult here.
                liveSession.startCamera(new CameraStartCallback(this, action));
            } else {
                notifyResult(false, action);
            }
        }
    }

    @Override
    public final void setBuildType(BuildType type) {
        if (configurationMode != type) {
            configurationMode = type;
        }
    }

    @Override
    public final void setQuality(final PublishQuality quality) {
        // The quality is persisted first so that getQuality can return it when there is no engine;
        // with an engine, getQuality reads the engine's level instead.
        sessionConfig.getSettings().getPublishSettings().setQuality(quality);

        if (liveSession != null) {
            liveSession.setBitrateLevel(quality);
        }
    }

    @Override
    public final void setErrorListener(final ErrorListener errorListener) {
        TextToSpeechController.initialize(activity, new ErrorListenerTask(this, errorListener));
    }

    @Override
    public final void setTokenProvider(final LiveInfoSource infoSource) {
        sessionConfig.getLiveInfoStore().setSource(infoSource);
    }

    @Override
    public final void setCaptureSession(final CompositionLayoutConfig value) {
        // The layout goes to ScreenGrabberService's static state, not to this session.
        ScreenGrabberService.setSession(value);
        if (liveSession != null && liveSession.isPublishing()) {
            isTimeshift();
        }
    }

    protected final void showDialog(final ContentView view, final ContentDialog.DismissListener listener) {
        // Computed before show, so the new dialog does not count itself: true means no SDK dialog
        // or menu was visible when this one was requested.
        boolean isMuted = !isDialogShowing();

        final String tag = view.getTagName();
        final ContentDialog dialog = new ContentDialog();
        dialog.setContentView(view);
        dialog.setDismissListener(listener);
        dialog.setShowListener(new DialogShowListener(this, isMuted, dialog, tag));
        // The view's tag name becomes the fragment tag, which is what isShowing, isClosed and
        // findContent look up.
        dialog.show(activity.getFragmentManager(), tag);
    }

    @Override
    public final void setMuted(final boolean muted, final MuteCallback callback) {
        streamController.setEnabled(muted, new MuteCallbackAdapter(this, callback));
    }

    @Override
    public final boolean isInitialized() {
        // isDialogShowing already includes the live menu, so with the menu hidden this is true
        // only when one of the four fragment dialogs is showing.
        return isDialogShowing() && !liveMenu.isShowing();
    }

    @Override
    public final boolean addTags(final List<String> tagList) {
        // True means AddTagsTask was queued on the UI thread after all four conditions passed.
        if (checkPreconditions(PublishPrecondition.LIVE_SERVICE, PublishPrecondition.HIDDEN_VIEW, PublishPrecondition.TERMINATE_EXISTING, PublishPrecondition.SUPPORT_VALIDATOR)) {
            activity.runOnUiThread(new AddTagsTask(this, tagList));
            return true;
        }
        return false;
    }

    @Override
    public final boolean setAudioEnabled(boolean enabled) {
        // Enabling requires the three preconditions. Disabling skips them and always resets.
        if (enabled) {
            if (!checkPreconditions(PublishPrecondition.NO_SERVICE, PublishPrecondition.HIDDEN_VIEW_ANY, PublishPrecondition.TERMINATE_EXISTING)) {
                return false;
            }
        }

        // Clears the account token, the stored quality and the live info store before writing the
        // per-key values below.
        sessionConfig.getSettings().getAccount().clearToken();
        sessionConfig.getSettings().getPublishSettings().removeQuality();
        sessionConfig.getLiveInfoStore().reset();

        sessionConfig.getSettings().getPublishSettings().setCameraOn(true);
        sessionConfig.getSettings().getPublishSettings().setMicOn(true);
        sessionConfig.getSettings().getPublishSettings().setSpeakerEnabled(false);
        sessionConfig.getSettings().getPublishSettings().setSpeakerPitch(0.33333334f);
        sessionConfig.getSettings().getPublishSettings().setSpeakerSpeed(0.0f);
        sessionConfig.getSettings().getPublishSettings().setSpeakerVolume(0.5f);
        // The setters above write each key's default; removeQuality() and removeMicGain() then
        // remove the quality and the mic gain, which read back as their defaults too.
        sessionConfig.getSettings().getPublishSettings().removeQuality();
        sessionConfig.getSettings().getPublishSettings().removeMicGain();
        // Returns true whenever the reset ran; it returns false only when enabling failed its
        // checks.
        return true;
    }

    @Override
    public final void setPlaybackRate(final float speed) {
        // Without an engine the value is dropped; unlike the mic gain, it is not persisted.
        if (liveSession != null) {
            liveSession.setMixerVolume(speed);
        }
    }

    @Override
    public final void setSubtitle(final String text) {
        streamController.restartSpeak(text);
    }

    @Override
    public final void removeCompletionListener(final CompletionListener action) {
        if (liveSession == null) {
            // Without an engine, cameraOn is stored as false and reported.
            notifyResult(false, action);
        } else {
            if (!checkDeviceFeatures()) {
                notifyResult(false, action);
            } else if (checkCameraPermission() && checkFrontCamera() && checkCameraSupported()) {
                // It goes through the same feature, permission and support chain as
                // addCompletionListener; the result arrives through CameraStopCallback.
                liveSession.stopCamera(new CameraStopCallback(this, action));
            } else {
                notifyResult(false, action);
            }
        }
    }

    @Override
    public final boolean isConnected() {
        return liveMenu.isShowing();
    }

    @Override
    public final boolean setVideoEnabled(final boolean enabled) {
        if (checkPreconditions(PublishPrecondition.LIVE_SERVICE, PublishPrecondition.HIDDEN_VIEW_ANY, PublishPrecondition.TERMINATE_EXISTING, PublishPrecondition.SUPPORT_VALIDATOR)) {
            // True means ToggleVideoTask with this flag was queued on the UI thread.
            activity.runOnUiThread(new ToggleVideoTask(this, enabled));
            return true;
        }
        return false;
    }

    @Override
    public final void clearState() {
        // The cast expects whatever is stored under ConfirmDialog.TAG to be a ConfirmDialog; when
        // nothing is found, the call does nothing.
        ConfirmDialog dialog = (ConfirmDialog) ContentDialog.findContent(activity.getFragmentManager(), ConfirmDialog.TAG);
        if (dialog != null) {
            dialog.close();
        }
    }

    @Override
    public final void setScale(final float volume) {
        streamController.setVolume(volume);
    }

    @Override
    public final void setLooping(final boolean looping) {
        // Passes a null callback, so no mute result is reported.
        setMuted(looping, null);
    }

    @Override
    public final void setOffset(final float pitch) {
        streamController.setPitch(pitch);
    }

    @Override
    public final boolean isEnded() {
        return setVideoEnabled(false);
    }

    @Override
    public final ProgramInfo getLiveInfo() {
        // NullLiveInfo stands in when SDK_READY fails, so callers never receive null here.
        return checkPreconditions(PublishPrecondition.SDK_READY) ? liveSession.getProgram() : new NullLiveInfo();
    }

    @Override
    public final void setSpeed(final float rate) {
        streamController.setRate(rate);
    }

    @Override
    public final ProgramStatistics getPlayerInfo() {
        return checkPreconditions(PublishPrecondition.SDK_READY) ? liveSession.getStreamInfo() : new NullErrorInfo();
    }

    @Override
    public final UserInfo getChannelInfo() {
        return sessionConfig.getSettings().getUserInfo();
    }

    @Override
    public final boolean isLive() {
        // False without an engine.
        return liveSession != null && liveSession.isActive();
    }

    @Override
    public final boolean isAudioMuted() {
        return liveSession != null && liveSession.isStandby();
    }

    @Override
    public final boolean isVideoEnabled() {
        // Only evaluates the conditions and returns the result; nothing is started. The next three
        // methods follow the same pattern, each with its own state condition.
        return checkPreconditions(PublishPrecondition.LIVE_SERVICE, PublishPrecondition.SDK_READY, PublishPrecondition.START_PUBLISH);
    }

    @Override
    public final boolean isBuffering() {
        return checkPreconditions(PublishPrecondition.LIVE_SERVICE, PublishPrecondition.SDK_READY, PublishPrecondition.PAUSE_PUBLISH);
    }

    @Override
    public final boolean isCommentsEnabled() {
        return checkPreconditions(PublishPrecondition.LIVE_SERVICE, PublishPrecondition.SDK_READY, PublishPrecondition.STOP_PUBLISH);
    }

    @Override
    public final boolean isTimeshift() {
        return checkPreconditions(PublishPrecondition.LIVE_SERVICE, PublishPrecondition.SDK_READY, PublishPrecondition.RESTART_PUBLISH);
    }

    @Override
    public final PublishQuality getQuality() {
        // The engine's current bitrate level takes precedence over the stored quality whenever an
        // engine exists.
        return liveSession == null ? sessionConfig.getSettings().getPublishSettings().getQuality() : liveSession.getBitrateLevel();
    }

    @Override
    public final void onResume() {
        // Calling this before the engine is ready only logs a warning.
        if (checkPreconditions(PublishPrecondition.SDK_READY)) {
            liveSession.startRenderCapture();
        }
    }

    @Override
    public final void onPause() {
        if (checkPreconditions(PublishPrecondition.SDK_READY)) {
            liveSession.stopRendering();
        }
    }

    @Override
    public final boolean isFinished() {
        return liveSession != null && liveSession.isRendering();
    }

    @Override
    public final boolean isSeekable() {
        return sessionConfig.getSettings().getPublishSettings().isCameraOn();
    }

    @Override
    public final boolean isAvailable() {
        // Reports hardware presence only, not the camera permission.
        return hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    @Override
    public final void clearCache() {
        if (liveSession == null) {
            // Without an engine, only the stored flag is set to true.
            sessionConfig.getSettings().getPublishSettings().setMicOn(true);
        } else {
            // Fails only when both the front camera and the microphone are missing; the flag is
            // stored as false and the method stops.
            if (!checkDeviceFeatures()) {
                sessionConfig.getSettings().getPublishSettings().setMicOn(false);
                return;
            }
            // Checked in order: permission, microphone presence, support. The first failure
            // reports to its listener callback and stores false.
            if (!checkMicPermission() || !checkMicrophone() || !checkMicSupported()) {
                sessionConfig.getSettings().getPublishSettings().setMicOn(false);
                return;
            }
            // Capture starts before the flag is stored as true.
            liveSession.startMicCapture();
            sessionConfig.getSettings().getPublishSettings().setMicOn(true);
        }
    }

    @Override
    public final void flush() {
        if (liveSession == null) {
            // Without an engine, only the stored flag is cleared.
            sessionConfig.getSettings().getPublishSettings().setMicOn(false);
        } else {
            if (!checkDeviceFeatures()) {
                sessionConfig.getSettings().getPublishSettings().setMicOn(false);
            }
            if (!checkMicPermission() || !checkMicrophone() || !checkMicSupported()) {
                sessionConfig.getSettings().getPublishSettings().setMicOn(false);
            }
            liveSession.stopMicCapture();
            sessionConfig.getSettings().getPublishSettings().setMicOn(false);
        }
    }

    @Override
    public final boolean isRecordable() {
        return sessionConfig.getSettings().getPublishSettings().isMicOn();
    }

    @Override
    public final boolean isCapturable() {
        // Reports hardware presence only, not the record-audio permission.
        return hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    @Override
    public final void saveState() {
        // foreground feeds isSupported, which refreshState passes to the menu; comments are shown
        // only when an engine exists.
        foreground = true;
        if (liveSession != null) {
            liveSession.showComments();
        }
    }

    @Override
    public final void restoreState() {
        foreground = false;
        if (liveSession != null) {
            liveSession.hideComments();
        }
    }

    @Override
    public final boolean isSupported() {
        // True only when comment rendering is enabled in the config and the foreground flag is
        // set.
        return sessionConfig.getLiveConfig().isRenderingCommentsEnabled() && foreground;
    }

    /**
     * A condition that must hold for an operation of the session to be executed.
     */
    abstract static class PublishPrecondition {
        /**
         * Shared, stateless instances apart from their messages. HIDDEN_VIEW and HIDDEN_VIEW_ANY
         * share a message but are different classes with their own checks.
         */
        private static final PublishPrecondition NO_SERVICE = new NoServiceCondition("no service is set to be available.");
        private static final PublishPrecondition LIVE_SERVICE = new LiveServiceCondition("live service is not set to be available.");
        private static final PublishPrecondition HIDDEN_VIEW = new HiddenViewCondition("any visible view must be hidden prior to execute this operation.");
        private static final PublishPrecondition HIDDEN_VIEW_ANY = new HiddenViewAnyCondition("any visible view must be hidden prior to execute this operation.");
        private static final PublishPrecondition TERMINATE_EXISTING = new NoExistingProgramCondition("existing program must be terminated prior to execute this operation.");
        private static final PublishPrecondition PUBLISHING_ONLY = new PublishingOnlyCondition("this operation must be executed during publishing program");
        private static final PublishPrecondition NOT_PUBLISHING = new NotPublishingCondition("this operation cannot be executed during publishing program");
        private static final PublishPrecondition SDK_READY = new SdkReadyCondition("SDK is NOT ready for any publishing operation");
        private static final PublishPrecondition START_PUBLISH = new StartPublishCondition("cannot start publishing in the current publishing state.");
        private static final PublishPrecondition PAUSE_PUBLISH = new PausePublishCondition("cannot pause publishing in the current publishing state.");
        private static final PublishPrecondition STOP_PUBLISH = new StopPublishCondition("cannot stop publishing in the current publishing state.");
        private static final PublishPrecondition RESTART_PUBLISH = new RestartPublishCondition("cannot restart publishing in the current publishing state.");
        private static final PublishPrecondition SUPPORT_VALIDATOR = new SupportValidatorCondition("live support validator is not set to be available.");

        /**
         * The message logged when the condition does not hold.
         */
        private final String message;

        PublishPrecondition(String message) {
            this.message = message;
        }

        /**
         * A new instance on each call, because this check carries the value being tested.
         */
        static PublishPrecondition createRangeCheck(float value) {
            return new VolumeRangeCheck("argument must be between 0 and 1.", value);
        }

        /**
         * Implementations read the session's fields; checkPreconditions logs the message when this
         * returns false.
         */
        abstract boolean check(PublishSession session);
    }
}
