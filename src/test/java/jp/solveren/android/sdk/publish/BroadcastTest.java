/*
 * Runs whole broadcasts against a LiveFixture, reading the listener events it records one at a
 * time through next(). The first test walks a program from opening through going live, a viewer
 * comment, a stop while in timeshift, a restart and the end. The second shows the live menu
 * through UnityWrapper while live, then checks its show events and the hide events that follow a
 * back key press on the menu's window. setUp builds a fresh fixture, and tearDown stops it.
 */
package jp.solveren.android.sdk.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.bindings.unity.UnityWrapper;

@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    private LiveFixture live;

    @Before
    public void setUp() throws Exception {
        live = new LiveFixture();
    }

    @After
    public void tearDown() throws Exception {
        live.stop();
    }

    @Test
    public void aProgramGoesLiveTakesCommentsPausesRestartsAndEnds() throws Exception {
        live.programReady();
        assertEquals("onOpened", live.next());

        assertTrue(live.session.isVideoEnabled());
        // The first arrival in PUBLISHING, then the start itself.
        assertEquals("onReconnecting", live.next());
        assertEquals("onStarted", live.next());
        // The game's sound and frames after the AAC and AVC headers.
        assertTrue(live.ingestHolds(2, 3));
        live.viewerPosts("Hello");
        assertEquals("onCommentReceived", live.next());
        // The viewer's text is the first comment the session holds.
        assertEquals("Hello", live.session.getComments().get(0).getText());

        assertTrue(live.session.isBuffering());
        assertEquals("onStopped", live.next());
        assertTrue(live.session.isTimeshift());
        assertEquals("onStarted", live.next());

        assertTrue(live.session.isCommentsEnabled());
        assertEquals("onEnded", live.next());
        // After onEnded the session no longer reports being live.
        assertEquals(false, live.session.isLive());
    }

    @Test
    public void unityOpensTheLiveMenuDuringTheBroadcastAndHearsItShowAndHide() throws Exception {
        live.programReady();
        assertEquals("onOpened", live.next());
        assertTrue(live.session.isVideoEnabled());
        assertEquals("onReconnecting", live.next());
        assertEquals("onStarted", live.next());

        // True when the menu view is shown.
        assertTrue(new UnityWrapper().showLiveMenuView());
        // NicoNicoWillShowChildView, then NicoNicoDidShowChildView.
        assertEquals("onViewSizeChanged", live.next());
        assertEquals("onAttached", live.next());
        // The back key, as a device delivers it to the menu's window.
        View window = live.session.liveMenu.getView().getRootView();
        // A full press, down then up, goes to the root view of the menu's window.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // NicoNicoWillHideChildView, then NicoNicoDidHideChildView.
        assertEquals("onLayoutChanged", live.next());
        assertEquals("onDetached", live.next());
    }
}
