/*
 * Builds SdkPortalView for a premium session against a local portal holding two programs: one made
 * by the premium user and one made by a regular user in a new community. NicoNico is initialized
 * with the premium session's live config before the view exists, and tearDown resets it. The tests
 * call onShown, which starts loading, then read titles from the list adapters through titles(),
 * which keeps idling the main looper until enough rows arrive or about ten seconds pass.
 */
package jp.solveren.android.sdk.ui.portal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.backend.api.live.LiveDetail;
import jp.solveren.android.sdk.backend.api.live.create.LiveIdCreatorImpl;
import jp.solveren.android.sdk.backend.api.live.create.LiveIdRequest;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.core.api.community.create.CommunityCreateParams;
import jp.solveren.android.sdk.core.api.community.create.CommunityCreateRequest;
import jp.solveren.android.sdk.core.api.live.community.CommunityListSourceImpl;
import jp.solveren.android.sdk.client.api.live.ProgramTag;
import jp.solveren.android.sdk.client.api.user.UserInfoRequest;
import jp.solveren.android.sdk.core.model.program.Audience;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.ui.programlist.ProgramListView;

/**
 * The portal against the stand-in: the app (NicoNico's title "game-client") has two programs on air.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPortalViewTest {
    private PortalSession portal;
    private SdkPortalView view;
    private LiveSession premium;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        portal = new PortalSession();
        premium = portal.signedIn("premium");
        LiveSession regular = portal.signedIn("regular");
        PortalSession.createProgram(premium);
        LiveCreateRepository repository = new LiveCreateRepository();
        // The regular user needs a community first; the program below is made in the first
        // community listed.
        new CommunityCreateRequest(repository, regular).create(
                new CommunityCreateParams("Puzzlers", "Made by the SDK", Collections.<String>emptyList()));
        new LiveIdCreatorImpl(repository, regular).create(new LiveIdRequest(
                new CommunityListSourceImpl(repository, regular).getCommunities().get(0).getId(), "Puzzle hour",
                "Puzzles live", Arrays.asList(Audience.ALL), true, "game", false,
                Collections.<ProgramTag>emptyList(), 0, true));

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());
        NicoNico.initialize2(activity, handler, premium.getLiveConfig(), null, null, null);
        view = new SdkPortalView(activity, premium, Collections.<String>emptyList(), handler);
        activity.setContentView(view);
    }

    @After
    public void tearDown() throws Exception {
        NicoNico.reset();
        portal.stop();
    }

    @Test
    public void listsTheOnAirProgramsAndThoseThatMatchTheSearch() throws Exception {
        view.onShown();
        ProgramsPanel programs = (ProgramsPanel) view.programsView.programViews.get(0);
        // Both programs are on air, the premium user's first.
        assertEquals(Arrays.asList("Race night", "Puzzle hour"), titles(programs.onAirPanel.containerView, 2));

        view.findViewById(jp.solveren.android.sdk.R.id.niconico_sdk_prefix_portal_rootview_menu_button).performClick();
        ((EditText) view.menuView.getChildAt(0)).setText("PUZZLE");
        view.menuView.getChildAt(1).performClick();
        View search = view.viewSwitcher.get1stView();
        // The query is upper case and the title is not, yet it matches; the results are the
        // switcher's first view.
        assertEquals(Arrays.asList("Puzzle hour"), titles(((ViewGroup) search).getChildAt(0), 1));
    }

    @Test
    public void yourChannelsListsTheOnAirProgramOfTheUsersChannel() throws Exception {
        premium.getSettings().setUserInfo(new UserInfoRequest(new LiveCreateRepository(), premium).getUserInfo());
        // An empty lock array: no channel is locked on this program.
        PortalSession.createChannelProgram(premium, "Race channel night", new JSONArray());
        ProgramListView list = new ProgramListView(activity, premium);
        list.onShown();
        // The list's first child is the portal view, and its first program view is the panel.
        ProgramsPanel programs = (ProgramsPanel) ((SdkPortalView) list.getChildAt(0)).programsView.programViews.get(0);
        // The panel holds the error, the on-air lives, the closed lives and then "Your channels".
        assertEquals(Arrays.asList("Race channel night"), titles(programs.getChildAt(3), 1));
    }

    /**
     * Waits (10 s at most) until the list of an ItemListView's container holds the count of lives.
     */
    private static List<String> titles(View container, int count) throws InterruptedException {
        // The container holds the title, the message and then the list.
        ListAdapter adapter = ((ListView) ((ViewGroup) container).getChildAt(2)).getAdapter();
        // At most 500 passes of 20 ms each, about ten seconds; each pass idles the main looper so
        // that loaded rows can be posted to the adapter.
        for (int i = 0; i < 500 && adapter.getCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> titles = new ArrayList<String>();
        // Reads every row, so extra rows, or too few after the timeout, show up in the caller's
        // assertion.
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((LiveDetail) adapter.getItem(i)).getTitle());
        }
        return titles;
    }
}
