/*
 * Memory that copies itself into a buffer; getSize tells the caller how much room to leave.
 */
package jp.solveren.android.sdk.infrastructure.memory;

import java.nio.ByteBuffer;

/**
 * バッファへ写せるメモリ上のデータです。
 */
public interface MemorySource {
    /**
     * 書き込み先の現在位置から写し、位置を進めます。
     */
    void copyTo(ByteBuffer destination);

    int getSize();
}
