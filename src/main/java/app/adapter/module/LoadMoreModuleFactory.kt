/*
 * Builds a BaseLoadMoreModule bound to the given BaseQuickAdapter; @JvmStatic exposes create to
 * Java callers as a static method.
 */
package app.adapter.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule

object LoadMoreModuleFactory {
    @JvmStatic
    fun create(
        module: LoadMoreModule,
        baseQuickAdapter: BaseQuickAdapter<*, *>
    ): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }
}
