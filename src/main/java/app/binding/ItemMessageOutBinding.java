/*
 * Binds a list item layout for an outgoing message, exposing its addText and text views over a
 * ConstraintLayout root. bind finds both children by ID in that order and stops at the first null,
 * throwing a NullPointerException with that view's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.onlinetaxi.client.R;

public final class ItemMessageOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView text;

  private ItemMessageOutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addText,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.addText = addText;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageOutBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.message_out_add_text;
      TextView addText = ViewBindings.findChildViewById(view, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.message_out_text;
      TextView text = ViewBindings.findChildViewById(view, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; a root that is not a ConstraintLayout
      // fails the cast here.
      return new ItemMessageOutBinding((ConstraintLayout) view, addText, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

}
