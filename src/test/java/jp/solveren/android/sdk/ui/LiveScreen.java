package jp.solveren.android.sdk.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.common.model.user.UserInfoData;
import jp.solveren.android.sdk.core.entity.app.ClientCredentials;
import jp.solveren.android.sdk.domain.SdkSession;
import jp.solveren.android.sdk.domain.settings.ServiceConfig;
import jp.solveren.android.sdk.domain.settings.ShareFeatures;
import jp.solveren.android.sdk.domain.settings.live.LiveDurationPolicy;
import jp.solveren.android.sdk.domain.userinfo.ArchivedUserInfoRepository;
import jp.solveren.android.sdk.publish.NicoNico;
import twitter.TwitterServer;

/**
 * Test helper: the live-create dialog of a signed-in "premium" user, on the stand-in server, with
 * the programs it hands over.
 */
public final class LiveScreen implements DialogListener {
    public final PortalSession portal = new PortalSession();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final LiveSession session;
    public final List<ProgramInfo> started = new ArrayList<ProgramInfo>();
    public LiveDialog dialog;

    /**
     * @param share whether the app lets users share on Twitter (with the stand-in's app key)
     */
    public LiveScreen(boolean share) throws Exception {
        ClientCredentials twitterApp = new ClientCredentials() {
            public String getConsumerKey() {
                return TwitterServer.CONSUMER_KEY;
            }

            public String getConsumerSecret() {
                return TwitterServer.CONSUMER_SECRET;
            }
        };
        // The sign-in is saved by PortalSession; this session reads it, with its own feature flags.
        // "disable" makes the debug build skip the device support check.
        ShareFeatures features = new ShareFeatures(portal.signedIn("premium").getLiveConfig().getAppConfig(),
                twitterApp, 200, share, true, false, true, EnumSet.of(NicoNicoAvailableServiceType.LIVE),
                "disable", "unity", false, 300);
        session = new SdkSession(activity, features, new ServiceConfig(activity, new LiveDurationPolicy()));
        // What the sign-in keeps of the user.
        new ArchivedUserInfoRepository(activity).save(new UserInfoData("Premium Tester", "1001", "", "", "PREMIUM",
                Collections.singletonList("ch1")));
        NicoNico.initialize2(activity, new Handler(Looper.getMainLooper()), features, null, null, null);
    }

    public void stop() throws Exception {
        NicoNico.reset();
        portal.stop();
    }

    /** Shows the live-create dialog and waits for its form. */
    public void open(String buttonText) throws Exception {
        show();
        waitForForm(buttonText);
    }

    public void show() {
        dialog = new LiveDialog(activity, session, new Handler(Looper.getMainLooper()), this, false);
        ContentDialog contentDialog = new ContentDialog();
        contentDialog.setContentView(dialog);
        contentDialog.show(activity.getFragmentManager(), LiveDialog.TAG);
        // Robolectric runs a view's animation before the view is attached, where a device starts it
        // when the dialog first draws; the dialog has to exist before the animation ends.
        activity.getFragmentManager().executePendingTransactions();
    }

    public void waitForForm(String buttonText) throws Exception {
        waitFor("the form", () -> {
            View button = dialog.findViewById(R.id.niconico_sdk_prefix_livecreateview_start_button);
            return button != null && button.isShown() && ((TextView) button).getText().toString().equals(buttonText)
                    && !dialog.findViewById(R.id.niconico_sdk_prefix_loadingview).isShown();
        });
    }

    /** Runs the main looper and lets the background tasks work, up to 20 seconds. */
    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    public void waitForStart() throws Exception {
        waitFor("the program to start", () -> !started.isEmpty());
    }

    public View find(int id) {
        return dialog.findViewById(id);
    }

    @Override
    public void onLiveStarted(ProgramInfo program, ProgramEntry entry, ProgramItem item) {
        started.add(program);
    }

    /**
     * The tweet test reads what the stand-in recorded instead.
     */
    @Override
    public void showShareError(String message) {
    }
}
