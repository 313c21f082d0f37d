/*
 * Binds the activity_community layout's views to typed fields so callers can reach them without
 * looking each one up. Both inflate overloads build the view tree and pass it to bind. bind finds
 * five required children by id and builds the instance only if every one is present; otherwise it
 * throws with the resource name of the first view that is missing. The root is cast to
 * CoordinatorLayout, so the layout's top element must be that type.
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

public final class ActivityCommunityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout comLayoutBar;

  @NonNull
  public final TabLayout comTabLayout;

  @NonNull
  public final RelativeLayout containerView;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final ProgressBar webLoadBar;

  private ActivityCommunityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout comLayoutBar, @NonNull TabLayout comTabLayout,
      @NonNull RelativeLayout containerView, @NonNull ImageView splashLogo,
      @NonNull ProgressBar webLoadBar) {
    this.rootView = rootView;
    this.comLayoutBar = comLayoutBar;
    this.comTabLayout = comTabLayout;
    this.containerView = containerView;
    this.splashLogo = splashLogo;
    this.webLoadBar = webLoadBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root is left detached, and the caller must
    // place getRoot() in the window or a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent, which
    // bind needs; the parent, if any, still supplies layout params.
    View root = inflater.inflate(R.layout.activity_community, parent, false);
    if (attachToParent) {
      // If attachToParent is true but parent is null, this call throws NullPointerException, so
      // attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block with id still naming the failed lookup;
    // reaching the return means all five views were found.
    missingId: {
      id = R.id.comLayoutBar;
      LinearLayout comLayoutBar = ViewBindings.findChildViewById(rootView, id);
      if (comLayoutBar == null) {
        break missingId;
      }

      id = R.id.comTabLayout;
      TabLayout comTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (comTabLayout == null) {
        break missingId;
      }

      id = R.id.containerView;
      RelativeLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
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

      // If bind is handed a root that is not a CoordinatorLayout, this cast throws
      // ClassCastException.
      return new ActivityCommunityBinding((CoordinatorLayout) rootView, comLayoutBar, comTabLayout,
          containerView, splashLogo, webLoadBar);
    }
    // getResourceName turns the int id into its package:type/name form, so the error shows a
    // readable view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
