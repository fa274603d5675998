/*
 * Binds a list item layout for an incoming message with a resend marker, giving typed access to
 * its resendImage and text views. bind checks three children by ID in order: bottomMargin first,
 * then resendImage, then text. It throws a NullPointerException naming the first ID it cannot
 * find, and the root must be a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.onlinetaxi.client.R;

public final class ItemMessageInResendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView resendImage;

  @NonNull
  public final TextView text;

  private ItemMessageInResendBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bottomMargin,
      @NonNull ImageView resendImage, @NonNull TextView text) {
    this.rootView = rootView;
    this.resendImage = resendImage;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageInResendBinding bind(@NonNull View view) {
    // Set before each lookup, so after a break it still holds the ID that failed; when only the
    // resend image is absent, for example, the message names that image's ID.
    int id;
    missingId: {
      id = R.id.message_in_add_text;
      TextView bottomMargin = ViewBindings.findChildViewById(view, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.message_in_resend_text;
      ImageView resendImage = ViewBindings.findChildViewById(view, id);
      if (resendImage == null) {
        break missingId;
      }

      id = R.id.message_in_text;
      TextView text = ViewBindings.findChildViewById(view, id);
      if (text == null) {
        break missingId;
      }

      return new ItemMessageInResendBinding((ConstraintLayout) view, bottomMargin, resendImage, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

}
