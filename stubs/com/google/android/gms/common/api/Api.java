// Stand-in for Google Play services (see README): no Play services run here.
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built with; the stand-in needs nothing more. */
public final class Api {
}
