/*
 * Gives typed access to a layout whose root view is an XRecyclerView, with no child lookups at
 * all. inflate creates the layout, adds it to parent only when asked, and passes it to bind, which
 * null-checks the root and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

/**
 * The layout's root is itself the list, so one XRecyclerView fills both rootView and secondRecyclerView.
 */
public final class RecyclerListBinding3 implements ViewBinding {
   @NonNull
   public final XRecyclerView rootView;
   
   @NonNull
   public final XRecyclerView secondRecyclerView;
   
   public RecyclerListBinding3(@NonNull XRecyclerView rootView,
       @NonNull XRecyclerView secondRecyclerView) {
     this.rootView = rootView;
     this.secondRecyclerView = secondRecyclerView;
   }

   @Override
   @NonNull
   public XRecyclerView getRoot() {
     return rootView;
   }

   @NonNull
   public static RecyclerListBinding3 inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // parent, when given, only supplies layout params here; with attachToParent true it must be
     // non-null for addView.
     View root = inflater.inflate(2131558781, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static RecyclerListBinding3 bind(@NonNull View rootView) {
     // A null root fails here with a NullPointerException whose message is rootView, before the
     // cast. A non-null view of another class fails the cast with ClassCastException instead.
     if (rootView == null) {
       throw new NullPointerException("rootView");
     }

     XRecyclerView secondRecyclerView = (XRecyclerView) rootView;

     // The same cast reference fills both constructor arguments, so getRoot and secondRecyclerView
     // return one object.
     return new RecyclerListBinding3(secondRecyclerView, secondRecyclerView);
   }
}
