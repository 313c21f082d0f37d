/*
 * Binds the activity_frist_com_page layout, a ConstraintLayout root holding one required WebView,
 * to a holder with typed fields. The one-argument inflate delegates with no parent. The
 * three-argument inflate builds the view tree and passes its root to bind, and bind can also be
 * called on a root inflated elsewhere. Every path ends in bind, which either returns a filled
 * holder or throws.
 */
package org.norralor.jingsheng1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.norralor.jingsheng1.R;

public final class ActivityFristComPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webviewComFristPage;

  private ActivityFristComPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webviewComFristPage) {
    this.rootView = rootView;
    this.webviewComFristPage = webviewComFristPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFristComPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFristComPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the returned view is the layout's own root, which bind
    // casts. A non-null parent is required when attachToParent is true, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_frist_com_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFristComPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webviewComFristPage;
      WebView webviewComFristPage = ViewBindings.findChildViewById(rootView, id);
      if (webviewComFristPage == null) {
        break missingId;
      }

      return new ActivityFristComPageBinding((ConstraintLayout) rootView, webviewComFristPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
