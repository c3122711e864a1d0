/*
 * Fetches the Columns for the columnId set through the chainable setColumnId, in one
 * content-service call.
 */
package app.content.task;

import com.ximalaya.ting.kid.domain.model.column.Columns;

public class ColumnsTask extends ContentTask<Columns> {

    public long columnId;

    @Override
    public Columns doInBackground() throws Throwable {
        return contentService.getColumns(columnId);
    }

    public ColumnsTask setColumnId(long columnId) {
        this.columnId = columnId;
        return this;
    }
}
