/*
 * Wraps one root view so that children are found by id and given text, colour or a shared click
 * listener; each call searches the root's tree again.
 */
package com.easyder.wrapper.base.adapter;

import android.view.View;
import android.widget.TextView;

public class ViewHelper {
    private final View root;

    public ViewHelper(View root) {
        this.root = root;
    }

    public <T extends View> T getView(int viewId) {
        return root.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    /**
     * One listener is set on every id given; with no ids nothing happens.
     */
    public void setOnClickListener(View.OnClickListener listener, int... viewIds) {
        for (int viewId : viewIds) {
            getView(viewId).setOnClickListener(listener);
        }
    }
}
