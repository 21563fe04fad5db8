// A stand-in for part of the Play Billing library (not served here): whether the purchases
// broadcast's receiver is registered, and the registrar that holds the receiver.
package billing;

public final class ReceiverState {

    public boolean registered;

    public final BroadcastRegistrar receiverHolder;

    public ReceiverState(BroadcastRegistrar receiverHolder) {
        this.receiverHolder = receiverHolder;
    }
}
