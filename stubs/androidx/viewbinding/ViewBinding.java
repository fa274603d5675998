// Stand-in for androidx.databinding:viewbinding, which Maven Central does not serve:
// the one interface that the app's view bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
