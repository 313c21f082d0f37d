/*
 * Wraps the activity_frist_page layout, whose root is a ConstraintLayout containing a single
 * required WebView, in a holder that exposes that WebView as a final field. Both inflate overloads
 * end in bind, which also works on a root that was already inflated. bind resolves the WebView by
 * ID and returns the holder, or throws if the ID is not found under the root.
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

public final class ActivityFristPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webviewKalamFristPage;

  private ActivityFristPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webviewKalamFristPage) {
    this.rootView = rootView;
    this.webviewKalamFristPage = webviewKalamFristPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFristPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFristPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_frist_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFristPageBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set, so the exception below names the
    // webviewKalamFristPage resource. The cast to ConstraintLayout assumes the layout's root has
    // that type.
    missingId: {
      id = R.id.webviewKalamFristPage;
      WebView webviewKalamFristPage = ViewBindings.findChildViewById(rootView, id);
      if (webviewKalamFristPage == null) {
        break missingId;
      }

      return new ActivityFristPageBinding((ConstraintLayout) rootView, webviewKalamFristPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
