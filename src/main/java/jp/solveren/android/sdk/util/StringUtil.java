/*
 * String helpers: time labels, URL encoding and joining, query building, locale-independent
 * formatting, line splitting and removal of UTF-16 surrogates.
 */
package jp.solveren.android.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public final class StringUtil {

    /**
     * split() treats this as a regular expression, so text that uses other line endings is not
     * split on them.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * vpos counts hundredths of a second, 6000 per minute: 12345 gives "2:03".
     */
    public static String formatShortTime(int vpos) {
        long min = vpos / 6000;
        long sec = (vpos % 6000) / 100;
        return StringUtil.format("%d:%02d", min, sec);
    }

    /**
     * time is in milliseconds: 125000 gives "2:05".
     */
    public static String formatTime(long time) {
        long min = time / (60 * 1000);
        long sec = (time % (60 * 1000)) / 1000;
        return StringUtil.format("%d:%02d", min, sec);
    }

    /**
     * Converts URLEncoder's form encoding to percent-encoding: '*' becomes %2A, '+' (an encoded
     * space) becomes %20, and %7E becomes '~' again. For example, "a b*~" gives "a%20b%2A~", and a
     * literal '+' in the input stays as %2B.
     */
    public static String urlEncode(String str) {
        String encoded;
        try {
            encoded = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        StringBuilder sb = new StringBuilder(encoded.length());
        for (int i = 0; i < encoded.length(); i++) {
            char c = encoded.charAt(i);
            if (c == '*') {
                sb.append("%2A");
            } else if (c == '+') {
                sb.append("%20");
            } else if (c == '%' && (i + 1) < encoded.length() &&
                    encoded.charAt(i + 1) == '7' && encoded.charAt(i + 2) == 'E') {
                sb.append('~');
                // Skips the two hex characters of %7E that were just replaced.
                i += 2;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String joinUrl(String host, String path) {
        StringBuilder sb = new StringBuilder();
        if (host.charAt(host.length() - 1) == '/') {
            sb.append(host.substring(0, host.length() - 1));
        } else {
            sb.append(host);
        }
        if (path.charAt(0) != '/') {
            sb.append('/');
        }
        sb.append(path);
        return sb.toString();
    }

    public static String appendQuery(String url, Map<String, String> params) {
        String query;

        // A null map returns url unchanged. An empty map still appends "?", or "&" when url
        // already contains '?'.
        if (params != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            if (url.indexOf("?") != -1) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            query = builder.append(buildQuery(params)).toString();
        } else {
            query = url;
        }
        return query;
    }

    /**
     * Locale.ROOT keeps digits and separators the same whatever the device locale is.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /**
     * Keys and values are form-encoded, so spaces become '+' here, unlike in urlEncode. Pairs
     * follow the map's iteration order, and a null map gives "".
     */
    public static String buildQuery(Map<String, String> query) {
        StringBuilder params;

        if (query != null) {
            params = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, String> entry : query.entrySet()) {
                try {
                    if (first) {
                        first = false;
                    } else {
                        params.append("&");
                    }
                    params.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    params.append("=");
                    params.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
            return params.toString();
        } else {
            return "";
        }
    }

    /**
     * The range covers both high and low surrogates, so removal drops both halves of every
     * character outside the Basic Multilingual Plane.
     */
    private static boolean isSurrogate(char c) {
        return c >= '\uD800' && c <= '\uDFFF';
    }

    public static String concat(String str1, String str2) {
        return str1 + str2;
    }

    public static String[] splitLines(String text) {
        return text.split(LINE_SEPARATOR);
    }

    public static boolean hasNoSurrogates(String text) {
        for (char c : text.toCharArray()) {
            if (isSurrogate(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * For example, 'a', a character outside the Basic Multilingual Plane, then 'b' gives "ab";
     * text without surrogates is returned with the same content.
     */
    public static String removeSurrogates(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (!isSurrogate(c)) {
                result.append(c);
            }
        }
        return result.toString();
    }
}
