/*
 * Runs the same check for each of three locales. It opens the portal's MenuView in a
 * ContentDialog, opens its side menu and taps the menu's last entry, then checks that the RuleView
 * this adds loads that locale's rule page from the PortalSession's server. One Back then removes
 * the RuleView and shows the rules entry again, and a second Back hides the side menu while the
 * dialog stays up.
 */
package jp.solveren.android.sdk.ui.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.core.model.source.LiveCreateSource;
import jp.solveren.android.sdk.ui.ContentDialog;
import jp.solveren.android.sdk.ui.MenuView;

@RunWith(RobolectricTestRunner.class)
public class RuleViewTest {
    /**
     * setUp makes a fresh portal for each test and tearDown stops it; every locale in the loop
     * reuses it.
     */
    private PortalSession portal;

    @Before
    public void setUp() throws Exception {
        portal = new PortalSession();
    }

    @After
    public void tearDown() throws Exception {
        portal.stop();
    }

    @Test
    public void theSideMenuShowsTheRulePageOfTheLocaleAndBackReturnsToTheMenu() throws Exception {
        // Each case pairs a qualifier with the expected rule path; French is expected to get the
        // US page.
        String[][] cases = {
                {"ja-rJP", "/static/rule.html"},
                {"zh-rTW", "/static/rule_TW.html"},
                {"fr-rFR", "/static/rule_US.html"}};
        for (String[] locale : cases) {
            // Set before the activity is built so that its views inflate with this locale's
            // resources.
            RuntimeEnvironment.setQualifiers(locale[0]);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The portal's dialog, as showNicoNicoView opens it.
            MenuView portalView = new MenuView(activity, portal.signedIn("premium"),
                    new Handler(Looper.getMainLooper()), LiveCreateSource.Type.PORTAL);
            ContentDialog dialog = new ContentDialog();
            dialog.setContentView(portalView);
            dialog.show(activity.getFragmentManager(), MenuView.TAG);
            // Runs the show transaction now so that the dialog and its views are attached before
            // the click.
            activity.getFragmentManager().executePendingTransactions();
            portalView.findViewById(R.id.niconico_sdk_prefix_portal_rootview_menu_button).performClick();
            // The switcher holds the pages, then the side menu; the rules entry is the menu's last.
            ViewGroup menu = (ViewGroup) ((ViewGroup) portalView.findViewById(
                    R.id.niconico_sdk_prefix_portal_rootview_viewswitcher)).getChildAt(1);
            View rules = menu.getChildAt(menu.getChildCount() - 1);
            rules.performClick();
            // Tapping the entry appends the RuleView to the menu, so the test reads it as the last
            // child; its first child is the WebView.
            RuleView view = (RuleView) menu.getChildAt(menu.getChildCount() - 1);
            assertEquals(portal.server.getBaseUrl() + locale[1],
                    shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl());

            back(dialog);
            // The rules entry is last again, which shows that Back removed the RuleView rather
            // than only hiding it.
            assertEquals(rules, menu.getChildAt(menu.getChildCount() - 1));
            assertEquals(View.VISIBLE, rules.getVisibility());
            assertEquals(View.VISIBLE, menu.getVisibility());
            // Back from the side menu shows the portal's pages; the portal stays open.
            back(dialog);
            assertEquals(View.GONE, menu.getVisibility());
            assertTrue(dialog.getDialog().isShowing());
        }
    }

    private static void back(ContentDialog dialog) {
        // Both halves are sent because Android's Dialog tracks the Back down event and acts only
        // on the up event.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Long enough for the dialog's close animation, had it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
