package accountevent;

/**
 * Posted on the event bus when the signed-in account changes; receivers read the account from the
 * account service themselves.
 */
public class AccountEvent {
}
