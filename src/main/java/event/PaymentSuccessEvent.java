package event;

/**
 * Posted on the event bus when a payment panel has shown its success state.
 */
public class PaymentSuccessEvent {
}
