/*
 * Fragment base that inflates the layout from getViewLayout, then, once the view exists, stores
 * the host activity and runs initView and loadData in that order.
 */
package com.easyder.wrapper.base.view;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class WrapperFragment extends Fragment {
    protected Activity _mActivity;

    public abstract int getViewLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void loadData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(getViewLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        _mActivity = getActivity();
        initView(savedInstanceState);
        loadData(savedInstanceState);
    }
}
