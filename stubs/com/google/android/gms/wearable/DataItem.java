// Stand-in for the Wearable data layer (see README): an item's bytes, as a DataMap writes them.
package com.google.android.gms.wearable;

public class DataItem {
    private final byte[] data;

    public DataItem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
