/*
 * Shows a picked image and runs the image search for it. The image is loaded into view, compressed
 * and uploaded, and the returned full URL is sent to the image search API. On success, the result
 * list and URL go to DHCC_TbSearchImgResultActivity. On failure, or when no usable Uri was given,
 * an EVENT_TB_SEARCH_TYPE event is posted, which the hosting DHCC_TakePhotoActivity handles by
 * popping its back stack. A looping scan animation runs from the upload until either request
 * finishes.
 */
package com.drasavio.ui.activities.tbsearchimg;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrovio.entity.DHCC_UploadEntity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_ImageUtils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.drasavio.R;
import com.drasavio.entity.DHCC_SearchResultBean;
import com.drasavio.manager.DHCC_NetApi;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DHCC_ImgShowFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the image Uri and onCreate reads it back.
     */
    public static final String KEY_TAG = "PIC_URL";
    private ImageView iv_scan;
    ObjectAnimator objectAnimator;
    private Uri mPicUrl;
    private ImageView mIvImg;
    /**
     * The Parcelable is expected to be a Uri, since onCreate reads it into a Uri field.
     */
    public static DHCC_ImgShowFragment newInstance(Parcelable picUrl) {
        DHCC_ImgShowFragment fragment = new DHCC_ImgShowFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_TAG, picUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPicUrl = getArguments().getParcelable(KEY_TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dhcc_fragment_img_show, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvImg = view.findViewById(R.id.iv_img);
        iv_scan = view.findViewById(R.id.iv_scan);
        if (null != mPicUrl && !TextUtils.isEmpty(mPicUrl.getPath())) {
            DHCC_ImageLoader.loadUri(getContext(), mIvImg, mPicUrl);
            upLoadHeadPhoto(mPicUrl);
        } else {
            backFinish();
        }
    }

    private void backFinish() {
        // Carries only a type; the host pops its back stack for this event when no bean is
        // attached.
        EventBus.getDefault().post(new DHCC_EventBusBean("EVENT_TB_SEARCH_TYPE"));
    }

    private void upLoadHeadPhoto(Uri mPicUrl) {
        // The compressed copy is uploaded, not the original file; the path returned here becomes
        // the upload file.
        String mCompressPath = DHCC_ImageUtils.compressImage(mPicUrl.getPath(), 50);
        final File imgFile = new File(mCompressPath);
        showScanAnim();
        DHCC_NetManager.getInstance().uploadFile("13", imgFile, new DHCC_NewSimpleHttpCallback<DHCC_UploadEntity>(getContext()) {
            @Override
            public void showErrorToast(int code, String msg) {
                // On failure this screen is left and the scan line is stopped, so the animation
                // does not keep running.
                super.showErrorToast(code, msg);
                backFinish();
                stopScanAnim();
            }

            @Override
            public void onReady(DHCC_UploadEntity uploadBean) {
                super.onReady(uploadBean);
                String imageUrl = uploadBean.getUrl_full();
                searchGoodsByImage(imageUrl);
            }
        });
    }

    /**
     * 请求淘宝图片搜索数据
     */
    private void searchGoodsByImage(String imageUrl) {
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).searchTbImage(imageUrl, "", "", "", 1, 20).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_SearchResultBean>(getContext()) {
            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
                backFinish();
                stopScanAnim();
            }

            @Override
            public void onReady(DHCC_SearchResultBean searchResultBean) {
                super.onReady(searchResultBean);
                // The fragment may have been detached while the request ran. In that case no
                // result page opens and only the animation is stopped.
                if (null != getActivity()) {
                    Intent intent = new Intent(getActivity(), DHCC_TbSearchImgResultActivity.class);
                    intent.putParcelableArrayListExtra("TbSearchImgResult", searchResultBean.getList());
                    intent.putExtra("TbSearchImgUrl", imageUrl);
                    startActivity(intent);
                    // Pops this fragment in the host after the result page starts, so going back
                    // from the results skips the scanning screen.
                    EventBus.getDefault().post(new DHCC_EventBusBean("EVENT_TB_SEARCH_TYPE"));
                }
                stopScanAnim();
            }
        });
    }

    private void showScanAnim() {
        if (iv_scan == null) {
            return;
        }
        iv_scan.setVisibility(View.VISIBLE);
        // Moves the scan line down one screen height every 2000 ms and repeats forever, so it must
        // be cancelled in stopScanAnim.
        objectAnimator = ObjectAnimator.ofFloat(iv_scan, "translationY",
                new float[]{0f, DHCC_ScreenUtils.getScreenHeight(getContext())});
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
    }

    /**
     * 关闭动画
     **/
    private void stopScanAnim() {
        // Does nothing when the view was never bound.
        if (iv_scan != null) {
            iv_scan.setVisibility(View.GONE);
            if (null != objectAnimator) {
                objectAnimator.cancel();
            }
        }
    }


}
