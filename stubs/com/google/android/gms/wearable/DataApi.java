// Stand-in for the Wearable data layer (see README).
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataApi {
    /** The watch's data items by their URI (wear://node/path). */
    public final Map<String, DataItem> items = new ConcurrentHashMap<>();

    /** Gives the item at uri, or a successful result without an item when there is none. */
    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        return new PendingResult<>(new DataItemResult(items.get(uri.toString())));
    }

    public static class DataItemResult {
        private final DataItem dataItem;

        DataItemResult(DataItem dataItem) {
            this.dataItem = dataItem;
        }

        public Status getStatus() {
            return Status.SUCCESS;
        }

        public DataItem getDataItem() {
            return dataItem;
        }
    }
}
