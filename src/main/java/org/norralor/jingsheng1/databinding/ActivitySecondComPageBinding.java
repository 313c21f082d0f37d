/*
 * Provides typed access to the activity_second_com_page layout: a ConstraintLayout root and its
 * one required WebView, webviewComSecondPage. The inflate overloads build the tree and forward the
 * root to bind, which callers may also invoke directly on an existing root. bind locates the
 * WebView by ID and returns the holder, or throws if it is absent.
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

public final class ActivitySecondComPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webviewComSecondPage;

  private ActivitySecondComPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webviewComSecondPage) {
    this.rootView = rootView;
    this.webviewComSecondPage = webviewComSecondPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecondComPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecondComPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false yields the layout root itself, which bind casts to
    // ConstraintLayout. addView then attaches it by hand, so it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_second_com_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecondComPageBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup, so the thrown message always names webviewComSecondPage.
    missingId: {
      id = R.id.webviewComSecondPage;
      WebView webviewComSecondPage = ViewBindings.findChildViewById(rootView, id);
      if (webviewComSecondPage == null) {
        break missingId;
      }

      return new ActivitySecondComPageBinding((ConstraintLayout) rootView, webviewComSecondPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
