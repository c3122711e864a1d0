/*
 * Returns a new BaseUpFetchModule wrapping the given BaseQuickAdapter, callable from Java as a
 * static method through @JvmStatic.
 */
package app.adapter.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseUpFetchModule
import com.chad.library.adapter.base.module.UpFetchModule

object UpFetchModuleFactory {
    @JvmStatic
    fun create(
        module: UpFetchModule,
        baseQuickAdapter: BaseQuickAdapter<*, *>
    ): BaseUpFetchModule {
        return BaseUpFetchModule(baseQuickAdapter)
    }
}
