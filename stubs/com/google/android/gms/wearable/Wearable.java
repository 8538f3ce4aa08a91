// Stand-in for the Wearable data layer of Google Play services (see README): it needs Play services
// on a phone paired with a watch, so here the watch is kept in memory. The start and the tests play
// the watch through DataApi.items, MessageApi.sent and NodeApi.connected.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api();
    public static final DataApi DataApi = new DataApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();

    private Wearable() {
    }
}
