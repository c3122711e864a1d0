/*
 * Supplies a new PunchInTask each time it is invoked, for use with lazy().
 */
package punch

import app.punch.PunchInTask

internal object PunchRequesterFactory : () -> PunchInTask {

    override fun invoke(): PunchInTask {
        return PunchInTask()
    }

}
