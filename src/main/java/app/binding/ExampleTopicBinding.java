/*
 * Binds a layout whose views are inflated straight into a parent supplied by the caller. That
 * parent is kept as the root, along with a topic view and a LinearLayout found under it. inflate
 * adds the layout's views to parent and then hands parent to bind. bind looks up both children by
 * id and throws NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.example.ExampleTopicView;

public final class ExampleTopicBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ExampleTopicView topicView;

    public ExampleTopicBinding(@NonNull View rootView, @NonNull ExampleTopicView topicView,
            @NonNull LinearLayout contentLayout) {
        this.rootView = rootView;
        this.topicView = topicView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ExampleTopicBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent is required because the layout's views are added directly to it and parent itself
        // becomes the root. A null parent fails here with the message "parent" before any
        // inflation starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views to parent, so its return value is not
        // kept; bind then searches parent for the children.
        inflater.inflate(2131559363, parent);
        return bind(parent);
    }

    @NonNull
    public static ExampleTopicBinding bind(@NonNull View rootView) {
        // Required children break out with their id so the error can name the missing view.
        int id;
        missingId: {
            id = 2131362803;
            ExampleTopicView examplTopicView = ViewBindings.findChildViewById(rootView, id);
            if (examplTopicView == null) {
                break missingId;
            }

            id = 2131364371;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            // rootView is kept as a plain View, so no cast is needed and any view type may serve
            // as the root.
            return new ExampleTopicBinding(rootView, examplTopicView, layout);
        }
        // id still holds the id of the lookup that failed, so the message names the first missing
        // child, turned into its package:type/entry resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
