// Stand-in for the Wearable data layer (see README).
package com.google.android.gms.wearable;

public class PutDataRequest {
    public static final String WEAR_URI_SCHEME = "wear";
}
