package jp.solveren.android.sdk.ui.rule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.solveren.android.sdk.backend.base.PortalSession;

@RunWith(RobolectricTestRunner.class)
public class RuleViewTest {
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
    public void loadsTheRulePageOfTheLocale() throws Exception {
        String[][] cases = {
                {"ja-rJP", "/static/rule.html"},
                {"zh-rTW", "/static/rule_TW.html"},
                {"fr-rFR", "/static/rule_US.html"}};
        for (String[] locale : cases) {
            RuntimeEnvironment.setQualifiers(locale[0]);
            RuleView view = new RuleView(RuntimeEnvironment.getApplication(), portal.signedIn("premium"));
            assertEquals(portal.server.getBaseUrl() + locale[1],
                    shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl());
        }
    }
}
