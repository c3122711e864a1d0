/*
 * Holds direct references to the six required payment child views of one inflated layout, so
 * callers can reach them without repeated lookups. bind searches the root for each required ID in
 * a fixed order. It either returns a fully populated instance or throws naming the first ID it
 * could not find. inflate adds the layout's views into a given parent and then binds that parent,
 * so the parent itself becomes the root. Every field is set once in the constructor and never
 * reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.payment.AlbumPaymentSuccessView;
import com.ximalaya.ting.kid.widget.payment.AlbumPaymentView;
import com.ximalaya.ting.kid.widget.payment.PaymentFailureView;
import com.ximalaya.ting.kid.widget.payment.PaymentModeView;
import com.ximalaya.ting.kid.widget.payment.RechargeView;

import java.util.Objects;

public final class AlbumPaymentBinding implements ViewBinding {
    /**
     * Typed as plain View because inflate passes the caller's parent here, not a view created from
     * the layout.
     */
    @NonNull
    public final View root;

    @NonNull
    public final AlbumPaymentSuccessView paymentSuccessView;

    @NonNull
    public final AlbumPaymentView albumPaymentView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final PaymentFailureView paymentFailureView;

    @NonNull
    public final PaymentModeView paymentModeView;

    @NonNull
    public final RechargeView rechargeView;

    public AlbumPaymentBinding(@NonNull final View rootView, @NonNull final AlbumPaymentSuccessView paymentSuccessVw, @NonNull final AlbumPaymentView albumPaymentVw, @NonNull final RelativeLayout relativeLayout, @NonNull final PaymentFailureView paymentFailureVw, @NonNull final PaymentModeView paymentModeVw, @NonNull final RechargeView rechargeVw) {
        this.root = rootView;
        this.paymentSuccessView = paymentSuccessVw;
        this.albumPaymentView = albumPaymentVw;
        this.container = relativeLayout;
        this.paymentFailureView = paymentFailureVw;
        this.paymentModeView = paymentModeVw;
        this.rechargeView = rechargeVw;
    }

    @NonNull
    public static AlbumPaymentBinding bind(@NonNull final View rootView) {
        // Each step records the ID before searching. When a lookup returns null, control drops out
        // of the nested blocks with id still naming that view, and the throw below reports it. For
        // example, if payment_mode_view is absent, the four earlier lookups succeed and the
        // message ends with the resource name of payment_mode_view.
        int id = R.id.payment_success_view;
        final AlbumPaymentSuccessView paymentSuccessVw = ViewBindings.findChildViewById(rootView, R.id.payment_success_view);
        if (paymentSuccessVw == null) {
        }
        else {
            id = R.id.album_payment_view;
            final AlbumPaymentView albumPaymentVw = ViewBindings.findChildViewById(rootView, R.id.album_payment_view);
            if (albumPaymentVw == null) {
            }
            else {
                id = R.id.container;
                final RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, R.id.container);
                if (relativeLayout == null) {
                }
                else {
                    id = R.id.payment_failure_view;
                    final PaymentFailureView paymentFailureVw = ViewBindings.findChildViewById(rootView, R.id.payment_failure_view);
                    if (paymentFailureVw == null) {
                    }
                    else {
                        id = R.id.payment_mode_view;
                        final PaymentModeView paymentModeVw = ViewBindings.findChildViewById(rootView, R.id.payment_mode_view);
                        if (paymentModeVw == null) {
                        }
                        else {
                            id = R.id.recharge_view;
                            final RechargeView rechargeVw = ViewBindings.findChildViewById(rootView, R.id.recharge_view);
                            if (rechargeVw != null) {
                                // Reached only when all six lookups found a view, which is what
                                // lets every field be non-null.
                                return new AlbumPaymentBinding(rootView, paymentSuccessVw, albumPaymentVw, relativeLayout, paymentFailureVw, paymentModeVw, rechargeVw);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the full package:type/entry form of the ID, which is appended to
        // the fixed message.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static AlbumPaymentBinding inflate(@NonNull final LayoutInflater layoutInflater, @NonNull final ViewGroup parent) {
        // Checked up front because the two-argument inflate below attaches to this parent and bind
        // then searches it; a null parent fails here with the message "parent".
        Objects.requireNonNull(parent, "parent");
        // With a non-null parent, this inflate call attaches the layout's views to it directly
        // instead of leaving a separate detached tree.
        layoutInflater.inflate(R.layout.album_payment, parent);
        // Binding the parent means lookups cover all of its children, including any that were
        // already there before this call.
        return bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
