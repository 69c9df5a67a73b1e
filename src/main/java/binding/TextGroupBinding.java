/*
 * Abstract data-binding base for views backed by a PurchaseViewModel. It holds that view model and
 * ten CustomTextViews, and the getters below return the same views under role names.
 */
package binding;

import android.view.View;

import com.solviria.offscreen.view.CustomTextView;

import databinding.BindingUtils;

import app.purchase.PurchaseViewModel;

public abstract class TextGroupBinding extends BindingUtils {

    /**
     * Not final, so it can be set after construction. Unlike the views, it starts out null.
     */
    public PurchaseViewModel viewModel;
    public final CustomTextView text1;
    public final CustomTextView text2;
    public final CustomTextView text3;
    public final CustomTextView text4;
    public final CustomTextView text5;
    public final CustomTextView text6;
    public final CustomTextView text7;
    public final CustomTextView text8;
    public final CustomTextView text9;
    public final CustomTextView text10;

    /**
     * All ten parameters are CustomTextView, so the argument order alone decides which view each
     * getter returns. A swapped pair compiles and silently exchanges two roles, for example the
     * purchase and logout buttons.
     */
    public TextGroupBinding(View view, CustomTextView text1, CustomTextView text2, CustomTextView text3, CustomTextView text4, CustomTextView text5, CustomTextView text6, CustomTextView text7, CustomTextView text8, CustomTextView text9, CustomTextView text10) {
        // The view and 6 are handed to BindingUtils before the ten views are stored.
        super(view, 6);
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
    }

    // The views under the names that ProPurchaseBinding reads; text1 to text10 follow the
    // alphabetical order of these names, as the base binding's fields do.
    public final CustomTextView getAccountView() {
        return text1;
    }

    public final CustomTextView getDeleteButton() {
        return text2;
    }

    public final CustomTextView getDescriptionView() {
        return text3;
    }

    public final CustomTextView getDomesticPurchaseText() {
        return text4;
    }

    public final CustomTextView getLogoutButton() {
        return text5;
    }

    public final CustomTextView getOverseasPurchaseText() {
        return text6;
    }

    public final CustomTextView getPrivacyView() {
        return text7;
    }

    public final CustomTextView getPurchaseButton() {
        return text8;
    }

    public final CustomTextView getTenpayOption() {
        return text9;
    }

    public final CustomTextView getTermsView() {
        return text10;
    }
}
