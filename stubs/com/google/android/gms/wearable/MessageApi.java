// Stand-in for the Wearable data layer (see README): each sent message is what the watch received.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records each sent message in a list instead of delivering it, and reports success for every
 * send, whatever the node id.
 */
public class MessageApi {
    /** Every message sent, in order. */
    public final List<Message> sent = new CopyOnWriteArrayList<>();

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
            String path, byte[] data) {
        sent.add(new Message(nodeId, path, data));
        return new PendingResult<>(new SendMessageResult());
    }

    public static class SendMessageResult {
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }

    public static final class Message {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        Message(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }
}
