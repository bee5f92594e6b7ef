/*
 * Opens the PictureSelector image gallery, with Glide for display, Luban for compression, a
 * sandbox copy step and, on request, a UCrop crop at a 1:1 ratio. openPictureSelector builds the
 * selection model, and both select methods call it with the camera shown. A permission intercept
 * handles the camera: if it is not yet granted, a tip dialog is shown and kept in loadingDialog,
 * then requestPermission asks for it and dismisses that dialog on either outcome. getMediaPath
 * turns a chosen item into a single usable path.
 */
package com.belrovio.util.imgselect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrovio.manager.DHCC_PermissionManager;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class DHCC_ImageSelectUtils {
    /**
     * Created lazily on the first getInstance call; that one object then holds loadingDialog
     * across every selection.
     */
    public static DHCC_ImageSelectUtils instance;
    public final String tag = getClass().getSimpleName();
    /**
     * Set by the camera intercept below and dismissed by the requestPermission callbacks; stays
     * null if the permission was already granted.
     */
    public Dialog loadingDialog;//权限说明弹窗

    public static DHCC_ImageSelectUtils getInstance() {
        if (null == instance) {
            instance = new DHCC_ImageSelectUtils();
        }
        return instance;
    }

    public final void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener listener) {
        // The camera permission group is always requested; permissionArray is only passed back to
        // the listener along with the outcome.
        PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {

            @Override
            public void onGranted() {
                listener.onCall(permissionArray, true);
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onDenied() {
                listener.onCall(permissionArray, false);
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * @return 图片路径
     */
    public String getMediaPath(LocalMedia localMedia) {
        // Order of preference is compressed, then cropped, then real path; an item with both a
        // compressed and a cut path yields the compressed one, and a null item or one with none of
        // them yields "".
        if (null == localMedia) {
            return "";
        }
        if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
            return localMedia.getCompressPath();
        }
        if (!TextUtils.isEmpty(localMedia.getCutPath())) {
            return localMedia.getCutPath();
        }
        if (!TextUtils.isEmpty(localMedia.getRealPath())) {
            return localMedia.getRealPath();
        }
        return "";
    }

    /**
     * 使用Luban压缩图片，结果通过listener回调
     */
    public final void compressImages(Context context, ArrayList photos, OnKeyValueResultCallbackListener listener) {
        // Luban leaves files of 100 KB or less uncompressed.
        Luban.with(context)
                .load(photos)
                .ignoreBy(100)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String key, File file) {
                        // The key is passed back unchanged so the selector can match each output
                        // path to its source item.
                        String pathFile = file.getAbsolutePath();

                        if (null != listener) {
                            listener.onCallback(key, pathFile);
                        }

                    }

                    @Override
                    public void onError(String key, Throwable e) {

                        if (null != listener) {
                            // A failed item still gets a callback, with an empty path, so it is
                            // never dropped.
                            listener.onCallback(key, "");
                        }
                    }
                })
                .launch();
    }

    /**
     * @param maxSelectNum 最多选择的数
     * @param listener     结果返回接口
     */
    public void selectMedia(Context context, int maxSelectNum, List<LocalMedia> selectList, OnResultCallbackListener<LocalMedia> listener) {
        // No crop and zero crop size; the camera entry is shown because the last argument is true.
        openPictureSelector(context, maxSelectNum, selectList, listener, false, 0, 0, true);
    }

    /**
     * @param maxSelectNum 最多选择的数
     * @param listener     结果返回接口
     */
    public void selectMediaWithCrop(Context context, int maxSelectNum, List<LocalMedia> selectList, OnResultCallbackListener<LocalMedia> listener, boolean isWithCrop, int cropWidth, int cropHeight) {
        // Crop is optional here, but the camera entry is always shown.
        openPictureSelector(context, maxSelectNum, selectList, listener, isWithCrop, cropWidth, cropHeight, true);
    }


    public void openPictureSelector(Context context, int maxSelectNum, List<LocalMedia> selectList, OnResultCallbackListener<LocalMedia> listener, boolean isWithCrop, int cropWidth, int cropHeight, boolean isCompress) {
        PictureSelectionModel model = PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage()) //ofAll图片和视频，ofImage图片，ofVideo视频
                .setImageEngine(GlideEngine.getInstance())//设置图片加载引擎Glide、picasso等
                .isDisplayCamera(isCompress)
                .setMaxSelectNum(maxSelectNum);  //设置可选择的图片数量;
        // Replaces the library's own permission handling with the app's permission manager and tip
        // dialog.
        model.setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
            @Override
            public boolean hasPermissions(Fragment fragment, String[] strings) {
                return DHCC_PermissionManager.getInstance(fragment.getContext()).hasPermissions(strings);
            }

            @Override
            public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener listener) {
                // Only the camera entry triggers handling; if all requested permissions are
                // already granted, the listener gets true and the loop ends.
                for (String permission : permissionArray) {
                    if (TextUtils.equals(permission, "android.permission.CAMERA")) {
                        if (DHCC_PermissionManager.getInstance(fragment.getContext()).hasPermissions(permissionArray)) {
                            listener.onCall(permissionArray, true);
                            return;
                        } else {
                            //未授权时先弹窗说明，再申请权限
                            loadingDialog = DHCC_PermissionManager.getInstance(fragment.getContext()).showPermissionTipDialog("我们需要获取摄像头权限，用于扫描二维码、拍摄图片或视频。");
                            // The qualified this is needed because this anonymous class has its
                            // own requestPermission with the same signature; an unqualified call
                            // would recurse into this method.
                            DHCC_ImageSelectUtils.this.requestPermission(fragment, permissionArray, listener);
                        }

                    }

                }
            }
        });
        // Compression is always routed through compressImages, whatever the last argument is.
        model.setCompressEngine((CompressFileEngine) (context1, list, listener1) -> compressImages(context1, list, listener1))
                .isGif(false);

        // The crop engine is attached only when a crop is wanted, so plain selection returns
        // uncropped images.
        if (isWithCrop) {

            model.setCropEngine(new CropFileEngine() {
                @Override
                public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
                    UCrop uCrop = UCrop.l(srcUri, destinationUri, dataSource);

                    // Gives the crop screen Glide loading: one method fills an ImageView from a
                    // URL, the other decodes a bitmap bounded by maxWidth and maxHeight and hands
                    // it to the callback.
                    uCrop.m(new UCropImageEngine() {
                        @Override
                        public void a(Context context1, String url, ImageView imageView) {
                            Glide.with(context1).load(url).into(imageView);
                        }

                        @Override
                        public void b(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                            Glide.with(context)
                                    .asBitmap()
                                    .override(maxWidth, maxHeight)
                                    .load(url)
                                    .into(new CustomTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            if (call != null) {
                                                call.a(resource);
                                            }
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            // A failed load passes null, so the crop screen still
                                            // gets an answer instead of waiting.
                                            if (call != null) {
                                                call.a(null);
                                            }
                                        }
                                    });
                        }
                    });

                    UCrop.Options options = new UCrop.Options();
                    options.c(true);//圆角
                    options.J();//是否隐藏菜单
                    options.f(true);//隐藏底部截图控件
                    options.b(true);//点击空白区域裁剪
                    options.e(true);//隐藏底部缩放

                    uCrop.v(options);
                    //设置为正方形比例
                    uCrop.t(1, 1);
                    // A size is set only when cropWidth is positive; with cropWidth 0 only the 1:1
                    // ratio applies.
                    if (cropWidth > 0) {
                        uCrop.u(cropWidth, cropHeight);
                    }

                    uCrop.p(fragment.getActivity(), fragment);
                }
            });
        }
        // Items already chosen are preselected, and each picked path is copied into the app
        // sandbox, with the copy reported under the original key.
        model.setSelectedData(selectList)
                .setSandboxFileEngine((context1, s, currentMimeType, listener1) -> {
                    if (null != listener1) {
                        listener1.onCallback(s, SandboxTransformUtils.copyPathToSandbox(context1, s, currentMimeType));
                    }
                }) // 相册沙盒转换结果回调
                .forResult(listener);


    }
}
