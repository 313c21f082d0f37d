// Stand-in for androidx.viewbinding (part of the Android Gradle plugin's view binding, served by no
// registry here): the members the generated binding classes call, no more.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of a layout's views; its root is the layout's root view. */
public interface ViewBinding {
  @NonNull
  View getRoot();
}
