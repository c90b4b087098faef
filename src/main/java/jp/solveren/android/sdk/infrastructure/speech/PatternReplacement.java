/*
 * Pairs a compiled pattern with the replacement that RegexNormalizer passes to Matcher.replaceAll,
 * so $1 in the replacement inserts group one.
 */
package jp.solveren.android.sdk.infrastructure.speech;

import java.util.regex.Pattern;

final class PatternReplacement implements ReplacementRule {

    final Pattern pattern;

    final String replacement;

    PatternReplacement(Pattern pattern, String replacement) {
        this.pattern = pattern;
        this.replacement = replacement;
    }

    @Override
    public final Pattern getPattern() {
        return this.pattern;
    }

    @Override
    public final String getReplacement() {
        return this.replacement;
    }
}
