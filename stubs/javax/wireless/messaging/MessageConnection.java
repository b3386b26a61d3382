package javax.wireless.messaging;

import java.io.IOException;
import javax.microedition.io.Connection;

/** Stand-in for the WMA MessageConnection: the members the game calls. */
public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message msg) throws IOException;

    int numberOfSegments(Message msg);
}
