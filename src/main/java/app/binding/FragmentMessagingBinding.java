/*
 * Wraps an inflated messaging screen whose root is a ConstraintLayout and exposes its chat list,
 * send button and message input as typed fields. bind searches the given view for each required
 * child by ID in a fixed order and stops at the first one it cannot find. A caller therefore gets
 * either a complete binding or an exception that names the missing view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import uz.onlinetaxi.client.R;

public final class FragmentMessagingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chatRecycler;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final TextInputEditText textToSendEditText;

  private FragmentMessagingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout bottomSendView, @NonNull RecyclerView chatRecycler,
      @NonNull MaterialButton sendButton, @NonNull TextInputEditText textToSendEditText) {
    this.rootView = rootView;
    this.chatRecycler = chatRecycler;
    this.sendButton = sendButton;
    this.textToSendEditText = textToSendEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagingBinding bind(@NonNull View view) {
    // Holds the ID of the current lookup so the exception after the block can name whichever view
    // was missing.
    int id;
    // Any failed lookup breaks out of this labelled block, which skips construction and reaches
    // the throw.
    missingId: {
      id = R.id.fragmentMessagingBottomSendView;
      AppBarLayout bottomSendView = ViewBindings.findChildViewById(view, id);
      if (bottomSendView == null) {
        break missingId;
      }

      id = R.id.fragmentMessagingChatRecycler;
      RecyclerView chatRecycler = ViewBindings.findChildViewById(view, id);
      if (chatRecycler == null) {
        break missingId;
      }

      id = R.id.fragmentMessagingSendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(view, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.fragmentMessagingTextToSendEditText;
      TextInputEditText textToSendEditText = ViewBindings.findChildViewById(view, id);
      if (textToSendEditText == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout; a view of any other type fails this cast with a
      // ClassCastException.
      return new FragmentMessagingBinding((ConstraintLayout) view, bottomSendView, chatRecycler,
          sendButton, textToSendEditText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

}
