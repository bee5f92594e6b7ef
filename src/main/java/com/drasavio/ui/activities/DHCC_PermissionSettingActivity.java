/*
 * Builds a fixed permission-explanation screen with a title bar, a tip paragraph and six
 * permission rows. The tip's trailing agreement title is a tappable link to the privacy agreement
 * page. Each row shows a title and subtitle, and tapping it sends the user to the permission
 * settings. initView must run before initData, because initData uses the views it looks up.
 */
package com.drasavio.ui.activities;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_TitleBar;
import com.drasavio.R;
import com.drasavio.manager.DHCC_PageManager;

/**
 * 权限设置页面
 */
public class DHCC_PermissionSettingActivity extends DHCC_BaseActivity {

    public DHCC_TitleBar titleBar;
    public TextView settingTipView;

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_permission_setting;
    }

    /**
     * Finds the row first and then looks up its tv_title and tv_subtitle children inside it, so
     * the same child ids can repeat across all six rows. Every row gets the same click action, and
     * the row it came from is not passed on.
     */
    public final void bindPermissionItem(int $id, String title, String subTitle) {
        View $view = findViewById($id);
        TextView titleTv = $view.findViewById(R.id.tv_title);
        TextView subTitleTv = $view.findViewById(R.id.tv_subtitle);

        titleTv.setText(DHCC_StringUtils.nullToEmpty(title));
        subTitleTv.setText(DHCC_StringUtils.nullToEmpty(subTitle));

        $view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DHCC_CommonUtils.openPermissionSettings(mContext);
            }
        });
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.mytitlebar);
        settingTipView = findViewById(R.id.tv_setting_tip);
    }

    @Override
    public void initData() {
        titleBar.setFinishActivity(DHCC_PermissionSettingActivity.this);
        titleBar.setTitle("权限设置");

        //设置隐私政策
        String appName = DHCC_CommonUtils.getAppName(mContext);
        // The agreement title is passed separately so that only that part is clickable. Tapping it
        // opens the agreement page with the "privacy" key.
        SpannableStringBuilder spb = DHCC_String2SpannableStringUtil.buildClickableText("为了保证您能正常使用" + appName + "，" + appName + "在特定的场景可能需要向您申请以下手机权限。查阅", "《" + appName + "隐私政策》", new DHCC_String2SpannableStringUtil.OnTapClickListener() {
            @Override
            public void onTap() {
                DHCC_PageManager.openAgreement(mContext, "privacy");
            }
        });
        settingTipView.setText(spb);
        // Without LinkMovementMethod the clickable span would still render but would ignore taps.
        settingTipView.setMovementMethod(LinkMovementMethod.getInstance());
        settingTipView.setLongClickable(false);


        //电话权限
        bindPermissionItem(R.id.view_phone_state, "访问电话权限", "根据您的设备确认您的账户安全");

        //读写权限
        bindPermissionItem(R.id.view_storage, "访问存储权限", "用于生成分享图片、保存图片、视频");

        //定位权限
        bindPermissionItem(R.id.view_gps, "访问位置定位权限", "根据您的位置提供当地商品服务");

        //相机权限
        bindPermissionItem(R.id.view_camera, "访问摄像头权限", "用于扫描二维码、拍摄图片或视频");

        //录音权限
        bindPermissionItem(R.id.view_audio, "访问麦克风权限", "用于录音、语音播报");

        //后台弹窗权限
        bindPermissionItem(R.id.view_background, "访问后台弹窗权限", "用于应用位于后台时，点击通知打开页面");
    }
}
