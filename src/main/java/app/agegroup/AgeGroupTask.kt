/*
 * Stores an optional child id and birthday, set before the task runs, and when called asks
 * accountService for the age group using both values.
 */
package app.agegroup

import com.ximalaya.ting.kid.domain.model.account.AgeGroup

class AgeGroupTask : BaseLoadTask<AgeGroup>() {

    private var childId: Long? = null

    private var birthday: String? = null

    fun setChildId(childId: Long?) {
        this.childId = childId
    }

    fun setBirthday(bir: String?) {
        this.birthday = bir
    }

    @Throws(Throwable::class)
    public override fun call(): AgeGroup = accountService.queryAgeGroup(birthday, childId)
}
