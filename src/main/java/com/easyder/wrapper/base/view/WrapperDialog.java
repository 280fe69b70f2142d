/*
 * Base for dialogs without a title: the constructor sets the layout, lets the subclass size the
 * window, then hands it a ViewHelper over the window's views.
 */
package com.easyder.wrapper.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.easyder.wrapper.base.adapter.ViewHelper;

public abstract class WrapperDialog {
    private final Dialog dialog;

    public WrapperDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutRes());
        // These abstract calls run inside the superclass constructor, before a subclass's own
        // fields are assigned.
        setDialogParams(dialog);
        help(new ViewHelper(dialog.getWindow().getDecorView()));
    }

    public abstract int getLayoutRes();

    protected abstract void setDialogParams(Dialog dialog);

    public abstract void help(ViewHelper helper);

    /**
     * Width and height take pixels or the LayoutParams constants.
     */
    protected void setDialogParams(Dialog dialog, int width, int height, int gravity) {
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(gravity);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
