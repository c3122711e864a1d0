package app.punch;

import mp.y_2;

public final class PunchTask extends AccountServiceTask<y_2> {
    /**
     * Sent unchanged by punch(). It stays 0 unless setPunchId is called before the task runs.
     */
    public long punchId;

    public PunchTask() {
        super(null, 1, null);
    }

    @Override
    public y_2 execute() throws Throwable {
        punch();
        return y_2.a;
    }
    
    public void punch() throws Throwable {
        getAccountService6().punch(punchId);
    }

    public final void setPunchId(long value) {
        punchId = value;
    }
}
