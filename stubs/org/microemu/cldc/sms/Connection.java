package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the operator's SMS billing, reached by MicroEmulator's Connector.open("sms://...").
 * It answers unpaid: sending fails unless a test's own call turns delivery on. Messages that go
 * through are kept in sent, as "address payload".
 */
public class Connection implements ClosedConnection, MessageConnection {
    private static boolean delivering = false;
    public static final Vector sent = new Vector();

    /** For tests only: let messages through (true) or refuse them as unpaid (false). */
    public static void setDelivering(boolean on) {
        delivering = on;
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        return new Connection();
    }

    public Message newMessage(String type) {
        // Ignores type and always returns a text message.
        return new Text();
    }

    public void send(Message msg) throws IOException {
        if (!delivering) {
            throw new IOException("unpaid");
        }
        Text text = (Text) msg;
        sent.addElement(text.address + " " + text.payload);
    }

    /** Segments of at most 70 characters, the length of one UCS-2 short message. */
    public int numberOfSegments(Message msg) {
        String payload = ((Text) msg).payload;
        // Every part holds 70 characters, so 71 give 2; in WMA, segmenting depends on the
        // encoding.
        return payload == null ? 1 : Math.max(1, (payload.length() + 69) / 70);
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        String address;
        String payload;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            payload = text;
        }
    }
}
