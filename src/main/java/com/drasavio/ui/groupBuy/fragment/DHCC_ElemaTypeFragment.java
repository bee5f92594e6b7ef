/*
 * Shows a row of tabs over a pager, with one child list page for each type entry it is given,
 * built from the entry's material_id and titled with its name. The entries arrive through the
 * two-argument constructor and are also copied into the arguments bundle, so initData can read
 * them from either place. Tabs and pages are built in one pass in initData, which needs the bound
 * tab layout and pager to exist.
 */
package com.drasavio.ui.groupBuy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.belrovio.base.DHCC_BaseFragmentPagerAdapter;
import com.belrovio.base.DHCC_BasePageFragment;
import com.drasavio.R;
import com.drasavio.entity.meituan.DHCC_ElemaTypeEntity;
import com.flyco.tablayout.DHCC_SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check against fragments with an argument constructor; the empty constructor
 * below stays so the system can still recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class DHCC_ElemaTypeFragment extends DHCC_BasePageFragment {

    @BindView(R.id.tabLayout)
    DHCC_SlidingTabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String material_id;
    private List<DHCC_ElemaTypeEntity.TypeListBean.TypeBean> list;

    /**
     * list is read only in initData, so it must come through this constructor before the view is
     * built. It is kept in the arguments too, so a fragment the system recreates gets it back.
     */
    public DHCC_ElemaTypeFragment(String material_id, List<DHCC_ElemaTypeEntity.TypeListBean.TypeBean> list) {
        this.material_id = material_id;
        this.list = list;
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putSerializable takes a Serializable; a null list is
        // stored as null, and initData then builds nothing.
        bundle.putSerializable("list", list == null ? null : new ArrayList<>(list));
        setArguments(bundle);
    }

    public DHCC_ElemaTypeFragment() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_fragment_elema_list;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        if (list == null) {
            list = (List<DHCC_ElemaTypeEntity.TypeListBean.TypeBean>) getArguments().getSerializable("list");
        }
        if (list == null) {
            return;
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[list.size()];
        // Titles and fragments share the index i, so tab i opens page i; an empty list gives a
        // pager with no pages.
        for (int i = 0; i < list.size(); i++) {
            DHCC_ElemaTypeEntity.TypeListBean.TypeBean data = list.get(i);
            fragments.add(DHCC_ElemaTypeListFragment.newInstance(data.getMaterial_id()));
            titles[i] = data.getName();
        }
        viewPager.setAdapter(new DHCC_BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager, titles);

    }

    @Override
    public void lazyInitData() {

    }
}
