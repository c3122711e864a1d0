/*
 * Gives typed access to a layout whose root is a ConstraintLayout holding two WrapBannerView
 * children. inflate creates the layout, optionally attaches it, and then calls bind, so both entry
 * points share one lookup path and the same missing-view error.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.banner.WrapBannerView;

public final class DualBannerBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;
   
   @NonNull
   public final WrapBannerView banner;
   
   @NonNull
   public final WrapBannerView banner2;
   
   public DualBannerBinding(@NonNull ConstraintLayout rootView,
       @NonNull WrapBannerView banner, @NonNull WrapBannerView banner2) {
     this.rootView = rootView;
     this.banner = banner;
     this.banner2 = banner2;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DualBannerBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Passing parent with attach false lets parent supply layout params without adding the view.
     // addView then attaches it only when asked, so parent must be non-null whenever
     // attachToParent is true.
     View root = inflater.inflate(2131558885, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DualBannerBinding bind(@NonNull View rootView) {
     // id holds the last looked-up ID so a missing view can be named in the error.
     int id;
     missingId: {
       // Lookups stop at the first absent banner, leaving id on that banner's ID for the error
       // message.
       id = 2131363725;
       WrapBannerView banner = ViewBindings.findChildViewById(rootView, id);
       if (banner == null) {
         break missingId;
       }

       id = 2131364515;
       WrapBannerView banner2 = ViewBindings.findChildViewById(rootView, id);
       if (banner2 == null) {
         break missingId;
       }

       // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
       // ClassCastException even after both banners were found.
       return new DualBannerBinding((ConstraintLayout) rootView, banner, banner2);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
