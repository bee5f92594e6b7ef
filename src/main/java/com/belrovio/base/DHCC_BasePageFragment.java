/*
 * Fixes the order in which a page's setup runs: the view is inflated and bound, then initView and
 * initData run, then lazyInitData runs on the first resume after each view creation. Paired with
 * the pager adapter's resume-only-current behaviour, pages not yet shown put off their loading.
 */
package com.belrovio.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's pages: inflates getLayoutRes(), binds its views with ButterKnife, calls
 * initView(view) and initData(), and lazyInitData() the first time the page is resumed.
 */
public abstract class DHCC_BasePageFragment extends Fragment {

    /**
     * Set in onAttach, so it is non-null from onCreateView onward.
     */
    public Context mContext;
    /**
     * Pages show their full loading view for the first page-1 request only.
     */
    public boolean flag_need_show_loading = true;
    private Unbinder unbinder;
    /**
     * Whether lazyInitData has run for the current view.
     */
    private boolean lazyLoaded;

    public abstract int getLayoutRes();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void lazyInitData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Bound before initView so the annotated fields are ready there.
        unbinder = ButterKnife.bind(this, view);
        // Reset with each new view, so a page whose view is rebuilt loads its lazy data again on
        // its next resume.
        lazyLoaded = false;
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes of the same view skip this, so coming back to a page does not reload it.
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyInitData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no view was bound; cleared so the bindings are not released twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
