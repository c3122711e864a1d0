package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

/**
 * Binding for layout album_detail_practice: the practice mode page of an album. Its views keep the short names
 * that its fragment reads.
 */
public final class AlbumDetailPracticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView A;

  @NonNull
  public final ImageView B;

  @NonNull
  public final AlbumTagImageLayout b;

  @NonNull
  public final TextView c;

  @NonNull
  public final View D;

  @NonNull
  public final TextView d;

  @NonNull
  public final View E;

  @NonNull
  public final TextView e;

  @NonNull
  public final TextView F;

  @NonNull
  public final View f;

  @NonNull
  public final NestedScrollView f0;

  @NonNull
  public final View G;

  @NonNull
  public final View g;

  @NonNull
  public final View g0;

  @NonNull
  public final ImageView H;

  @NonNull
  public final View h0;

  @NonNull
  public final RecyclerView I;

  @NonNull
  public final TextView i;

  @NonNull
  public final TextView i0;

  @NonNull
  public final View J;

  @NonNull
  public final View j;

  @NonNull
  public final RecyclerView j0;

  @NonNull
  public final View K;

  @NonNull
  public final TextView k0;

  @NonNull
  public final TextView L;

  @NonNull
  public final View l;

  @NonNull
  public final TextView M;

  @NonNull
  public final TextView m0;

  @NonNull
  public final View n0;

  @NonNull
  public final View o0;

  @NonNull
  public final TextView P;

  @NonNull
  public final View Q;

  @NonNull
  public final ImageView q;

  @NonNull
  public final View R;

  @NonNull
  public final TextView r;

  @NonNull
  public final TextView S;

  @NonNull
  public final View s;

  @NonNull
  public final TextView T;

  @NonNull
  public final TextView t;

  @NonNull
  public final View v;

  @NonNull
  public final RecyclerView w;

  @NonNull
  public final TextView X;

  @NonNull
  public final TextView x;

  @NonNull
  public final View Y;

  @NonNull
  public final RecyclerView y;

  @NonNull
  public final ImageView Z;

  @NonNull
  public final View z;

  private AlbumDetailPracticeBinding(@NonNull LinearLayout rootView, @NonNull TextView A, @NonNull ImageView B, @NonNull AlbumTagImageLayout b, @NonNull TextView c, @NonNull View D, @NonNull TextView d, @NonNull View E, @NonNull TextView e, @NonNull TextView F, @NonNull View f, @NonNull NestedScrollView f0, @NonNull View G, @NonNull View g, @NonNull View g0, @NonNull ImageView H, @NonNull View h0, @NonNull RecyclerView I, @NonNull TextView i, @NonNull TextView i0, @NonNull View J, @NonNull View j, @NonNull RecyclerView j0, @NonNull View K, @NonNull TextView k0, @NonNull TextView L, @NonNull View l, @NonNull TextView M, @NonNull TextView m0, @NonNull View n0, @NonNull View o0, @NonNull TextView P, @NonNull View Q, @NonNull ImageView q, @NonNull View R, @NonNull TextView r, @NonNull TextView S, @NonNull View s, @NonNull TextView T, @NonNull TextView t, @NonNull View v, @NonNull RecyclerView w, @NonNull TextView X, @NonNull TextView x, @NonNull View Y, @NonNull RecyclerView y, @NonNull ImageView Z, @NonNull View z) {
    this.rootView = rootView;
    this.A = A;
    this.B = B;
    this.b = b;
    this.c = c;
    this.D = D;
    this.d = d;
    this.E = E;
    this.e = e;
    this.F = F;
    this.f = f;
    this.f0 = f0;
    this.G = G;
    this.g = g;
    this.g0 = g0;
    this.H = H;
    this.h0 = h0;
    this.I = I;
    this.i = i;
    this.i0 = i0;
    this.J = J;
    this.j = j;
    this.j0 = j0;
    this.K = K;
    this.k0 = k0;
    this.L = L;
    this.l = l;
    this.M = M;
    this.m0 = m0;
    this.n0 = n0;
    this.o0 = o0;
    this.P = P;
    this.Q = Q;
    this.q = q;
    this.R = R;
    this.r = r;
    this.S = S;
    this.s = s;
    this.T = T;
    this.t = t;
    this.v = v;
    this.w = w;
    this.X = X;
    this.x = x;
    this.Y = Y;
    this.y = y;
    this.Z = Z;
    this.z = z;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumDetailPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumDetailPracticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(com.ximalaya.ting.kid.R.layout.album_detail_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumDetailPracticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.ximalaya.ting.kid.R.id.album_practice_cap_a;
      TextView A = ViewBindings.findChildViewById(rootView, id);
      if (A == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_b;
      ImageView B = ViewBindings.findChildViewById(rootView, id);
      if (B == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_b;
      AlbumTagImageLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_c;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_d;
      View D = ViewBindings.findChildViewById(rootView, id);
      if (D == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_d;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_e;
      View E = ViewBindings.findChildViewById(rootView, id);
      if (E == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_e;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_f;
      TextView F = ViewBindings.findChildViewById(rootView, id);
      if (F == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_f;
      View f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_f0;
      NestedScrollView f0 = ViewBindings.findChildViewById(rootView, id);
      if (f0 == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_g;
      View G = ViewBindings.findChildViewById(rootView, id);
      if (G == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_g;
      View g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_g0;
      View g0 = ViewBindings.findChildViewById(rootView, id);
      if (g0 == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_h;
      ImageView H = ViewBindings.findChildViewById(rootView, id);
      if (H == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_h0;
      View h0 = ViewBindings.findChildViewById(rootView, id);
      if (h0 == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_i;
      RecyclerView I = ViewBindings.findChildViewById(rootView, id);
      if (I == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_i;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_i0;
      TextView i0 = ViewBindings.findChildViewById(rootView, id);
      if (i0 == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_j;
      View J = ViewBindings.findChildViewById(rootView, id);
      if (J == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_j;
      View j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_j0;
      RecyclerView j0 = ViewBindings.findChildViewById(rootView, id);
      if (j0 == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_k;
      View K = ViewBindings.findChildViewById(rootView, id);
      if (K == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_k0;
      TextView k0 = ViewBindings.findChildViewById(rootView, id);
      if (k0 == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_l;
      TextView L = ViewBindings.findChildViewById(rootView, id);
      if (L == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_l;
      View l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_m;
      TextView M = ViewBindings.findChildViewById(rootView, id);
      if (M == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_m0;
      TextView m0 = ViewBindings.findChildViewById(rootView, id);
      if (m0 == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_n0;
      View n0 = ViewBindings.findChildViewById(rootView, id);
      if (n0 == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_o0;
      View o0 = ViewBindings.findChildViewById(rootView, id);
      if (o0 == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_p;
      TextView P = ViewBindings.findChildViewById(rootView, id);
      if (P == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_q;
      View Q = ViewBindings.findChildViewById(rootView, id);
      if (Q == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_q;
      ImageView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_r;
      View R = ViewBindings.findChildViewById(rootView, id);
      if (R == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_r;
      TextView r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_s;
      TextView S = ViewBindings.findChildViewById(rootView, id);
      if (S == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_s;
      View s = ViewBindings.findChildViewById(rootView, id);
      if (s == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_t;
      TextView T = ViewBindings.findChildViewById(rootView, id);
      if (T == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_t;
      TextView t = ViewBindings.findChildViewById(rootView, id);
      if (t == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_w;
      RecyclerView w = ViewBindings.findChildViewById(rootView, id);
      if (w == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_x;
      TextView X = ViewBindings.findChildViewById(rootView, id);
      if (X == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_x;
      TextView x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_y;
      View Y = ViewBindings.findChildViewById(rootView, id);
      if (Y == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_y;
      RecyclerView y = ViewBindings.findChildViewById(rootView, id);
      if (y == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_cap_z;
      ImageView Z = ViewBindings.findChildViewById(rootView, id);
      if (Z == null) {
        break missingId;
      }

      id = com.ximalaya.ting.kid.R.id.album_practice_z;
      View z = ViewBindings.findChildViewById(rootView, id);
      if (z == null) {
        break missingId;
      }

      return new AlbumDetailPracticeBinding((LinearLayout) rootView, A, B, b, c, D, d, E, e, F, f, f0, G, g, g0, H, h0, I, i, i0, J, j, j0, K, k0, L, l, M, m0, n0, o0, P, Q, q, R, r, S, s, T, t, v, w, X, x, Y, y, Z, z);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
