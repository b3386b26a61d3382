package javax.wireless.messaging;

/** Stand-in for the WMA TextMessage: the members the game calls. */
public interface TextMessage extends Message {
    void setPayloadText(String text);
}
