/*
 * Binds a list item layout for an outgoing system message with addText and text views. It uses the
 * same lookup order as the other message item bindings, addText first and then text.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.onlinetaxi.client.R;

public final class ItemMessageOutSystemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView text;

  private ItemMessageOutSystemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addText,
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
  public static ItemMessageOutSystemBinding bind(@NonNull View view) {
    // getResourceName reports whichever ID was assigned last, so a missing text view yields that
    // view's name even though addText was found.
    int id;
    missingId: {
      id = R.id.message_out_system_add_text;
      TextView addText = ViewBindings.findChildViewById(view, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.message_out_system_text;
      TextView text = ViewBindings.findChildViewById(view, id);
      if (text == null) {
        break missingId;
      }

      return new ItemMessageOutSystemBinding((ConstraintLayout) view, addText, text);
    }
    // Reached only through a break, never after the successful return above.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

}
