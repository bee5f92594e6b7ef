/*
 * Shows a CameraX viewfinder where the user can take a JPEG photo into a cache folder or pick one
 * image from the gallery, and posts the result on the default EventBus. onViewCreated wires the
 * buttons, resolves the output folder and creates the executor, then defers setUpCamera until the
 * view is attached. setUpCamera gets the camera provider asynchronously on the main thread,
 * chooses a lens, enables the switch button only when both lenses exist, and calls
 * bindCameraUseCases. That method rebuilds the Preview and ImageCapture use cases on every call,
 * and takePhoto reads the shared imageCapture and lensFacing fields.
 */
package com.drasavio.ui.activities.tbsearchimg;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.manager.DHCC_PermissionManager;
import com.belrovio.util.imgselect.DHCC_ImageSelectUtils;
import com.drasavio.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class DHCC_TakePhotoFragment extends Fragment {
    /**
     * Read by bindCameraUseCases to pick the lens and by takePhoto to decide mirroring;
     * setUpCamera overwrites it once the provider is ready.
     */
    private int lensFacing = CameraSelector.LENS_FACING_BACK;

    /**
     * Assigned only inside setUpCamera's listener, so it stays null until the provider future
     * completes.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Replaced on each bindCameraUseCases call; takePhoto returns early while it is still null.
     */
    private ImageCapture imageCapture;

    private String TAG = "CameraXBasic";
    /**
     * takePhoto puts this text as-is ahead of the millisecond clock value in each photo file name.
     */
    private String FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS";
    /**
     * Created in onViewCreated and shut down in onDestroy.
     */
    private ExecutorService cameraExecutor;
    /**
     * Folder for captured photos, resolved by getOutputDirectory before any capture can run.
     */
    private File outputDirectory;

    //界面
    private PreviewView mViewFinder;
    private ImageView mCameraCaptureButton;
    private ImageView mCameraSwitch;
    private ImageView mCameraPhotos;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.dhcc_fragment_take_photo, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraExecutor.shutdown();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewFinder = view.findViewById(R.id.view_finder);
        mCameraCaptureButton = view.findViewById(R.id.camera_capture_button);
        mCameraSwitch = view.findViewById(R.id.camera_switch);
        mCameraPhotos = view.findViewById(R.id.camera_photos);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // getActivity can be null once the fragment is detached, so the back tap then
                    // does nothing.
                    getActivity().finish();
                }
            }
        });

        mCameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With each tap, try the other camera
                if (lensFacing == CameraSelector.LENS_FACING_BACK) {
                    lensFacing = CameraSelector.LENS_FACING_FRONT;
                } else {
                    lensFacing = CameraSelector.LENS_FACING_BACK;
                }
                // The new lens only takes effect after a rebind; bindCameraUseCases unbinds the
                // previous use cases first.
                bindCameraUseCases();
            }
        });

        mCameraPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    //选择相册
                    DHCC_ImageSelectUtils.getInstance().openPictureSelector(getContext(), 1, new ArrayList(), new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            List<String> selectMedia = new ArrayList<>();
                            if (result != null && !result.isEmpty()) {
                                for (LocalMedia mediaFile : result) {
                                    selectMedia.add(DHCC_ImageSelectUtils.getInstance().getMediaPath(mediaFile));
                                }
                            }
                            // Only the first selected path is posted, under the key
                            // "EVENT_TB_SELECT_IMG"; a null or empty result posts nothing.
                            if (!selectMedia.isEmpty()) {
                                String url = selectMedia.get(0);
                                EventBus.getDefault().post(new DHCC_EventBusBean("EVENT_TB_SELECT_IMG", url));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, false, 0, 0, false);
                }
            }
        });

        // Set up the capture use case to allow users to take photos
        mCameraCaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture needs a host DHCC_BaseActivity for its permission manager; on any other
                // host the tap is ignored, and the photo is taken only in onGranted.
                if (getActivity() instanceof DHCC_BaseActivity) {
                    ((DHCC_BaseActivity) getActivity()).getPermissionManager().checkCameraPermission(new DHCC_PermissionManager.PermissionResultListener() {
                        @Override
                        public void onGranted() {
                            takePhoto();
                        }
                    });
                }
            }
        });

        outputDirectory = getOutputDirectory(requireContext());

        cameraExecutor = Executors.newSingleThreadExecutor();

        // View.post queues setUpCamera on the UI thread after the viewfinder is attached, so
        // bindCameraUseCases can read its display rotation.
        mViewFinder.post(new Runnable() {
            @Override
            public void run() {
                setUpCamera();
            }
        });
    }

    /**
     * Returns an app-named subfolder of the external cache dir, or the internal files dir if that
     * folder still doesn't exist after mkdirs; the exists check covers both an existing and a
     * newly created folder.
     */
    private File getOutputDirectory(Context context) {
        Context appContext = context.getApplicationContext();
        File cacheDir = context.getExternalCacheDir();
        File file = new File(cacheDir, appContext.getResources().getString(R.string.app_name));
        file.mkdirs();
        return file.exists() ? file : appContext.getFilesDir();
    }

    private void setUpCamera() {
        // The listener below runs on the main executor, so the camera fields and the switch button
        // are touched only on the UI thread.
        ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());

        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // CameraProvider
                    cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                    // The back camera is preferred and the front is chosen only without one; if
                    // neither is found, lensFacing keeps its current value.
                    boolean hasBackCamera = queryBackCamera();

                    // Select lensFacing depending on the available cameras
                    if (hasBackCamera) {
                        lensFacing = CameraSelector.LENS_FACING_BACK;
                    } else if (queryFrontCamera()) {
                        lensFacing = CameraSelector.LENS_FACING_FRONT;
                    }

                    // Enable or disable switching between cameras
                    refreshCameraSwitch();

                    // Build and bind the camera use cases
                    bindCameraUseCases();
                } catch (Exception e) {
                    // Any failure from get or binding is only printed, and the camera is left
                    // unbound.
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * Gives false while the provider is not yet available or when hasCamera throws.
     */
    private boolean queryBackCamera() {
        boolean hasBack = false;
        if (cameraProvider != null) {
            try {
                hasBack = cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasBack;
    }

    private boolean queryFrontCamera() {
        boolean hasFront = false;
        if (cameraProvider != null) {
            try {
                hasFront = cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasFront;
    }

    private void bindCameraUseCases() {
        // The preview and the capture use case both take this display rotation, so saved images
        // match the on-screen orientation at bind time.
        int rotation = mViewFinder.getDisplay().getRotation();

        // Preview
        Preview preview = new Preview.Builder()
                // Set initial target rotation
                .setTargetRotation(rotation)
                .build();

        // Attach the viewfinder's surface provider to preview use case
        preview.setSurfaceProvider(mViewFinder.getSurfaceProvider());

        // ImageCapture
        imageCapture = new ImageCapture.Builder()
                //设置图片捕获模式，MAXIMIZE_QUALITY质量最大化，MINIMIZE_LATENCY 延迟最小化
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                //  Set initial target rotation, we will have to call this again if rotation changes
                // during the lifecycle of this use case
                .setTargetRotation(rotation)
                .build();

        // Limits binding to a camera with the current lensFacing.
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();

        try {
            // Must unbind the use-cases before rebinding them
            cameraProvider.unbindAll();

            // Binding to this fragment's lifecycle starts and stops the camera with it; if binding
            // throws after unbindAll, nothing stays bound.
            cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
        } catch (Exception ce) {
            ce.printStackTrace();
        }

    }

    private void takePhoto() {
        // Nothing to capture with until the camera use cases have been built.
        if (imageCapture == null) {
            return;
        }
        // The name is the FILENAME_FORMAT text plus the millisecond time plus ".jpg", for example
        // "yyyy-MM-dd-HH-mm-ss-SSS" followed by the millis digits and ".jpg".
        String imageName = FILENAME_FORMAT + System.currentTimeMillis() + ".jpg";
        File photoFile = new File(outputDirectory, imageName);
        ImageCapture.Metadata metadata = new ImageCapture.Metadata();
        // Front-lens shots are flagged as horizontally mirrored, matching what the user sees in
        // the preview.
        metadata.setReversedHorizontal(lensFacing == CameraSelector.LENS_FACING_FRONT);

        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build();

        // Callbacks run on the main executor, so the EventBus post happens on the UI thread.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(requireContext()), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onError(@NonNull ImageCaptureException ce) {

            }

            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                // The URI comes from the same photoFile given in the output options, posted under
                // the key "EVENT_TB_SEARCH_TYPE".
                Uri savedUri = Uri.fromFile(photoFile);
                EventBus.getDefault().post(new DHCC_EventBusBean("EVENT_TB_SEARCH_TYPE", savedUri));
            }
        });
    }

    private void refreshCameraSwitch() {
        try {
            // Switching is allowed only when both a back and a front camera exist; any exception
            // disables it.
            mCameraSwitch.setEnabled(queryBackCamera() && queryFrontCamera());
        } catch (Exception e) {
            mCameraSwitch.setEnabled(false);
        }
    }
}
