/*
 * Picks colour and font size for a comment from whitespace-separated tokens in its mail field and
 * from the screen size. Later tokens override earlier ones, and "ender" turns off the shrinking
 * steps. The base size scales from a 384-pixel-high screen, with the aspect ratio clamped. Top and
 * bottom comments are then shrunk to fit the width, and tall multi-token comments are halved.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.Locale;

import jp.solveren.android.sdk.infrastructure.graphics.StyledText;
import jp.solveren.android.sdk.infrastructure.graphics.TextMeasurer;
import jp.solveren.android.sdk.infrastructure.graphics.TextStyle;

public final class DefaultCommentLayouter implements CommentLayouter {

    @Override
    public final StyledText layout(Comment chat, int width, int height) {
        int wordWrapThreshold = width;
        CommentSize size = CommentSize.DEFAULT;
        CommentColor color = CommentColor.WHITE;
        String[] splitByWhitespace = new String[0];
        if (chat.getMail() != null) {
            // Splits on single whitespace characters, so two spaces give an empty token, which
            // matches no name.
            splitByWhitespace = chat.getMail().split("\\s");
        }
        // Only counts tokens: two or more mail tokens enable the halving step below; an empty mail
        // string still yields one token.
        boolean wordWrap = splitByWhitespace.length >= 2;

        boolean ender = false;
        for (String control: splitByWhitespace) {
            if (control.toLowerCase(Locale.US).equals("ender")) {
                ender = true;
            }
            CommentColor tempColor = CommentColor.fromName(control);
            if (tempColor != null) {
                color = tempColor;
                // A premium-only colour on a non-premium comment becomes white, though a later
                // colour token can still replace it.
                if (color.isPremiumOnly() && !chat.isPremium()) {
                    color = CommentColor.WHITE;
                }
            }
            CommentSize tempSize = CommentSize.fromName(control);
            if (tempSize != null) {
                size = tempSize;
            }
        }

        String text = chat.getText();
        VerticalPosition pos = CommentPositionResolver.resolve(chat);
        // Sizes are given for a screen 384 pixels high; the aspect ratio is clamped between 3:4 and 16:9
        double fontSize = (double) size.getPixelSize() * height / 384.0d;
        // Both limits use integer division. E.g. pixel size 24, height 768, width 1920: 1920 >
        // 1365, so 24 * 1080 / 384 = 67.5 instead of 48.
        if (wordWrapThreshold < height * 3 / 4) {
            fontSize = (double) size.getPixelSize() * wordWrapThreshold * 3.0d / 4.0d / 384.0d;
        }
        if (wordWrapThreshold > height * 16 / 9) {
            fontSize = (double) size.getPixelSize() * wordWrapThreshold * 9.0d / 16.0d / 384.0d;
        }

        if (!ender) {
            boolean overflowProcessed = false;
            switch (pos) {
                case TOP:
                case BOTTOM:
                    // The first overflow scales by width / text width, e.g. 48 with 800 px text in
                    // 640 px gives 38.4. Each later overflow subtracts 1 until the text fits.
                    while (true) {
                        int textWidth = TextMeasurer.measure(text, (int) Math.floor(fontSize)).width();
                        if (textWidth <= wordWrapThreshold) {
                            break;
                        }
                        if (!overflowProcessed) {
                            fontSize *= (double) wordWrapThreshold / textWidth;
                            overflowProcessed = true;
                        } else {
                            fontSize -= 1.0;
                        }
                    }
                    break;
            }
            // Halving applies only when no width shrink happened and the text is at least a third
            // of the screen high.
            if (!overflowProcessed && wordWrap && TextMeasurer.measure(text, (int) Math.floor(fontSize)).height() >= height / 3) {
                fontSize *= 0.5;
            }
        }

        return new StyledText(chat.getText(), new TextStyle(color.toArgb(), (int) Math.floor(fontSize), chat.isYourPost()));
    }
}
