package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthToken;
import jp.solveren.android.sdk.domain.settings.AccountTokenStore;
import jp.solveren.android.sdk.publish.LiveFixture;
import jp.solveren.android.sdk.ui.LiveDialog;

/**
 * The host's part, as Unity's C# side plays it, against the stub server program: sign in, start
 * the SDK, open the live-create screen, broadcast, post a broadcaster comment, pause, restart and
 * end. What Unity receives is printed by the UnityPlayer stand-in. Runs only when
 * {@code -Dexample.server=http://127.0.0.1:8080} names the running stub server program.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private static String server;

    private static JSONObject post(String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Lets the app run for the given time; the main looper's clock moves with the real time. */
    private static void run(long millis) throws InterruptedException {
        long clock = System.currentTimeMillis();
        for (long end = clock + millis; clock < end; ) {
            // A dialog's fragment is created before its first frame, as on a device.
            UnityPlayer.currentActivity.getFragmentManager().executePendingTransactions();
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            Thread.sleep(50);
        }
    }

    @Test
    public void broadcastFromUnity() throws Exception {
        server = System.getProperty("example.server");
        assumeTrue(server != null);
        System.setProperty("jp.solveren.android.sdk.server", server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // The device's encoders, which Robolectric's MediaCodec does not have by itself.
        LiveFixture.installCodecs();

        // The sign-in page's part: the account "premium" signs in and has a community.
        JSONObject tokens = post("/oauth/token", "{\"username\":\"premium\",\"password\":\"password\"}", null);
        new AccountTokenStore(activity).saveToken(new OAuthToken(tokens.getString("access_token"),
                tokens.getString("refresh_token")));
        post("/api/live/communities", "{\"name\":\"Racers\",\"description\":\"\",\"tags\":[]}",
                tokens.getString("access_token"));

        UnityWrapper unity = new UnityWrapper();
        unity.initialize("game-client", "game-secret", "{\"AvailableServices\":1,\"MaxCapacityForLiveComments\":200,"
                + "\"EnableShareTwitter\":false,\"TwitterClientId\":\"\",\"TwitterClientSecret\":\"\","
                + "\"EnableRenderingCommentsForPublish\":true,\"ShouldGenerateDummyCommentsForPublishing\":false,"
                + "\"PermittedRecordingCameraForPublishing\":true,\"SupportValidationPolicyForAndroid\":\"strict\","
                + "\"FrameworkType\":\"unity\",\"ProgramEndPrenoticeTime\":300}");
        unity.showLiveCreateView(new String[]{"race"});

        // The player's part on the live-create screen: a title, then the start button.
        for (int i = 0; i < 60 && unity.getPublishWrapper() == null; i++) {
            run(500);
            DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(LiveDialog.TAG);
            View start = dialog == null ? null : dialog.getDialog().findViewById(R.id.niconico_sdk_prefix_livecreateview_start_button);
            if (start != null && start.isEnabled()) {
                ((TextView) dialog.getDialog().findViewById(R.id.niconico_sdk_prefix_livecreateview_title_edit))
                        .setText("Race night");
                start.performClick();
            }
        }

        // Unity has heard NicoNicoReadyForPublishing.
        UnityWrapper.PublishWrapper publisher = unity.getPublishWrapper();
        publisher.startPublishing();
        run(5000);
        publisher.postBroadcasterCommentText("Thanks for watching");
        run(3000);
        publisher.pausePublishing();
        run(3000);
        publisher.restartPublishing();
        run(5000);
        publisher.stopPublishing();
        for (int i = 0; i < 40 && unity.getPublishWrapper() != null; i++) {
            run(500);
        }
    }
}
