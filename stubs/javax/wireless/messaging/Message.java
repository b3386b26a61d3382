package javax.wireless.messaging;

/** Stand-in for the WMA Message: the members the game calls. */
public interface Message {
    void setAddress(String address);
}
