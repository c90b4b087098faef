package jp.solveren.android.sdk.ui;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The dialog host: a window cancelled directly takes its fragment away too.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDialogTest {
    private LiveScreen screen;

    @After
    public void tearDown() throws Exception {
        screen.stop();
    }

    @Test
    public void cancelledWindowRemovesTheFragment() throws Exception {
        screen = new LiveScreen(false);
        screen.show();
        // After the show animation the window no longer fills the screen, so a touch outside cancels it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FragmentManager manager = screen.activity.getFragmentManager();

        ((DialogFragment) manager.findFragmentByTag(LiveDialog.TAG)).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        manager.executePendingTransactions();

        assertNull(manager.findFragmentByTag(LiveDialog.TAG));
    }
}
