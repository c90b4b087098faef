/*
 * An immutable pair of video height and bitrate that VideoEncoder.setVideoSettings reads when
 * configuring a new codec; no range is checked.
 */
package jp.solveren.android.sdk.domain.encoder;

/**
 * 映像の高さ (幅は 512) とビットレート (bps) です。
 */
public final class VideoSettings {

    private final int height;
    private final int bitrate;

    public VideoSettings(int height, int bitrate) {
        this.height = height;
        this.bitrate = bitrate;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }
}
