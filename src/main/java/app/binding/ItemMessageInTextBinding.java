/*
 * View binding for a message row: bind checks that two TextViews exist under the row view, then
 * wraps the root, which must be a ConstraintLayout, and exposes the text view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.onlinetaxi.client.R;

public final class ItemMessageInTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  private ItemMessageInTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bottomMargin,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Uses the same message_in_add_text and message_in_text IDs as MessageInResendBinding, so both
   * layouts must define them.
   */
  @NonNull
  public static ItemMessageInTextBinding bind(@NonNull View view) {
    // Inside the block, id holds the ID last looked up, so when a check breaks out, the throw
    // below names the view that was missing.
    int id;
    missingId: {
      id = R.id.message_in_add_text;
      TextView bottomMargin = ViewBindings.findChildViewById(view, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.message_in_text;
      TextView text = ViewBindings.findChildViewById(view, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast throws otherwise.
      return new ItemMessageInTextBinding((ConstraintLayout) view, bottomMargin, text);
    }
    // Reached only by a break; getResourceName turns the missing numeric ID into its resource name
    // for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

}
