/*
 * Checks that RegexNormalizer.fromJson drops all its rules when any pattern fails to compile. The
 * unclosed "(" leaves none, so the valid "W+" rule is not applied even though the expected output
 * "WWW" matches it.
 */
package jp.solveren.android.sdk.infrastructure.speech;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegexNormalizerTest {
    @Test
    public void aRuleWithABadPatternLeavesNoRulesLikeOtherBadInput() {
        Normalizer normalizer = RegexNormalizer.fromJson("[{\"regularExpression\":\"W+\",\"replacement\":\"x\"},"
                + "{\"regularExpression\":\"(\",\"replacement\":\"\"}]");
        assertEquals("WWW", normalizer.normalize("www"));
    }
}
