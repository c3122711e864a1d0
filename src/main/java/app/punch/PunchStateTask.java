/*
 * Background task that fetches the punch state as an Integer from the account service.
 */
package app.punch;

public final class PunchStateTask extends AccountServiceTask<Integer> {
    public PunchStateTask() {
        super();
    }

    @Override
    public Integer doInBackground() throws Throwable {
        return getAccountService().getPunchState();
    }
}
