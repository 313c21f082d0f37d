/*
 * Holds typed references to five required views of the activity_main layout, whose root is a
 * CoordinatorLayout: a RelativeLayout container, a LinearLayout bar, a TabLayout, a splash
 * ImageView and a ProgressBar. Inflation goes through inflate, which passes the new root to bind,
 * and bind can also wrap a root built elsewhere. bind looks up each view by ID and constructs the
 * holder only once all five are found.
 */
package org.norralor.jingsheng1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import org.norralor.jingsheng1.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout containerView;

  @NonNull
  public final LinearLayout mainLayoutBar;

  @NonNull
  public final TabLayout mainTabLayout;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final ProgressBar webLoadBar;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout containerView, @NonNull LinearLayout mainLayoutBar,
      @NonNull TabLayout mainTabLayout, @NonNull ImageView splashLogo,
      @NonNull ProgressBar webLoadBar) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.mainLayoutBar = mainLayoutBar;
    this.mainTabLayout = mainTabLayout;
    this.splashLogo = splashLogo;
    this.webLoadBar = webLoadBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout's root rather than parent, so bind gets
    // the CoordinatorLayout it casts. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in a fixed order, and the first one missing ends the block with id naming
    // it. For example, if both mainTabLayout and splashLogo are absent, the exception reports
    // mainTabLayout only.
    missingId: {
      id = R.id.containerView;
      RelativeLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.mainLayoutBar;
      LinearLayout mainLayoutBar = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutBar == null) {
        break missingId;
      }

      id = R.id.mainTabLayout;
      TabLayout mainTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTabLayout == null) {
        break missingId;
      }

      id = R.id.splashLogo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      id = R.id.webLoadBar;
      ProgressBar webLoadBar = ViewBindings.findChildViewById(rootView, id);
      if (webLoadBar == null) {
        break missingId;
      }

      return new ActivityMainBinding((CoordinatorLayout) rootView, containerView, mainLayoutBar,
          mainTabLayout, splashLogo, webLoadBar);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
