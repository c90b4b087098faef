/*
 * Turns an input string into a normalized form; RegexNormalizer implements it.
 */
package jp.solveren.android.sdk.infrastructure.speech;

public interface Normalizer {

    String normalize(String input);

}
