/*
 * Background task that sends a punch for punchId to the account service and returns Unit. Set the
 * id with setPunchId before running, or the default 0 is sent.
 */
package app.punch;

import kotlin.Unit;

public final class PunchTask extends AccountServiceTask<Unit> {
    public long punchId;

    public PunchTask() {
        super();
    }

    @Override
    public Unit doInBackground() throws Throwable {
        punch();
        return Unit.INSTANCE;
    }
    
    public void punch() throws Throwable {
        getAccountService().punch(punchId);
    }

    public final void setPunchId(long value) {
        punchId = value;
    }
}
