/*
 * Builds the live broadcast menu panel: the constructor inflates the layout, looks up the
 * controls, attaches a helper listener object to each one, and sizes the sections from the
 * session's live config and the screen orientation. The helper listeners keep a reference to this
 * view and read or write its package-private fields, such as listener, modeFlipper and the seek
 * bar tracking flags. A ViewAnimator holds the pages, and their child indices match the
 * LiveMenuMode values. The host pushes state in through updateStatus, setConnectionState and the
 * other setters, and receives user actions through the LiveMenuListener given to setListener.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import java.lang.reflect.Method;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.ui.ClickListenerBase;

/**
 * The only constructor takes a LiveSession, so the view cannot be inflated from XML with the
 * standard constructors; the lint annotation suppresses that warning.
 */
@SuppressLint("ViewConstructor")
class LiveMenuView extends LinearLayout implements ClickListenerBase.ClickHandlerListener {
    final ToggleButton cameraToggle;
    final ToggleButton commentToggle;
    final TextView playPauseText;
    final ToggleButton micToggle;
    final CommentMenuAdapter commentAdapter;
    final LinearLayout speakerVolumeBox;
    final TextView publishBitrateText;
    final LinearLayout speakerSpeedBox;
    final ToggleButton playPauseToggle;
    final ViewAnimator modeFlipper;
    /**
     * Host callbacks; may be null, so the helper listeners that call it check for null first.
     */
    LiveMenuListener listener;
    final Context context;
    /**
     * When true, updateStatus keeps the camera toggle unchecked even if the camera is reported as
     * shooting.
     */
    boolean cameraForcedOff;
    /**
     * While true, updateStatus leaves the speaker switch and the speed and volume boxes untouched.
     */
    boolean speakerUpdateBlocked = false;
    /**
     * Set by SpeedSeekBarListener while the user drags the speed bar, so updateStatus does not
     * move the thumb under the finger.
     */
    boolean speedSeekBarTracking = false;
    /**
     * Set by VolumeSeekBarListener while the user drags the volume bar, for the same reason as the
     * speed flag.
     */
    boolean volumeSeekBarTracking = false;
    final LiveSession session;
    /**
     * True between onAnimationStart and onAnimationEnd, and makes canHandleClick return false.
     */
    private boolean animating;
    private final Switch speakerSwitch;
    private final TextView commentCountText;
    private final SeekBar publishBitrateSeekBar;
    private final TextView watchCountText;
    private final TextView connectStateText;
    private final SeekBar speakerSpeedSeekBar;
    private final SeekBar speakerVolumeSeekBar;
    private final SeekBar micGainSeekBar;
    private final TextView elapsedTimeText;
    private static final String TAG = LiveMenuView.class.getSimpleName();

    /**
     * context is cast to Activity at the end of the constructor, so it must be an Activity; the
     * session's live config decides which sections appear and how much room each one gets.
     */
    protected LiveMenuView(final Context context, final LiveSession session) {
        super(context);

        this.context = context;
        this.session = session;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.niconico_sdk_prefix_livemenuview, this);

