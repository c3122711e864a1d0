package app.punch;

public final class PunchStateTask extends AccountServiceTask<Integer> {
    public PunchStateTask() {
        super(null, 1, null);
    }

    @Override
    public Integer execute() throws Throwable {
        // The account service's punch state is returned unchanged as the task result.
        return getAccountService6().getPunchState();
    }
}
