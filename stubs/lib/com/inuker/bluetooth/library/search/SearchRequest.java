// Stands in for BluetoothKit's SearchRequest (com.inuker.bluetooth.library): how long a search scans for Bluetooth
// LE devices and then for classic ones.
package com.inuker.bluetooth.library.search;

/**
 * Keeps one duration per kind; BluetoothKit's builder queues each call as a task run in call
 * order.
 */
public class SearchRequest {

    private final int mLeDuration;
    private final int mClassicDuration;

    private SearchRequest(int leDuration, int classicDuration) {
        mLeDuration = leDuration;
        mClassicDuration = classicDuration;
    }

    public int getLeDuration() {
        return mLeDuration;
    }

    public int getClassicDuration() {
        return mClassicDuration;
    }

    public static class Builder {

        private int mLeDuration;
        private int mClassicDuration;

        public Builder searchBluetoothLeDevice(int duration) {
            mLeDuration = duration;
            return this;
        }

        public Builder searchBluetoothClassicDevice(int duration) {
            mClassicDuration = duration;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(mLeDuration, mClassicDuration);
        }
    }
}