        playPauseToggle = (ToggleButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_play_and_pause_toggle);
        // Passing this twice makes the view both the owner whose fields the listener uses and the
        // ClickHandlerListener handed to ClickListenerBase.
        playPauseToggle.setOnClickListener(new PlayPauseClickListener(this, this));
        playPauseText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_play_and_pause_text);
        ((ImageButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_close_button))
                .setOnClickListener(new CloseClickListener(this, this));

        cameraToggle = (ToggleButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_toggle);
        cameraToggle.setOnClickListener(new CameraToggleClickListener(this, this, context,
                session));
        micToggle = (ToggleButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_mic_toggle);
        micToggle.setOnClickListener(new MicToggleClickListener(this, this, context));
        commentToggle = (ToggleButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_toggle);
        commentToggle.setOnClickListener(new CommentToggleClickListener(this, this));

        ((ImageButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_button))
                .setOnClickListener(new CommentListButtonClickListener(this, this));
        ((ImageButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_setting_button))
                .setOnClickListener(new SettingButtonClickListener(this, this));

        speakerSwitch = (Switch) findViewById(R.id.niconico_sdk_prefix_livemenuview_speaker_button);
        speakerSwitch.setOnCheckedChangeListener(new SpeakerCheckedChangeListener(this));
        speakerSwitch.setOnTouchListener(new SpeakerTouchListener(this));
        speakerSpeedBox = (LinearLayout) findViewById(R.id.niconico_sdk_prefix_livemenuview_speaker_speed_box);
        speakerVolumeBox = (LinearLayout) findViewById(R.id.niconico_sdk_prefix_livemenuview_speaker_volume_box);

        speakerSpeedSeekBar = (SeekBar) findViewById(R.id.niconico_sdk_prefix_speaker_speed_seekbar);
        speakerSpeedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
        // Each seek bar gets the same split-track change right after its change listener is
        // attached.
        disableSplitTrack(speakerSpeedSeekBar);
        speakerVolumeSeekBar = (SeekBar) findViewById(R.id.niconico_sdk_prefix_speaker_volume_seekbar);
        speakerVolumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        disableSplitTrack(speakerVolumeSeekBar);
        micGainSeekBar = (SeekBar) findViewById(R.id.niconico_sdk_prefix_mic_gain_seekbar);
        micGainSeekBar.setOnSeekBarChangeListener(new MicGainSeekBarListener(this));
        disableSplitTrack(micGainSeekBar);
        publishBitrateText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_publish_bitrate_support_text);
        publishBitrateSeekBar = (SeekBar) findViewById(R.id.niconico_sdk_prefix_publish_bitrate_seekbar);
        publishBitrateSeekBar.setOnSeekBarChangeListener(new PublishBitrateSeekBarListener(this));
        disableSplitTrack(publishBitrateSeekBar);

        connectStateText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_connect_state);
        elapsedTimeText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_elapsed_time);
        watchCountText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_watch_count);
        commentCountText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_count);
        // The adapter wraps the comment collection returned by the shared instance's getComments,
        // and refreshComments redraws the list from it.
        commentAdapter = new CommentMenuAdapter(context, NicoNico.getInstance().getComments());
        final ListView list = (ListView) findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list);
        list.setAdapter(commentAdapter);

        final ToggleButton numberToggle = (ToggleButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_change);
        numberToggle.setOnCheckedChangeListener(new CommentChangeListener(this));

        // Sections for features the live config turns off are set to GONE, which also frees the
        // space they took.
        if (!session.getLiveConfig().isRecordingCameraPermitted()) {
            findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_toggle_box).setVisibility(
                    View.GONE);
        }
        if (!session.getLiveConfig().isRenderingCommentsEnabled()) {
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_toggle_box).setVisibility(
                    View.GONE);
        }

        // Holds the pages that getMode, setMode and the back buttons switch between.
        modeFlipper = (ViewAnimator) findViewById(R.id.niconico_sdk_prefix_livemenuview_view_flipper);

        ((ImageButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_back))
                .setOnClickListener(new CommentBackClickListener(this, this));
        ((ImageButton) findViewById(R.id.niconico_sdk_prefix_livemenuview_setting_back))
                .setOnClickListener(new SettingBackClickListener(this, this));

        // レイアウトに置かれた属性ビューから表示形式を判定する
        final SdkLiveMenuAttributeView attributeView = (SdkLiveMenuAttributeView) findViewById(R.id.niconico_sdk_prefix_livemenuview_view_info);
        // A missing attribute view counts as the narrow layout.
        final boolean wideLayout = attributeView != null && attributeView.isWideLayout();
        // The wide layout always shows the number and time columns and hides the toggle; the
        // narrow layout does the reverse and leaves the choice to the toggle.
        if (wideLayout) {
            commentAdapter.resetDisplayMode();
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_change).setVisibility(
                    View.GONE);
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_number).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_time).setVisibility(
                    View.VISIBLE);
        } else {
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_change).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_number).setVisibility(
                    View.GONE);
            findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_time).setVisibility(
                    View.GONE);
        }

        // 画面の向きと使える機能に合わせてメニューの比率を調整する
        final boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // These are the same two config flags that decided which sections were set to GONE above.
        final boolean camera = session.getLiveConfig().isRecordingCameraPermitted();
        final boolean comment = session.getLiveConfig().isRenderingCommentsEnabled();
        // Wide or landscape, with exactly one feature off, the remaining feature's box gets the
        // larger share. For example, with the camera not permitted and comments enabled, the
        // camera/mic box gets weight 1.5 and the comment box 2.5. With both features on, or both
        // off, the layout's own weights are kept.
        if (wideLayout || isLandscape) {
            if (camera || comment) {
                if (!camera) {
                    setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_mic_box),
                            1.5f);
                    setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_and_list_box),
                            2.5f);
                } else if (!comment) {
                    setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_mic_box),
                            2.5f);
                    setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_and_list_box),
                            1.5f);
                }
            }
        } else {
            // In the narrow portrait case, each box whose feature is off drops to weight 1.0, and
            // the play/pause box grows to 2.0 if either feature is off. For example, camera off
            // and comments on give the camera/mic box 1.0 and the play/pause box 2.0.
            if (!camera) {
                setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_camera_mic_box),
                        1.0f);
            }
            if (!comment) {
                setLayoutWeight(
                        findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_and_list_box),
                        1.0f);
            }
            if (!camera || !comment) {
                setLayoutWeight(findViewById(R.id.niconico_sdk_prefix_livemenuview_play_and_pause_box),
                        2.0f);
            }
        }

        findViewById(R.id.niconico_sdk_prefix_livemenuview_outside_area).setOnClickListener(
                new OutsideAreaClickListener(this, this));
        // Copies the activity window's current system UI flags onto this view; this cast throws
        // ClassCastException if context is not an Activity.
        setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getWindowSystemUiVisibility());
    }

    /**
     * Maps the flipper's displayed child index back to a mode, and returns null if the index is
     * not 0, 1 or 2.
     */
    public final LiveMenuMode getMode() {
        return LiveMenuMode.fromValue(modeFlipper.getDisplayedChild());
    }

    /**
     * Shows the id and replaces the id text's click listener on every call, so a tap copies the
     * URL for the id given most recently.
     */
    public final void showProgramId(final String programId) {
        final TextView programText = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenuview_program_id);
        programText.setText(programId);
        programText.setOnClickListener(new ProgramIdClickListener(this, this, programId));
    }

    /**
     * Pushes the host's current state into the widgets; statistics must not be null. For example,
     * paused true unchecks the play/pause toggle and shows the play label, while paused false
     * checks it and shows the pause label.
     */
    public final void updateStatus(final ProgramStatistics statistics, final long elapsedTime,
            final boolean paused, final boolean cameraShooting, final boolean microphoneSending,
            final boolean commentReceiving, final boolean speaker, final int micGain,
            final int publishBitrate, final int speakerSpeed, final int speakerVolume) {
        elapsedTimeText.setText(StringUtil.formatTime(elapsedTime));
        watchCountText.setText(String.valueOf(statistics.getWatchCount()));
        commentCountText.setText(String.valueOf(statistics.getCommentCount()));
        playPauseToggle.setChecked(!paused);
        if (paused) {
            playPauseText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_play);
        } else {
            playPauseText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_pause);
        }
        // cameraForcedOff wins over the reported shooting state.
        cameraToggle.setChecked(cameraShooting && !cameraForcedOff);
        micToggle.setChecked(microphoneSending);
        commentToggle.setChecked(commentReceiving);

        // These two bars are always overwritten. When the value changes, setProgress also fires
        // MicGainSeekBarListener, which sends the gain back to the host, and
        // PublishBitrateSeekBarListener, which updates the quality label.
        micGainSeekBar.setProgress(micGain);
        publishBitrateSeekBar.setProgress(publishBitrate);
        // Skipped during a drag, so the thumb stays under the finger until onStopTrackingTouch
        // sends the new value.
        if (!speedSeekBarTracking) {
            speakerSpeedSeekBar.setProgress(speakerSpeed);
        }
        if (!volumeSeekBarTracking) {
            speakerVolumeSeekBar.setProgress(speakerVolume);
        }
        // A disabled switch or an active block leaves the speaker controls as they are; otherwise
        // the speed and volume boxes are shown only while the speaker is on.
        if (speakerSwitch.isEnabled() && !speakerUpdateBlocked) {
            speakerSwitch.setChecked(speaker);
            if (speaker) {
                speakerSpeedBox.setVisibility(View.VISIBLE);
                speakerVolumeBox.setVisibility(View.VISIBLE);
            } else {
                speakerSpeedBox.setVisibility(View.GONE);
                speakerVolumeBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches page without animation, and only when the mode differs. The cleared animations stay
     * null until a back button sets them again.
     */
    public final void setMode(final LiveMenuMode mode) {
        if (getMode() != mode) {
            modeFlipper.setInAnimation(null);
            modeFlipper.setOutAnimation(null);
            modeFlipper.setDisplayedChild(mode.getValue());
        }
    }

    /**
     * Callbacks the host implements; the helper listeners call them when the user acts on the
     * menu.
     */
    public interface LiveMenuListener {
        void close();

        void startPublishing();

        void stopPublishing();

        void toggleCamera();

        void toggleMic();

        void toggleComments();

        void openCommentList();

        void openSettings();

        void openProgramUrl(String programUrl);

        void copyProgramId(String programId);

        void outsideAreaTapped();

        // 以下はライブ関連設定用
        void toggleSpeaker();

        void speakerSwitchTouched();

        void toggleBitrate();

        void setMicGain(int micGain);

        void setSpeakerSpeed(int speakerSpeed);

        void setSpeakerVolume(int speakerVolume);

        void setPublishBitrate(int publishBitrate);
    }

    /**
     * Each value is a page's child index in modeFlipper, so the order of the layout's children
     * must match: 0 is the live menu, 1 the comment list, 2 the settings.
     */
    public enum LiveMenuMode {
        LIVE_MENU(0),
        COMMENT_LIST(1),
        SETTING(2);

        private final int value;

        private LiveMenuMode(int value) {
            this.value = value;
        }

        /**
         * A linear scan over the three constants; an unknown value gives null rather than an
         * exception.
         */
        public static LiveMenuMode fromValue(int value) {
            for (LiveMenuMode mode : LiveMenuMode.values()) {
                if (mode.getValue() == value) {
                    return mode;
                }
            }
            return null;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public final void setListener(final LiveMenuListener listener) {
        this.listener = listener;
    }

    /**
     * The text is hidden while its background and label change, then shown again. An unhandled
     * state logs a warning and keeps the previous background and text. RECONNECTING reuses the
     * off-air background with its own label.
     */
    public final void setConnectionState(final LiveMenu.ConnectionState connectionState) {
        connectStateText.setVisibility(View.INVISIBLE);
        switch (connectionState) {
            case ON_AIR:
                connectStateText.setBackground(getResources().getDrawable(
                        R.drawable.niconico_sdk_prefix_livemenuview_on_air));
                connectStateText.setText(R.string.niconico_sdk_prefix_livemenuview_on_air);
                break;

            case OFF_AIR:
                connectStateText.setBackground(getResources().getDrawable(
                        R.drawable.niconico_sdk_prefix_livemenuview_off_air));
                connectStateText.setText(R.string.niconico_sdk_prefix_livemenuview_off_air);
                break;

            case RECONNECTING:
                connectStateText.setBackground(getResources().getDrawable(
                        R.drawable.niconico_sdk_prefix_livemenuview_off_air));
                connectStateText.setText(R.string.niconico_sdk_prefix_livemenuview_recconecting);
                break;

            default:
                Logger.w(TAG, "Unsupported LiveMenuConnectionState: " + connectionState.name());
                break;
        }
        connectStateText.setVisibility(View.VISIBLE);
    }

    public final void setCameraEnabled(final boolean enabled) {
        cameraToggle.setEnabled(enabled);
    }

    public final void refreshComments() {
        // Redraws the comment list from the adapter's current data after the comments change.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Builds new LinearLayout params from the old width and height plus the weight. The view must
     * already have layout params, and nothing else from the old params is carried over.
     */
    private static void setLayoutWeight(final View view, final float weight) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        view.setLayoutParams(new LayoutParams(params.width, params.height, weight));
    }

    /**
     * Turning the flag on unchecks the toggle at once; turning it off changes nothing until the
     * next updateStatus.
     */
    public final void setCameraForcedOff(final boolean cameraForcedOff) {
        this.cameraForcedOff = cameraForcedOff;
        if (cameraForcedOff) {
            cameraToggle.setChecked(false);
        }
    }

    public final void setSpeakerEnabled(boolean enabled) {
        // While disabled, updateStatus stops changing the speaker switch and its boxes.
        speakerSwitch.setEnabled(enabled);
    }

    /**
     * On API 21 and later, calls setSplitTrack(false) by reflection so the track is drawn unbroken
     * under the thumb. Any failure is ignored, and older versions are left as they are.
     */
    private static void disableSplitTrack(SeekBar seekBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Method method = SeekBar.class.getMethod("setSplitTrack", boolean.class);
                method.invoke(seekBar, false);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Clicks are refused while an animation on this menu runs or while the session state reports
     * processing.
     */
    @Override
    public final boolean canHandleClick() {
        return !animating && !session.getState().isProcessing();
    }

    /**
     * Clears the flag set in onAnimationStart, so clicks are accepted again once the session is
     * not processing.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }
}
