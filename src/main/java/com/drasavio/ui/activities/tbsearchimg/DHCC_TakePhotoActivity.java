/*
 * Hosts the photo image-search flow. DHCC_TakePhotoFragment is the base content, and each image to
 * search, from the photo picker result or from bus events, is pushed on top as a
 * DHCC_ImgShowFragment on the back stack. EVENT_TB_SEARCH_TYPE without a bean pops the top
 * fragment, which is how DHCC_ImgShowFragment leaves after a failure or a finished search. Back
 * presses pop pushed fragments before closing the activity.
 */
package com.drasavio.ui.activities.tbsearchimg;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.drasavio.R;
import com.didi.drouter.annotation.Router;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手淘拍照搜索图片
 */
@Router(path = "/android/TBSearchImgPage")
public class DHCC_TakePhotoActivity extends DHCC_BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_take_photo;
    }

    @Override
    public void initView() {
        setStatusBarMode(4);
        // Registered here and unregistered in onDestroy, so events posted before initView runs are
        // not received.
        EventBus.getDefault().register(this);
        // Added with replace and no back stack entry, so popping never removes this base fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.view_content, new DHCC_TakePhotoFragment()).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) return;
        if (requestCode == 233 && data != null) {
            List<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(null)
                        .add(R.id.view_content, DHCC_ImgShowFragment.newInstance(Uri.parse("file://" + selectedPhotos.get(0))))
                        .commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each pushed DHCC_ImgShowFragment is one back stack entry, so back removes those first
        // and only then leaves the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(DHCC_EventBusBean eventBean) {
        if (TextUtils.equals(eventBean.getType(), "EVENT_TB_SEARCH_TYPE")) {
            Object obj = eventBean.getBean();
            if (null == obj) {
                // With nothing pushed there is nothing to pop, and the event is ignored.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
            } else if (obj instanceof Uri) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(null)
                        .add(R.id.view_content, DHCC_ImgShowFragment.newInstance((Uri) obj))
                        .commit();
            }
        } else if (TextUtils.equals(eventBean.getType(), "EVENT_TB_SELECT_IMG")) {
            Object obj = eventBean.getBean();
            // Only a non-empty String path is accepted; other bean types are ignored.
            if (obj instanceof String) {
                String path = (String) obj;
                if (!TextUtils.isEmpty(path)) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .addToBackStack(null)
                            .add(R.id.view_content, DHCC_ImgShowFragment.newInstance(Uri.parse("file://" + path)))
                            .commit();
                }
            }
        }
    }
}
