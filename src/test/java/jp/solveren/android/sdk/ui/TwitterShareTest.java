package jp.solveren.android.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import jp.solveren.android.sdk.R;

/**
 * Job 7: the share toggle links the Twitter account through the authorize page, and a program made
 * with sharing on is tweeted with its title and address.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest {
    private LiveScreen screen;

    @After
    public void tearDown() throws Exception {
        screen.stop();
    }

    @Test
    public void linkedAccountTweetsTheNewProgram() throws Exception {
        screen = new LiveScreen(true);
        screen.open("Start broadcast");

        screen.find(R.id.niconico_sdk_prefix_livecreateview_twitter).performClick();
        LiveScreen.waitFor("the authorize page", () -> screen.dialog.getChildAt(0) instanceof TwitterAuthViewController);
        WebView page = (WebView) ((TwitterAuthViewController) screen.dialog.getChildAt(0)).getCurrentView();
        // The user approves on the page, which sends the browser to the app's callback.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        authorize.setInstanceFollowRedirects(false);
        String callback = authorize.getHeaderField("Location");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback);
        screen.waitForForm("Start broadcast");

        screen.find(R.id.niconico_sdk_prefix_livecreateview_start_button).performClick();
        screen.waitForStart();

        // The prefix, the title, and the program's short address.
        List<String> tweets = screen.portal.server.getTwitter().getTweets();
        assertEquals(1, tweets.size());
        assertTrue(tweets.get(0), tweets.get(0).startsWith("Live now! Premium Tester's live http"));
        assertTrue(tweets.get(0), tweets.get(0).endsWith("/" + screen.started.get(0).getLiveId()));
    }
}
