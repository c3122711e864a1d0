/*
 * Calls the account service's punch method as a task with no result.
 */
package app.punch

class PunchInTask() : AccountServiceTask<Unit>() {

    override fun doInBackground() {
        punchIn()
    }

    private fun punchIn() {
        accountService.punch()
    }
}
