/*
 * Holds one received comment as an immutable value implementing Comment, with getters returning
 * the constructor arguments as given. The one conversion happens at construction, where a null
 * flags argument becomes 0. hasPremiumFlag and hasAdFlag then test single bits of that int, and
 * isOperatorComment is derived from the owner rather than stored.
 */
package jp.solveren.android.sdk.domain.comment;

/***
 * コメントを表現するエンティティオブジェクト.
 */
public final class CommentData implements Comment {

    private final long commentId;
    private final String text;
    private final int no;
    private final int vpos;
    private final String userId;
    private final String mail;
    private final int flags;
    private final int extraFlags;
    private final boolean premium;
    private final boolean yourPost;
    private final CommentOwner owner;

    /**
     * Creates a new instance with given values.
     *
     * @param commentId この値は使われない。
     * @param text このコメントの文字列。
     * @param no このコメントの番号。
     * @param vpos このコメントのインデックス番号。
     * @param userId このコメントのユーザーの ID。
     * @param mail このコメントのコマンド。
     * @param flags このコメントのフラグ。<code>null</code> の場合は 0。
     * @param premium このコメントがプレミアム会員によるコメントであるかの判定
     * @param yourPost 自分が投稿したコメントであるかの判定
     */
    public CommentData(long commentId,
                       String text,
                       int no,
                       int vpos,
                       String userId,
                       String mail,
                       Integer flags,
                       int extraFlags,
                       boolean premium,
                       boolean yourPost,
                       CommentOwner owner) {
        this.commentId = commentId;
        this.text = text;
        this.no = no;
        this.vpos = vpos;
        this.userId = userId;
        this.mail = mail;
        // Unboxing a null Integer would throw, so null is mapped to 0 first, which makes both flag
        // checks false; for example flags 3 sets both bits and 2 sets only the ad bit.
        this.flags = flags == null ? 0 : flags;
        this.extraFlags = extraFlags;
        this.premium = premium;
        this.yourPost = yourPost;
        this.owner = owner;
    }

    /**
     * このコメントの文字列を返す.
     */
    @Override
    public final String getText() {
        return text;
    }

    /**
     * このコメントの番号を返す.
     */
    @Override
    public final int getNumber() {
        return no;
    }

    /**
     * このコメントのインデックス番号(vpos)を返す.
     */
    @Override
    public final int getVpos() {
        return vpos;
    }

    /**
     * このコメントを投稿したユーザーの ID を返す.
     */
    @Override
    public final String getUserId() {
        return userId;
    }

    /**
     * フラグの 1 ビット目が立っているかを返す.
     */
    @Override
    public final boolean hasPremiumFlag() {
        // Masks the lowest bit, so flags 5 (binary 101) gives true.
        return (flags & 1) != 0;
    }

    /**
     * フラグの 2 ビット目が立っているかを返す.
     */
    @Override
    public final boolean hasAdFlag() {
        return (flags & 2) != 0;
    }

    /**
     * このコメントがプレミアム会員によるコメントであるかを返す.
     */
    @Override
    public final boolean isPremium() {
        // Returns the premium constructor argument, which is stored apart from flags, so it can
        // differ from hasPremiumFlag.
        return premium;
    }

    @Override
    public final String getMail() {
        return mail;
    }

    @Override
    public final boolean isYourPost() {
        return yourPost;
    }

    @Override
    public final boolean isOperatorComment() {
        // Compares by reference with CommentOwner.NONE, so any other owner, including a null
        // owner, counts as an operator comment.
        return owner != CommentOwner.NONE;
    }
}
