/*
 * Subclasses give only a layout id and two hooks. onCreate runs the hooks in a fixed order after
 * the base setup. onDestroy undoes the view binding before the base class closes its loading
 * dialog.
 */
package com.belrovio;

import android.content.Context;
import android.os.Bundle;

import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.util.statusBar.DHCC_StatusBarUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), binds its views with ButterKnife,
 * then calls initView() and initData().
 */
public abstract class DHCC_BaseActivity extends DHCC_BaseAbActivity {

    public Context mContext;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so initView and initData can already use it; it is the
        // activity itself.
        mContext = this;
        setContentView(getLayoutId());
        // Binding looks the views up in the content, so it has to follow setContentView and come
        // before initView.
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * 1: light bar with dark text; 2: dark bar with light text; 3: transparent over the content
     * with dark text; 4: transparent over the content with light text.
     */
    public void setStatusBarMode(int mode) {
        DHCC_StatusBarUtil.setStatusBarMode(this, mode);
    }

    @Override
    protected void onDestroy() {
        // unbinder is null if onCreate never reached the bind; clearing it afterwards makes a
        // repeated onDestroy do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
