/*
 * Binds a list item layout for an incoming sent message, exposing its addText and text views. bind
 * looks up addText and then text by ID under the given view and builds the binding only if both
 * exist. Otherwise it throws a NullPointerException whose message holds the resource name of the
 * missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.onlinetaxi.client.R;

public final class ItemMessageInSentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView text;

  private ItemMessageInSentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addText,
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
  public static ItemMessageInSentBinding bind(@NonNull View view) {
    int id;
    // A break skips the constructor; if addText is missing, text is never searched for.
    missingId: {
      id = R.id.message_in_sent_add_text;
      TextView addText = ViewBindings.findChildViewById(view, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.message_in_sent_text;
      TextView text = ViewBindings.findChildViewById(view, id);
      if (text == null) {
        break missingId;
      }

      return new ItemMessageInSentBinding((ConstraintLayout) view, addText, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

}
