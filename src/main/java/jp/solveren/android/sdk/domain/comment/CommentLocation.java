/*
 * Comment location keys read from their wire strings by fromKey.
 */
package jp.solveren.android.sdk.domain.comment;

public enum CommentLocation {
    SHOW("show"),
    SHOW_TW("show_tw"),
    LINE("line");
    
    private final String location;

    private CommentLocation(String str) {
        this.location = str;
    }

    /**
     * Exact, case-sensitive match; an unknown or null key gives null.
     */
    public static CommentLocation fromKey(String key) {
        for (CommentLocation commentLocation : values()) {
            if (commentLocation.location.equals(key)) {
                return commentLocation;
            }
        }
        return null;
    }
}
