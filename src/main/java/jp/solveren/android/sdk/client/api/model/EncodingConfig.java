package jp.solveren.android.sdk.client.api.model;

/**
 * 配信先の RTMP の情報です。
 */
public interface EncodingConfig {
    /**
     * @return 最大ビットレート。0 は未指定
     */
    int getMaxBitrate();

    String getUrl();

    String getStreamKey();
}
