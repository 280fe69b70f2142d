/*
 * Base activity whose onCreate builds its presenter by reflection and attaches itself, so
 * presenter answers come back through showContentView and onError. It wraps the subclass layout
 * under a TitleView unless isUseTitle returns false. Subclasses supply the layout id and the
 * initView and loadData steps, both called once from onCreate after the content view is set.
 */
package com.easyder.wrapper.base.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easyder.wrapper.base.presenter.MvpBasePresenter;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.core.network.ResponseInfo;

import java.lang.reflect.ParameterizedType;

import me.winds.widget.usage.TitleView;

/** Makes the presenter of type P, sets the layout under a title bar, calls initView and loadData. */
public abstract class WrapperMvpActivity<P extends MvpBasePresenter> extends Activity {
    protected P presenter;
    protected Activity mActivity;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        try {
            // P is read from the direct superclass's type argument, so a subclass must extend
            // WrapperMvpActivity<SomePresenter> itself, as WebViewActivity does with
            // MvpBasePresenter, and P needs a public no-argument constructor; a further subclass
            // fails the cast.
            presenter = ((Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        presenter.attachView(this);
        View content = getLayoutInflater().inflate(getViewLayout(), null);
        TitleView title = null;
        if (isUseTitle()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(title = new TitleView(this));
            // -1, -1 is MATCH_PARENT for width and height, so the content fills what the title
            // leaves.
            root.addView(content, -1, -1);
            content = root;
        }
        setContentView(content);
        // mTitle is null when isUseTitle returns false.
        initView(savedInstanceState, title, getIntent());
        loadData(savedInstanceState, getIntent());
    }

    protected boolean isUseTitle() {
        return true;
    }

    public abstract int getViewLayout();

    protected abstract void initView(Bundle savedInstanceState, TitleView mTitle, Intent bundle);

    protected abstract void loadData(Bundle savedInstanceState, Intent bundle);

    public void showContentView(String methodName, BaseVo data) {
    }

    public void onError(ResponseInfo error) {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void loadRootFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean allowAnimation) {
        getFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void onBackPressedSupport() {
        finish();
    }
}
