/*
 * Normalizes text by upper-casing it and then running an ordered list of regex replacements built
 * from a JSON array, with each rule acting on the previous rule's output.
 */
package jp.solveren.android.sdk.infrastructure.speech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegexNormalizer implements Normalizer {

    private final List<ReplacementRule> rules;

    private RegexNormalizer(List<ReplacementRule> rules) {
        this.rules = rules;
    }

    /**
     * Expects entries like {"regularExpression":"A+","replacement":"B"}. A null or empty string,
     * or any JSON or pattern error, yields a normalizer with no rules, which only upper-cases.
     */
    public static Normalizer fromJson(String json) {
        List<ReplacementRule> rules = new ArrayList<ReplacementRule>();
        if (json == null || json.isEmpty()) {
            rules.clear();
        } else {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String regularExpression = object.getString("regularExpression");
                    String replacement = object.getString("replacement");
                    Pattern pattern = Pattern.compile(regularExpression);
                    rules.add(new PatternReplacement(pattern, replacement));
                }
            } catch (JSONException | PatternSyntaxException ignore) {
                // One malformed entry or pattern drops every rule parsed so far, so the result is
                // all or nothing.
                rules.clear();
            }
        }
        return new RegexNormalizer(rules);
    }

    @Override
    public final String normalize(String input) {
        // Upper-casing comes first and uses the default locale, so patterns must match upper-case
        // text; a null input throws NullPointerException here.
        String normalized = input.toUpperCase(Locale.getDefault());
        for (ReplacementRule rule : this.rules) {
            Pattern pattern = rule.getPattern();
            Matcher matcher = pattern.matcher(normalized);
            normalized = matcher.replaceAll(rule.getReplacement());
            // Once the text is empty the remaining rules are skipped; for example, a rule
            // replacing .* with "" ends the loop.
            if (normalized.isEmpty()) {
                break;
            }
        }
        return normalized;
    }

}
