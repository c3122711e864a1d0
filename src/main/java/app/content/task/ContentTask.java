/*
 * Base for the content tasks, giving each instance a ContentService taken from the DomainContext
 * singleton when the object is built.
 */
package app.content.task;

import com.ximalaya.ting.kid.domain.service.ContentService;

import app.container.DomainContext;
import app.copyright.BaseSingleTask;

public abstract class ContentTask<R> extends BaseSingleTask<R> {

    public ContentService contentService = DomainContext.Companion.getInstance().getServiceManager().getContentService();
}
