/*
 * Starts a VideoPortalServer on a port the system chooses and points SDK sessions at it. The
 * constructor sets the system property jp.solveren.android.sdk.server to the server's base URL,
 * and stop clears it. signedIn builds a Robolectric activity and an SdkSession for the client
 * "game-client", signs the account in on the server and stores the returned tokens, so later
 * requests through that session are authenticated. The static helpers need such a session and a
 * running server, so tests call them between construction and stop.
 */
package jp.solveren.android.sdk.backend.base;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.backend.api.live.create.LiveIdCreatorImpl;
import jp.solveren.android.sdk.backend.api.live.create.LiveIdRequest;
import jp.solveren.android.sdk.core.api.community.create.CommunityCreateParams;
import jp.solveren.android.sdk.core.api.community.create.CommunityCreateRequest;
import jp.solveren.android.sdk.core.api.live.community.CommunityListSourceImpl;
import jp.solveren.android.sdk.client.api.live.ProgramTag;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.core.model.program.Audience;
import jp.solveren.android.sdk.core.entity.app.AppConfig;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthToken;
import jp.solveren.android.sdk.domain.SdkSession;
import jp.solveren.android.sdk.domain.settings.ServiceConfig;
import jp.solveren.android.sdk.domain.settings.ShareFeatures;
import jp.solveren.android.sdk.domain.settings.live.LiveDurationPolicy;
import videoportal.VideoPortalServer;

/**
 * Test helper: the video-portal stand-in on a free port, and SDK sessions pointed at it.
 */
public final class PortalSession {
    /**
     * Public so tests can act on the server directly, for example expiring a token, setting the
     * RTMP URL or reading uploaded stream settings.
     */
    public final VideoPortalServer server;

    public PortalSession() throws Exception {
        // Port 0 lets the system pick a free port; getBaseUrl then reports the port actually
        // bound.
        server = new VideoPortalServer(0);
        server.start();
        // Set only after start, so the base URL carries the real port the SDK must reach.
        System.setProperty("jp.solveren.android.sdk.server", server.getBaseUrl());
    }

    public void stop() throws Exception {
        server.stop();
        // Cleared so that no later code resolves requests to the server that has just been
        // stopped.
        System.clearProperty("jp.solveren.android.sdk.server");
    }

    /** A session of the app "game-client", signed in as the given stand-in account. */
    public LiveSession signedIn(String account) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig client = new AppConfig() {
            public String getClientId() {
                return "game-client";
            }

            public String getClientSecret() {
                return "game-secret";
            }
        };
        // Among the positional ShareFeatures arguments are the LIVE-only service set, the "strict"
        // policy string, the "unity" framework string and the values 200 and 300. The session's
        // ServiceConfig uses a default LiveDurationPolicy.
        SdkSession session = new SdkSession(activity, new ShareFeatures(client, null, 200, false, true, false, true,
                EnumSet.of(NicoNicoAvailableServiceType.LIVE), "strict", "unity", false, 300),
                new ServiceConfig(activity, new LiveDurationPolicy()));
        // Signs in on the server directly with password "password". The JSON reply's access_token
        // and refresh_token are saved as the token and its secret, which tests read back through
        // getToken and getTokenSecret.
        JSONObject tokens = server.signIn(account, "password");
        session.getSettings().getAccount().saveToken(new OAuthToken(tokens.getString("access_token"),
                tokens.getString("refresh_token")));
        return session;
    }

    /** Creates a community and a program in it through the API, as the create screen does. */
    public static String createProgram(LiveSession session) throws ErrorCode {
        LiveCreateRepository repository = new LiveCreateRepository();
        // The community must exist before the program, because the program is created in whichever
        // community the list returns first.
        new CommunityCreateRequest(repository, session).create(
                new CommunityCreateParams("Tester's club", "Made by the SDK", Collections.<String>emptyList()));
        CommunityInfo community = new CommunityListSourceImpl(repository, session).getCommunities().get(0);
        // Creates the program with audience ALL and one LOCKED tag "race", and returns only the
        // live id of the result.
        return new LiveIdCreatorImpl(repository, session).create(new LiveIdRequest(community.getId(), "Race night",
                "Racing live", Arrays.asList(Audience.ALL), true, "game", false,
                Arrays.asList(new ProgramTag(ProgramTag.Type.LOCKED, "race")), 0, true)).getLiveId();
    }

    /** Puts a program on air in the premium account's channel ch1 through the stand-in's HTTP API. */
    public static String createChannelProgram(LiveSession session, String title, JSONArray channelLocks) throws Exception {
        // Posts straight to the channel programs endpoint with the title and the given
        // channelLocks array, and returns the id field of the JSON reply.
        return new LiveCreateRepository().post(session, session.getServiceConfig().getLiveApiUrl("/api/live/channels/ch1/programs"),
                new JSONObject().put("title", title).put("channelLocks", channelLocks)).getString("id");
    }
}
