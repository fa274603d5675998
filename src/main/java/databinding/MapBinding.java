/*
 * Binds a layout whose root is a FrameLayout holding a MapView with the id osmMapView. bind
 * searches the views below the given root, not the root itself, and throws a NullPointerException
 * naming the missing id when the map is absent.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.osmdroid.views.MapView;

import uz.onlinetaxi.client.R;

/**
 * View binding of fragment_map_osm, in the form the view binding compiler gives.
 */
public final class MapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapView osmMapView;

  private MapBinding(@NonNull FrameLayout rootView, @NonNull MapView osmMapView) {
    this.rootView = rootView;
    this.osmMapView = osmMapView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBinding bind(@NonNull View view) {
    int id = R.id.osmMapView;
    MapView osmMapView = ViewBindings.findChildViewById(view, id);
    if (osmMapView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the given root is not a FrameLayout.
    return new MapBinding((FrameLayout) view, osmMapView);
  }
}
