/*
 * Exposes the tabview layout's root ConstraintLayout and its tabViewBackground child as typed
 * fields. The inflate overloads build the view tree and pass it to bind, which looks up the child
 * by ID and fails with the missing ID's resource name when the lookup returns null. The
 * tabViewLayout field and getRoot return the same ConstraintLayout instance.
 */
package org.norralor.jingsheng1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.norralor.jingsheng1.R;

public final class TabviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout tabViewBackground;

  @NonNull
  public final ConstraintLayout tabViewLayout;

  private TabviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout tabViewBackground, @NonNull ConstraintLayout tabViewLayout) {
    this.rootView = rootView;
    this.tabViewBackground = tabViewBackground;
    this.tabViewLayout = tabViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tabview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabviewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the shared error path, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.tabViewBackground;
      FrameLayout tabViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (tabViewBackground == null) {
        break missingId;
      }

      // tabViewLayout is not looked up as a child; the root view itself is reused, so the cast
      // fails if the root is not a ConstraintLayout.
      ConstraintLayout tabViewLayout = (ConstraintLayout) rootView;

      return new TabviewBinding((ConstraintLayout) rootView, tabViewBackground, tabViewLayout);
    }
    // Turns the numeric ID into its resource name so the exception message names the view that the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
