/*
 * Supplies a new PunchStateTask each time it is invoked, for use with lazy().
 */
package punch

import app.punch.PunchStateTask

internal object PunchCheckerFactory : () -> PunchStateTask {
    override fun invoke(): PunchStateTask {
        return PunchStateTask()
    }

}
