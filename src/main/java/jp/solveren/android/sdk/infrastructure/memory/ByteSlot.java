/*
 * Holds one fixed-length byte buffer that alternates between EMPTY and FULL. fill copies a
 * same-length array in only while the slot is EMPTY, then marks it FULL. drainTo hands the buffer
 * to a consumer only while it is FULL, then marks it EMPTY. In the other state either call returns
 * false and does nothing, so content offered to a full slot is dropped.
 */
package jp.solveren.android.sdk.infrastructure.memory;

public final class ByteSlot {

    private final byte[] data;

    private volatile int state;

    public ByteSlot(int length) {
        if (length < 0) {
            throw new IllegalArgumentException("length of array must not be negative: " + length);
        }
        this.data = new byte[length];
        this.state = SlotState.EMPTY;
    }

    public final boolean drainTo(SlotConsumer consumer) {
        boolean updated = false;
        if (this.state == SlotState.FULL) {
            // The consumer gets the backing array itself, and the state stays FULL until accept
            // returns, so a fill attempted during accept is refused.
            consumer.accept(data);
            synchronized (this) {
                this.state = SlotState.EMPTY;
                updated = true;
            }
        }
        return updated;
    }

    public final boolean fill(byte[] content) {
        boolean updated = false;
        if (content == null || content.length != this.data.length) {
            throw new IllegalArgumentException("the length of new content must equal to the length of the current content");
        }
        if (this.state == SlotState.EMPTY) {
            System.arraycopy(content, 0, this.data, 0, this.data.length);
            synchronized (this) {
                this.state = SlotState.FULL;
                updated = true;
            }
        }
        return updated;
    }

    public static final class SlotState {

        public static final int EMPTY = 1;

        public static final int FULL = 2;

        protected SlotState() {
        }

    }

    public interface SlotConsumer {

        void accept(byte[] content);

    }

}
