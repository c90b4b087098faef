/*
 * One regex rule: the pattern to match and the replacement text that RegexNormalizer applies.
 */
package jp.solveren.android.sdk.infrastructure.speech;

import java.util.regex.Pattern;

public interface ReplacementRule {

    Pattern getPattern();

    String getReplacement();

}
