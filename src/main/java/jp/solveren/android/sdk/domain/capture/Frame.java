package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.infrastructure.memory.MemorySource;

/**
 * 配信する画面の 1 フレームです。受け手は使い終えたら release を呼びます。
 */
public interface Frame extends MemorySource {

    /**
     * @return 取り込んだ時刻 (SystemClock.elapsedRealtime のミリ秒)
     */
    long getTimestamp();

    void release();
}
