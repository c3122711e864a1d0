/*
 * Base for background content-service tasks; each instance takes the service from the domain
 * context at construction.
 */
package app.course.task;

import app.copyright.BaseSingleTask;
import app.container.DomainContext;

import com.ximalaya.ting.kid.domain.service.ContentService;

public abstract class ContentTask<R> extends BaseSingleTask<R> {

    public ContentService contentService = DomainContext.Companion.getInstance().getServiceManager().getContentService();
}
