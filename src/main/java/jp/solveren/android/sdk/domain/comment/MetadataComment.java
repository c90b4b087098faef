/*
 * Parses extra fields out of a comment's text and forwards every Comment getter to the wrapped
 * comment. The text is split on single spaces. The third token names a color, converted to ARGB
 * with WHITE as the fallback. Everything from the fourth token on is the body, split at @ into a
 * message before and a name after. All parsing happens once, in the constructor.
 */
package jp.solveren.android.sdk.domain.comment;

/**
 * コメント本文から解析した情報を上乗せしたコメントのエンティティ.
 */
public final class MetadataComment implements BackStagePassCommentData {

    private final String prefix;
    private final String suffix;
    private final int color;
    private final Comment comment;

    /**
     * 下位の {@link Comment} エンティティから取得した情報から自身の状態を構成する.
     *
     * @param comment 解析に使う {@link Comment}.
     */
    public MetadataComment(Comment comment) {
        this.comment = comment;

        String prefix = "";
        String suffix = "";
        String colorText = "";

        String[] splitMessage = comment.getText().split(" ");
        // Example: text a b red hello world @ taro gives color text red, body hello world @ taro,
        // message hello world and name taro. With fewer than three tokens, prefix, suffix and
        // colorText all stay empty.
        if (splitMessage.length >= 3) {
            colorText = splitMessage[2];
            if (splitMessage.length >= 4) {
                String message = splitMessage[3];
                for (int i = 4; i < splitMessage.length; i++) {
                    // Rejoining with single spaces restores interior spacing, since splitting on
                    // one space keeps empty tokens for runs of spaces.
                    message += " " + splitMessage[i];
                }
                String[] messageArray = message.split("@");
                if (messageArray.length > 0) {
                    prefix = messageArray[0];
                    if (prefix.endsWith(" ")) {
                        // Only the one trailing space found by endsWith is removed; the name
                        // likewise loses just one leading space.
                        prefix = prefix.substring(0, prefix.lastIndexOf(" "));
                    }
                    if (messageArray.length >= 2) {
                        // Text after a second @ is dropped, e.g. body x @ y @ z gives name y
                        // followed by a space. A body ending in @ loses that trailing empty piece
                        // to split, so the name stays empty.
                        suffix = messageArray[1];
                        if (suffix.startsWith(" ")) {
                            suffix = suffix.substring(1);
                        }
                    }
                }
            }
        }

        this.prefix = prefix;
        this.suffix = suffix;
        CommentColor color = CommentColor.fromName(colorText);
        this.color = (color != null ? color : CommentColor.WHITE).toArgb();
    }

    /**
     * 本文のうち「@」より後の部分を取得する.
     *
     * @return 「@」より後の部分.
     */
    @Override
    public final String getName() {
        return suffix;
    }

    /**
     * 本文のうち「@」より前の部分を取得する.
     *
     * @return 「@」より前の部分.
     */
    @Override
    public final String getMessage() {
        return prefix;
    }

    /**
     * 本文の3語目から求めた値を取得する.
     *
     * @return 本文の3語目から求めた値.
     */
    @Override
    public final int getColor() {
        return color;
    }

    @Override
    public final String getText() {
        return comment.getText();
    }

    @Override
    public final int getNumber() {
        return comment.getNumber();
    }

    @Override
    public final int getVpos() {
        return comment.getVpos();
    }

    @Override
    public final String getUserId() {
        return comment.getUserId();
    }

    @Override
    public final boolean hasPremiumFlag() {
        return comment.hasPremiumFlag();
    }

    @Override
    public final boolean hasAdFlag() {
        return comment.hasAdFlag();
    }

    @Override
    public final boolean isPremium() {
        return comment.isPremium();
    }

    @Override
    public final String getMail() {
        return comment.getMail();
    }

    @Override
    public final boolean isYourPost() {
        return comment.isYourPost();
    }

    @Override
    public final boolean isOperatorComment() {
        return comment.isOperatorComment();
    }
}
