package data.unit

import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.example.ExampleSubject

class SubjectQueryTask : BaseLoader<ExampleSubject>() {

    var resId: ResId? = null

    fun setResId(resId: ResId): SubjectQueryTask {
        this.resId = resId
        return this
    }

    override fun load(): ExampleSubject {
        return repository.getExampleSubjectInfo(resId)
    }
}
