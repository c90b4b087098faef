/*
 * Builds sample comments from fixed texts and command strings. generate is synchronized, so number
 * rises by one per call from 1 with no repeats; text and mail are each picked independently and
 * uniformly.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.Random;

/**
 * 決まった文の中から選んだ見本のコメントを、色と位置もばらばらに作ります。
 */
final class RandomCommentGenerator implements CommentGenerator {
    private static final String[] TEXTS = {"こんにちは", "がんばれ！", "すごい", "wwww", "おつ", "88888"};
    private static final String[] MAILS = {"", "red", "big", "small cyan", "top yellow", "bottom green"};

    private final Random random = new Random();
    private int number;

    @Override
    public synchronized Comment generate(int vpos) {
        number++;
        return new CommentData(0, TEXTS[random.nextInt(TEXTS.length)], number, vpos, "", MAILS[random.nextInt(MAILS.length)],
                0, 0, false, false, CommentOwner.NONE);
    }
}
