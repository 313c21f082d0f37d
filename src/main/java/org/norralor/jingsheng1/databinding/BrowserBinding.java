/*
 * Exposes the browser layout's views through final fields: a WebView named Browser, a LinearLayout
 * bar and a ProgressBar, plus the ConstraintLayout root under a second name. inflate builds the
 * tree and hands its root to bind, which also accepts a root inflated elsewhere. bind looks up the
 * three child views by ID and throws, naming the first one it cannot find.
 */
package org.norralor.jingsheng1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.norralor.jingsheng1.R;

public final class BrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView Browser;

  /**
   * This is the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout browserLayout;

  @NonNull
  public final LinearLayout mainLayoutBar;

  @NonNull
  public final ProgressBar webLoadBar;

  private BrowserBinding(@NonNull ConstraintLayout rootView, @NonNull WebView Browser,
      @NonNull ConstraintLayout browserLayout, @NonNull LinearLayout mainLayoutBar,
      @NonNull ProgressBar webLoadBar) {
    this.rootView = rootView;
    this.Browser = Browser;
    this.browserLayout = browserLayout;
    this.mainLayoutBar = mainLayoutBar;
    this.webLoadBar = webLoadBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind needs. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out here with id naming the absent view.
    missingId: {
      id = R.id.Browser;
      WebView Browser = ViewBindings.findChildViewById(rootView, id);
      if (Browser == null) {
        break missingId;
      }

      // The root view itself is the browserLayout view.
      ConstraintLayout browserLayout = (ConstraintLayout) rootView;

      // The root cast above happens before this lookup, so a root that is not a ConstraintLayout
      // fails there with a ClassCastException.
      id = R.id.mainLayoutBar;
      LinearLayout mainLayoutBar = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutBar == null) {
        break missingId;
      }

      id = R.id.webLoadBar;
      ProgressBar webLoadBar = ViewBindings.findChildViewById(rootView, id);
      if (webLoadBar == null) {
        break missingId;
      }

      return new BrowserBinding((ConstraintLayout) rootView, Browser, browserLayout, mainLayoutBar,
          webLoadBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
