/*
 * Routes a promo-code dialog's dismiss event to one of two static handlers on PromoCodeFragment,
 * chosen by the kind given at construction.
 */
package ui.promo;

import android.content.DialogInterface;

import com.gartebex.ui.main.promoCode.PromoCodeFragment;

public final class PromoCodeDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final PromoCodeFragment fragment;
    public PromoCodeDismissListener(PromoCodeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Only kind 0 reaches onMessageDialogDismissed; every other value, such as 1 or -1, goes
        // to onInvalidPromoDialogDismissed.
        switch(this.kind) {
            case 0:
                PromoCodeFragment.onMessageDialogDismissed(this.fragment, dialogInterface);
                break;
            default:
                PromoCodeFragment.onInvalidPromoDialogDismissed(this.fragment, dialogInterface);
        }
    }
}
