package app.viewmodel;

import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListArrayHolder implements Function<BaseEntityT<?>, Object> {
    public final List[] lists;

    public ListArrayHolder(List[] lists) {
        this.lists = lists;
    }

    /**
     * Keeps the answer's list in the first slot, where the subscriber of the request reads it.
     */
    @Override
    public Object apply(BaseEntityT<?> response) {
        lists[0] = (List) response.getData();
        return lists[0];
    }
}
