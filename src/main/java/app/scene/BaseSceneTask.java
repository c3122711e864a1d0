/*
 * Base for background tasks that call the scene service, which each task fetches once, at
 * construction, from the domain context.
 */
package app.scene;

import com.ximalaya.ting.kid.domain.service.SceneService;

import app.container.DomainContext;
import app.copyright.BaseSingleTask;

/**
 * 情景模式 Task
 */
public abstract class BaseSceneTask<R> extends BaseSingleTask<R> {
    public SceneService sceneService = DomainContext.Companion.getInstance().getServiceManager().getSceneService();
}
