/*
 * Drives LiveMenu on a Robolectric activity with a Recorder as its callback, checking what it
 * shows for a given state and which callback each control reaches. setUp grants the camera and
 * microphone permissions, builds the menu on a premium session, sets the callback and starts it,
 * so every test begins with the menu showing and the show notices already recorded. Helpers look
 * up views inside menu.view, and most actions are followed by idling the main looper for one
 * second, so posted and delayed work runs before the next check.
 */
package jp.solveren.android.sdk.ui.livemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.publish.NicoNico;

/**
 * The live menu on screen; the callback records what would reach the publish side (LiveMenuBridge
 * forwards each method to its PublishSession call).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMenuTest {
    private PortalSession portal;
    private LiveMenu menu;
    /**
     * Collects callback names in order of arrival, the float arguments, and the last item callback
     * and quality.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        portal = new PortalSession();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO");
        menu = new LiveMenu(activity, portal.signedIn("premium"), new Handler(Looper.getMainLooper()));
        // Set before start, so the showing notices are recorded.
        menu.setCallback(recorder);
        menu.start();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        portal.stop();
    }

    @Test
    public void showsTheStateAndCountsItIsGiven() {
        assertTrue(menu.isShowing());
        // start reports showing before shown.
        assertEquals(Arrays.asList("onMenuShowing", "onMenuShow"), recorder.calls);

        menu.setConnectionState(LiveMenu.ConnectionState.RECONNECTING);
        assertEquals("RECONNECTING", text(R.id.niconico_sdk_prefix_livemenuview_connect_state));
        // The 125000 ms elapsed shows as 2:05; gain 0.5, speed 0.25 and volume 1 become bar
        // positions 50, 25 and 100, and BETTER becomes bitrate position 3.
        menu.update(new Statistics(12, 34), 125000L, false, true, false, true, true, 0.5f,
                NicoNico.PublishQuality.BETTER, 0.25f, 1f);
        assertEquals("2:05", text(R.id.niconico_sdk_prefix_livemenuview_elapsed_time));
        assertEquals("12", text(R.id.niconico_sdk_prefix_livemenuview_watch_count));
        assertEquals("34", text(R.id.niconico_sdk_prefix_livemenuview_comment_count));
        assertEquals("Pause", text(R.id.niconico_sdk_prefix_livemenuview_play_and_pause_text));
        assertTrue(checked(R.id.niconico_sdk_prefix_livemenuview_camera_toggle));
        assertFalse(checked(R.id.niconico_sdk_prefix_livemenuview_mic_toggle));
        assertTrue(checked(R.id.niconico_sdk_prefix_livemenuview_comment_toggle));
        assertTrue(checked(R.id.niconico_sdk_prefix_livemenuview_speaker_button));
        assertEquals(View.VISIBLE, find(R.id.niconico_sdk_prefix_livemenuview_speaker_speed_box).getVisibility());
        assertEquals(50, seekBar(R.id.niconico_sdk_prefix_mic_gain_seekbar).getProgress());
        assertEquals(3, seekBar(R.id.niconico_sdk_prefix_publish_bitrate_seekbar).getProgress());
        assertEquals(25, seekBar(R.id.niconico_sdk_prefix_speaker_speed_seekbar).getProgress());
        assertEquals(100, seekBar(R.id.niconico_sdk_prefix_speaker_volume_seekbar).getProgress());
    }

    @Test
    public void eachControlReachesItsPublishCall() {
        // Drops the show notices from setUp, so only this test's calls are compared.
        recorder.calls.clear();
        click(R.id.niconico_sdk_prefix_livemenuview_play_and_pause_toggle);
        // The first click starts publishing, and the state text becomes ON AIR.
        assertEquals("ON AIR", text(R.id.niconico_sdk_prefix_livemenuview_connect_state));
        click(R.id.niconico_sdk_prefix_livemenuview_play_and_pause_toggle);
        click(R.id.niconico_sdk_prefix_livemenuview_camera_toggle);
        // After a camera click the toggle stays disabled until the publish side answers through
        // the ItemCallback it was handed.
        assertFalse(find(R.id.niconico_sdk_prefix_livemenuview_camera_toggle).isEnabled());
        // Runs that callback, as the publish side would, which enables the toggle again.
        recorder.item.execute();
        assertTrue(find(R.id.niconico_sdk_prefix_livemenuview_camera_toggle).isEnabled());
        click(R.id.niconico_sdk_prefix_livemenuview_camera_toggle);
        click(R.id.niconico_sdk_prefix_livemenuview_mic_toggle);
        click(R.id.niconico_sdk_prefix_livemenuview_mic_toggle);
        click(R.id.niconico_sdk_prefix_livemenuview_comment_toggle);
        click(R.id.niconico_sdk_prefix_livemenuview_comment_toggle);
        // The comment toggle reports show and hide, not onCommentsToggled.
        assertEquals(Arrays.asList("onPublishStart", "onPublishPause", "onCameraOn", "onCameraOff",
                "onMicOn", "onMicOff", "onCommentsShow", "onCommentsHide"), recorder.calls);

        click(R.id.niconico_sdk_prefix_livemenuview_setting_button);
        assertEquals(LiveMenuView.LiveMenuMode.SETTING, menu.view.getMode());
        // Cleared so the settings calls are compared on their own.
        recorder.calls.clear();
        View speaker = find(R.id.niconico_sdk_prefix_livemenuview_speaker_button);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // The down event goes to the touch listener before the click, as a real tap would deliver
        // it.
        shadowOf(speaker).getOnTouchListener().onTouch(speaker, down);
        speaker.performClick();
        // Set without a drag; the gain still reaches the callback, as 0.7.
        seekBar(R.id.niconico_sdk_prefix_mic_gain_seekbar).setProgress(70);
        drag(R.id.niconico_sdk_prefix_speaker_speed_seekbar, 40);
        drag(R.id.niconico_sdk_prefix_speaker_volume_seekbar, 60);
        // Bitrate position 4 arrives as quality BEST.
        drag(R.id.niconico_sdk_prefix_publish_bitrate_seekbar, 4);
        assertEquals(Arrays.asList("onSpeakerToggled", "onMicGainChanged", "onSpeedChanged", "onSpeakerVolumeChanged",
                "onQualityChanged"), recorder.calls);
        // Positions 70, 40 and 60 arrive as 0.7, 0.4 and 0.6, in the order they were set.
        assertEquals(Arrays.asList(0.7f, 0.4f, 0.6f), recorder.values);
        assertEquals(NicoNico.PublishQuality.BEST, recorder.quality);

        click(R.id.niconico_sdk_prefix_livemenuview_reset_button);
        // The reset opens a dialog, and its positive button is pressed before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("onSettingsReset", recorder.calls.get(recorder.calls.size() - 1));
        click(R.id.niconico_sdk_prefix_livemenuview_setting_back);
        click(R.id.niconico_sdk_prefix_livemenuview_comment_list_button);
        assertEquals(LiveMenuView.LiveMenuMode.COMMENT_LIST, menu.view.getMode());

        menu.view.showProgramId("lv7");
        // Clicking the program id copies the watch address of lv7 on the portal server, with the
        // SDK's ref parameter, to the clipboard.
        click(R.id.niconico_sdk_prefix_livemenuview_program_id);
        ClipboardManager clipboard = (ClipboardManager) menu.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(portal.server.getBaseUrl() + "/watch/lv7?ref=niconicosdk",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void closesByItsButtonByTheBackKeyAndByATapBeside() {
        // 0 marks the back key, which has no view to click.
        int[] closers = {R.id.niconico_sdk_prefix_livemenuview_close_button, 0,
                R.id.niconico_sdk_prefix_livemenuview_outside_area};
        for (int closer : closers) {
            recorder.calls.clear();
            // The back key goes to the menu's parent ViewAnimator as a key-up, not to a view.
            if (closer == 0) {
                ((ViewAnimator) menu.view.getParent()).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_BACK));
            } else {
                click(closer);
            }
            idle();
            assertFalse(menu.isShowing());
            // Every way of closing reports hiding, then hidden.
            assertEquals(Arrays.asList("onMenuHiding", "onMenuHide"), recorder.calls);
            // Reopened so the next closer starts from a showing menu.
            menu.start();
            idle();
        }
    }

    private void idle() {
        // Advances the main looper's clock by one second and runs the work that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View find(int id) {
        return menu.view.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((CompoundButton) find(id)).isChecked();
    }

    private SeekBar seekBar(int id) {
        return (SeekBar) find(id);
    }

    private void click(int id) {
        find(id).performClick();
        // Every click is followed by an idle, so its effects are in place before the next check.
        idle();
    }

    /**
     * Plays a full drag through the listener the bar holds: start tracking, move, stop tracking.
     */
    private void drag(int id, int progress) {
        SeekBar bar = seekBar(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    private static final class Statistics implements ProgramStatistics {
        private final int watchCount;
        private final int commentCount;

        Statistics(int watchCount, int commentCount) {
            this.watchCount = watchCount;
            this.commentCount = commentCount;
        }

        @Override
        public int getWatchCount() {
            return watchCount;
        }

        @Override
        public int getCommentCount() {
            return commentCount;
        }
    }

    private static final class Recorder implements LiveMenu.LiveMenuListener {
        final List<String> calls = new ArrayList<String>();
        /**
         * The float arguments of gain, speed and volume changes, in arrival order.
         */
        final List<Float> values = new ArrayList<Float>();
        /**
         * The ItemCallback from the last camera call, which the test runs to answer it.
         */
        LiveMenu.ItemCallback item;
        NicoNico.PublishQuality quality;

        public void onMicOn() {
            calls.add("onMicOn");
        }

        public void onMicGainChanged(float gain) {
            calls.add("onMicGainChanged");
            values.add(gain);
        }

        public void onSubtitleChanged(String subtitle) {
            calls.add("onSubtitleChanged");
        }

        public void onQualityChanged(NicoNico.PublishQuality quality) {
            calls.add("onQualityChanged");
            this.quality = quality;
        }

        public void onCameraOn(LiveMenu.ItemCallback callback) {
            calls.add("onCameraOn");
            item = callback;
        }

        public void onPublishStart() {
            calls.add("onPublishStart");
        }

        public void onSpeedChanged(float speed) {
            calls.add("onSpeedChanged");
            values.add(speed);
        }

        public void onCommentSubmitted(String comment) {
            calls.add("onCommentSubmitted");
        }

        public void onCameraOff(LiveMenu.ItemCallback callback) {
            calls.add("onCameraOff");
            item = callback;
        }

        public void onPublishPause() {
            calls.add("onPublishPause");
        }

        public void onSpeakerVolumeChanged(float volume) {
            calls.add("onSpeakerVolumeChanged");
            values.add(volume);
        }

        public void onCommentsToggled() {
            calls.add("onCommentsToggled");
        }

        public void onMicOff() {
            calls.add("onMicOff");
        }

        public void onCommentsShow() {
            calls.add("onCommentsShow");
        }

        public void onCommentsHide() {
            calls.add("onCommentsHide");
        }

        public void onSpeakerToggled() {
            calls.add("onSpeakerToggled");
        }

        public void onSettingsReset() {
            calls.add("onSettingsReset");
        }

        public void onMenuShowing() {
            calls.add("onMenuShowing");
        }

        public void onMenuHiding() {
            calls.add("onMenuHiding");
        }

        public void onMenuShow() {
            calls.add("onMenuShow");
        }

        public void onMenuHide() {
            calls.add("onMenuHide");
        }
    }
}
