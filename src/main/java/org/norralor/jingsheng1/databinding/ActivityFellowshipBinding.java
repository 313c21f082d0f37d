/*
 * Maps the activity_fellowship layout's views onto typed public fields, giving callers direct
 * references to the container, tab bar, logo and progress bar. Inflation goes through bind, which
 * resolves five required children by id in order. It constructs the binding only when every lookup
 * succeeds; otherwise it throws NullPointerException naming the first absent view. The layout's
 * top element is cast to CoordinatorLayout, and getRoot returns that same object.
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

public final class ActivityFellowshipBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout containerView;

  @NonNull
  public final LinearLayout fellLayoutBar;

  @NonNull
  public final TabLayout fellTabLayout;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final ProgressBar webLoadBar;

  private ActivityFellowshipBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout containerView, @NonNull LinearLayout fellLayoutBar,
      @NonNull TabLayout fellTabLayout, @NonNull ImageView splashLogo,
      @NonNull ProgressBar webLoadBar) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.fellLayoutBar = fellLayoutBar;
    this.fellTabLayout = fellTabLayout;
    this.splashLogo = splashLogo;
    this.webLoadBar = webLoadBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFellowshipBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload neither gives a parent nor attaches, so the caller is responsible for adding
    // getRoot() to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFellowshipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value as the layout root instead of the parent, and
    // bind depends on that; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_fellowship, parent, false);
    if (attachToParent) {
      // This runs on a null parent when attachToParent is true and throws, so callers that ask to
      // attach must pass a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFellowshipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block acts as one shared failure exit: whichever lookup returns null breaks
    // here, and id still holds that lookup's resource id for the message below.
    missingId: {
      id = R.id.containerView;
      RelativeLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.fellLayoutBar;
      LinearLayout fellLayoutBar = ViewBindings.findChildViewById(rootView, id);
      if (fellLayoutBar == null) {
        break missingId;
      }

      id = R.id.fellTabLayout;
      TabLayout fellTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fellTabLayout == null) {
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

      // This is reached only when all five lookups returned non-null views; the cast requires the
      // root view to be a CoordinatorLayout.
      return new ActivityFellowshipBinding((CoordinatorLayout) rootView, containerView,
          fellLayoutBar, fellTabLayout, splashLogo, webLoadBar);
    }
    // The numeric id is converted to its full resource name so the exception message identifies
    // which layout element is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
