package jp.solveren.android.sdk.backend.base;

import android.app.Activity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.EnumSet;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.core.entity.app.AppConfig;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthToken;
import jp.solveren.android.sdk.domain.ApiClient;
import jp.solveren.android.sdk.domain.settings.ServiceConfig;
import jp.solveren.android.sdk.domain.settings.ShareFeatures;
import jp.solveren.android.sdk.domain.settings.live.LiveDurationPolicy;
import videoportal.VideoPortalServer;

/**
 * Test helper: the video-portal stand-in on a free port, and SDK sessions pointed at it.
 */
public final class PortalSession {
    public final VideoPortalServer server;

    public PortalSession() throws Exception {
        server = new VideoPortalServer(0);
        server.start();
        System.setProperty("jp.solveren.android.sdk.server", server.getBaseUrl());
    }

    public void stop() {
        server.stop();
        System.clearProperty("jp.solveren.android.sdk.server");
    }

    /** A session of the app "game-client", signed in as the given stand-in account. */
    public LiveSession signedIn(String account) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig client = new AppConfig() {
            public String getTitle() {
                return "game-client";
            }

            public String getStreamId() {
                return "game-secret";
            }
        };
        ApiClient session = new ApiClient(activity, new ShareFeatures(client, null, 200, false, true, false, true,
                EnumSet.of(NicoNicoAvailableServiceType.LIVE), "strict", "unity", false, 300),
                new ServiceConfig(activity, new LiveDurationPolicy()));
        JSONObject tokens = server.signIn(account, "password");
        session.getSettings().getAccount().saveToken(new OAuthToken(tokens.getString("access_token"),
                tokens.getString("refresh_token")));
        return session;
    }
}
