// Stand-in for the Wearable data layer (see README): a connected watch.
package com.google.android.gms.wearable;

public class Node {
    private final String id;

    public Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
