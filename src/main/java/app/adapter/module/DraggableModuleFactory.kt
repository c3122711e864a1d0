/*
 * Builds a BaseDraggableModule bound to the given BaseQuickAdapter; @JvmStatic lets Java call
 * create directly on the object, without INSTANCE.
 */
package app.adapter.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.DraggableModule

object DraggableModuleFactory {
    @JvmStatic
    fun create(
        module: DraggableModule,
        baseQuickAdapter: BaseQuickAdapter<*, *>
    ): BaseDraggableModule {
        return BaseDraggableModule(baseQuickAdapter)
    }
}
