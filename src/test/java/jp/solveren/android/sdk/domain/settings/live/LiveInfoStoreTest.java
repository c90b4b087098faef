/*
 * Checks what LiveInfoStore saves and what it falls back to. form() builds an input whose title,
 * description, tags and community vary per test. In every form, timeshift is off, community-only
 * and kaodashi are on, and the category is game. Each save passes the fixed tags separately, and
 * the store decides field by field what it keeps.
 */
package jp.solveren.android.sdk.domain.settings.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.core.entity.community.CommunityInfoImpl;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.player.model.list.SavedLiveInfo;

@RunWith(RobolectricTestRunner.class)
public class LiveInfoStoreTest {
    private static LiveInfoInput form(final String title, final String description, final List<String> tags,
                                      final CommunityInfo community) {
        return new LiveInfoInput() {
            public String getTitle() { return title; }
            public String getDescription() { return description; }
            public List<String> getEditableTags() { return tags; }
            public boolean isTimeshiftEnabled() { return false; }
            public boolean isCommunityOnly() { return true; }
            public boolean isKaodashi() { return true; }
            public String getCategory() { return "game"; }
            public CommunityInfo getCommunity() { return community; }
        };
    }

    @Test
    public void keepsOnlyValuesThatPassValidation() {
        LiveInfoStore store = new LiveInfoStore(RuntimeEnvironment.getApplication());
        CommunityInfo community = new CommunityInfoImpl("co1", "Club", "https://thumb", ListTargetType.COMMUNITY);
        store.save(form("First", "About it", Arrays.asList("a", "b"), community), Collections.singletonList("fixed"));

        // An empty title, a too long description and a duplicated tag are skipped one by one.
        char[] longText = new char[1001];
        Arrays.fill(longText, 'x');
        // Each field of this second form is judged on its own, so none of them replaces the first
        // form's values. The null community also leaves the saved one in place.
        store.save(form("", new String(longText), Arrays.asList("fixed"), null), Collections.singletonList("fixed"));

        SavedLiveInfo saved = store.getSaved();
        assertEquals("First", saved.getTitle());
        assertEquals("About it", saved.getDescription());
        assertEquals(Arrays.asList("a", "b"), saved.getEditableTags());
        assertFalse(saved.isTimeshiftEnabled());
        assertTrue(saved.isCommunityOnly());
        assertTrue(saved.isKaodashiEnabled());
        assertEquals(community, saved.getCommunity());
    }

    @Test
    public void tagsCountTogetherWithTheFixedOnes() {
        LiveInfoStore store = new LiveInfoStore(RuntimeEnvironment.getApplication());
        // Eight fixed tags plus the two editable ones make ten. The store then keeps neither
        // editable tag, rather than keeping one of them.
        List<String> fixed = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8");
        store.save(form("t", "d", Arrays.asList("9", "10"), null), fixed);
        assertTrue(store.getSaved().getEditableTags().isEmpty());
    }

    @Test
    public void resetFallsBackToTheSource() {
        LiveInfoStore store = new LiveInfoStore(RuntimeEnvironment.getApplication());
        store.save(form("Saved", "Saved text", Arrays.asList("a"), null), Collections.<String>emptyList());
        store.setSource(new LiveInfoSource() {
            public String getTitle() { return "From the game"; }
            public String getDescription() { return "Game text"; }
            public List<String> getEditableTags() { return Arrays.asList("game"); }
        });
        // After reset, the title and description come from the source. The source's tag game is
        // not taken, so the tag list is empty. Timeshift comes back on, although the saved form
        // had it off.
        store.reset();

        SavedLiveInfo meta = store.getSaved();
        assertEquals("From the game", meta.getTitle());
        assertEquals("Game text", meta.getDescription());
        assertTrue(meta.getEditableTags().isEmpty());
        assertTrue(meta.isTimeshiftEnabled());
    }
}
