package ticket;

import sdk.util.NativeSigner;

/**
 * Makes the risk-control ticket that goes with a request: the command signed by the native signer
 * at the current time. A failed signing gives an empty ticket.
 */
public final class TicketGenerator {

    private TicketGenerator() {
    }

    public static String generate(String command) {
        try {
            String ticket = NativeSigner.signHeader(String.valueOf(System.currentTimeMillis()),
                    String.valueOf(command).getBytes());
            return ticket == null ? "" : ticket;
        } catch (Exception e) {
            return "";
        }
    }
}
