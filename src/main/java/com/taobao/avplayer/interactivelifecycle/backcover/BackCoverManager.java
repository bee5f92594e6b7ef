/*
 * Manages the back-cover overlay shown over the player after playback, inside one FrameLayout that
 * starts hidden and that the host attaches via getContainer. Lifecycle changes arrive in
 * onLifecycleChanged, and screen changes arrive through the video event listener registered in the
 * constructor. Data is requested through DWBackCoverModelImpl, with this manager passed as the
 * DWDataCallback whose onDataLoaded and onRequestError take the result. Loaded data becomes three
 * DWBackCoverComponent views, one per screen type, stacked in the container. When the context has
 * a cid, a single DWBackCoverClient is used instead. The hasBackCoverView, requestSent and
 * backCoverBean fields carry state between lifecycle events, so a request is not sent again unless
 * an error resets the flag.
 */
package com.taobao.avplayer.interactivelifecycle.backcover;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWLifecycleListener;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.common.DWDataCallback;
import com.taobao.avplayer.common.DWVideoEventListener;
import com.taobao.avplayer.component.client.DWBackCoverComponent;
import com.taobao.avplayer.component.client.DWBackCoverClient;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverModel;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverModelImpl;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

public class BackCoverManager implements DWLifecycleListener, DWVideoEventListener,DWDataCallback,IWXRenderListener {
  private static final String logTag = "DWBackCoverManager";
  private DWContext context;
  private DWBackCoverModel model;
  private boolean hasBackCoverView;
  private boolean requestSent = false;
  private DWBackCoverComponent normalComponent;
  private DWBackCoverComponent portraitComponent;
  private DWBackCoverComponent landscapeComponent;
  private WXSDKInstance wxInstance;
  private View wxView;
  private boolean wxRendered;
  public static final int RECOMMEND_PAGE_SIZE = 6;
  private DWBackCoverBean backCoverBean;
  private FrameLayout container;
  private DWBackCoverClient backCoverView;


  /**
   * Requires context.getVideo() to be non-null, since the manager registers itself there. The
   * container is created hidden and only becomes visible in onLifecycleChanged.
   */
  public BackCoverManager(DWContext context) {

    this.context = context;
    model = new DWBackCoverModelImpl();
    // 监听视频播放的完成状态，拉去后贴的数据
    this.context.getVideo().registerVideoEventListener(this);
    createContainer();
  }

  private void createContainer() {
    container = new FrameLayout(context.getActivity());
    container.setVisibility(View.GONE);
  }

  /**
   * Hides each component that exists, plus the cid back-cover client. Callers set the container's
   * visibility separately.
   */
  private void hideComponents() {
    if (null != normalComponent) {
      normalComponent.hideComponentView();
    }

    if (null != landscapeComponent) {
      landscapeComponent.hideComponentView();
    }

    if (null != portraitComponent) {
      portraitComponent.hideComponentView();
    }
    if (null != backCoverView) {
      backCoverView.hide();
    }
  }

  /**
   * Re-shows only components that already exist, passing each the current screen type; nothing is
   * created here.
   */
  private void showComponents() {
    if (null == context) {
      return;
    }
    if (null != landscapeComponent) {
      landscapeComponent.showComponentView(context.screenType());
    }
    if (null != normalComponent) {
      normalComponent.showComponentView(context.screenType());
    }
    if (null != portraitComponent) {
      portraitComponent.showComponentView(context.screenType());
    }
    if (null != backCoverView) {
      backCoverView.show(context.screenType());
    }
  }

  /**
   * True when the context carries a non-empty mCid. This selects the DWBackCoverClient path over
   * the three-component path, both here and in onVideoScreenChanged.
   */
  private boolean hasCid() {
    return !TextUtils.isEmpty(context.mCid);
  }

  @Override
  public void onLifecycleChanged(DWLifecycleType type) {
    if (type == DWLifecycleType.AFTER) {
      // 视频处于这些状态时不展示后贴
      if (context != null
          && context.getVideo() != null
          && (context.getVideo().getVideoState() == 3 || context.getVideo().getVideoState() == 0 || (context.getVideo().getVideoState() == 1))) {
        container.setVisibility(View.GONE);
        hideComponents();
        return;
      }
    } else {
      container.setVisibility(View.GONE);
      hideComponents();
      return;
    }

    // In the taowa scene with a non-empty Weex back-cover URL, the container is made visible but
    // nothing is added here; its content comes from onViewCreated.
    if(null!=context&&"taowa".equals(context.mScene)){//淘娃娃的逻辑
      if(context!=null&&context.getShowWXBackCoverOrNot()){
        String backCoverWXUrl = context.getBackCoverWXUrl();
        if (!TextUtils.isEmpty(backCoverWXUrl)) {
          container.setVisibility(View.VISIBLE);
          return;
        }
      }
    }

    //判断是否需要展示后贴
    if (context != null && !context.isNeedBackCover()) {
      return;
    }
    // From this point the container is visible, even when the branches below only reuse existing
    // views.
    container.setVisibility(View.VISIBLE);
    // With a cid, the first AFTER event builds the client in showBackCover, which sets
    // hasBackCoverView. Later events reuse it, and replace the container's children with
    // context.getBackCover()'s view when that view exists.
    if (hasCid()) {
      if (this.hasBackCoverView) {
        showComponents();
        if(context.getBackCover()!=null && context.getBackCover().getView() != null){
          container.removeAllViews();
          container.addView(context.getBackCover().getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }else if(this.hasBackCoverView){//若有背贴界面,显示出界面
          showComponents();
        }else{//若没有背贴界面,则显示背贴界面
          showBackCover();
        }
      } else {
        showBackCover();
      }
      return;
    }
    // backCoverBean is only assigned in onDataLoaded, which also sets hasBackCoverView. This
    // replay path therefore runs only after onRequestError has cleared the flag following a load.
    if (backCoverBean != null && !hasBackCoverView) {// 只有本地赋值了才能使用
      onDataLoaded(backCoverBean);

    } else {
      showComponents();
      if (context.getBackCover() != null && context.getBackCover().getView() != null) {
        container.removeAllViews();
        container.addView(context.getBackCover().getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      } else {
        // 考虑初始化的时候已经请求过一次数据，但是没有成功，再此在请求一次,数据重置处理
        if (context.getBackCover() != null && context.getBackCover().getBackCoverBean() != null && context.getBackCover().getBackCoverBean().isDataComplete()) {
          if (!hasBackCoverView) {
            onDataLoaded(context.getBackCover().getBackCoverBean());
          }
        } else {
          // requestSent stays true while a request is pending and after it succeeds, so no second
          // request goes out. onRequestError clears it, so the next AFTER event retries.
          if (!requestSent) {
            requestSent = true;
            Map<String, String> filter = new HashMap<String, String>();
            // When the back cover holds an incomplete bean, includeRecommendVideo is 2; when there
            // is no bean or back cover, it is 1. Favorite items and a page size of
            // RECOMMEND_PAGE_SIZE (6) are requested in both cases.
            if (context.getBackCover() != null && context.getBackCover().getBackCoverBean() != null && !context.getBackCover().getBackCoverBean().isDataComplete()) {
              filter.put("includeRecommendVideo", "2");
              filter.put("includeFavorItem", "1");
            } else {
              filter.put("includeRecommendVideo", "1");
              filter.put("includeFavorItem", "1");
            }
            filter.put("recommendVideoPageSize", String.valueOf(RECOMMEND_PAGE_SIZE));
            requestBackCoverData(filter);

          } else {
            showComponents();
          }
        }
      }
    }
  }

  /**
   * Marks the back cover as present, then adds a new DWBackCoverClient view that fills the
   * container and shows it for the current screen type.
   */
  public void showBackCover() {
    hasBackCoverView = true;
    backCoverView = new DWBackCoverClient(context,context.screenType());
    backCoverView.init();
    FrameLayout.LayoutParams backCoverParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    container.addView(backCoverView.getView(), backCoverParams);
    backCoverView.show(context.screenType());
  }

  /**
   * Destroys the three components and the Weex instance, then detaches the Weex view from its
   * parent. A Throwable thrown during removal is caught and ignored, and wxView keeps its value in
   * that case.
   */
  public void release() {

    if (landscapeComponent != null)
      landscapeComponent.destory();

    if (normalComponent != null)
      normalComponent.destory();

    if (portraitComponent != null)
      portraitComponent.destory();
    if (wxInstance != null) {
      wxInstance.destroy();
    }
    if (wxView != null && wxView.getParent() != null) {
      try {
        ((ViewGroup) (wxView.getParent())).removeView(wxView);
        wxView = null;
      } catch (Throwable e) {
        e.toString();
      }
    }

  }

  @Override
  public void onVideoPrepared(Object mp) {

  }

  @Override
  public void onVideoStart() {

  }

  @Override
  public void onVideoPlay() {

  }

  @Override
  public void onVideoPause(boolean isUserPause) {

  }

  @Override
  public void onVideoComplete() {

  }

  @Override
  public void onVideoClose() {

  }

  @Override
  public void onVideoScreenChanged(DWVideoScreenType videoScreenType) {
    if (hasCid()) {
      if (backCoverView != null && backCoverView.isShowing()) {
        backCoverView.show(videoScreenType);
      }
      return;
    }
    if (landscapeComponent != null && portraitComponent != null) {
      if (normalComponent == null) {
        return;
      }
      if (normalComponent.isShowing() || portraitComponent.isShowing() || landscapeComponent.isShowing()) {
        landscapeComponent.showComponentView(videoScreenType);
        normalComponent.showComponentView(videoScreenType);
        portraitComponent.showComponentView(videoScreenType);
      }
    }
  }

  @Override
  public void onVideoProgressChanged(int percentTime, int totalDuration, int bufferPercentage) {

  }

  @Override
  public void onVideoInfo(Object mp, long what, long extra, long buffer, Object bc) {

  }

  @Override
  public void onVideoError(Object mp, int what, int extra) {

  }

  @Override
  public void onVideoSeekTo(int msec) {

  }

  @Override
  public void onViewCreated(WXSDKInstance instance, View view) {
    if (container == null) {
      return;
    }
    wxView = view;
    container.addView(wxView);
    wxRendered = true;
  }

  @Override
  public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

  }

  @Override
  public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

  }

  @Override
  public void onException(WXSDKInstance instance, String errCode, String msg) {
  }

  /**
   * The host must attach this view for any back cover to appear; this class manages its
   * visibility.
   */
  public View getContainer() {
    return container;
  }

  @Override
  public void onRequestError(int errorCode, DWResponse response) {
    hasBackCoverView = false;
    requestSent = false;
    container.setVisibility(View.GONE);
  }
  @Override
  public void onDataLoaded(Object data) {
    if (data == null || !(data instanceof DWBackCoverBean)) {
      return;
    }
    hasBackCoverView = true;
    if (context.getBackCover() != null && context.getBackCover().getBackCoverBean() != null && context.getBackCover().getBackCoverBean().isDataComplete()) {
      backCoverBean = (DWBackCoverBean) data;
    } else if (context.getBackCover() != null && context.getBackCover().getBackCoverBean() != null && !context.getBackCover().getBackCoverBean().isDataComplete()) {
      DWBackCoverBean tmp = context.getBackCover().getBackCoverBean();
      tmp.setData(((DWBackCoverBean) data).getData());
      backCoverBean = tmp;
    } else {
      backCoverBean = (DWBackCoverBean) data;
    }
    normalComponent = new DWBackCoverComponent(context, backCoverBean, DWVideoScreenType.NORMAL);
    portraitComponent = new DWBackCoverComponent(context, backCoverBean, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
    landscapeComponent = new DWBackCoverComponent(context, backCoverBean, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);

    normalComponent.renderView();
    portraitComponent.renderView();
    landscapeComponent.renderView();

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    container.addView(normalComponent.getView(), params);
    container.addView(portraitComponent.getView(), params);
    container.addView(landscapeComponent.getView(), params);
    normalComponent.showComponentView(context.screenType());
    portraitComponent.showComponentView(context.screenType());
    landscapeComponent.showComponentView(context.screenType());
  }

  /**
   * Passes this manager to the model as the callback for the request.
   */
  private void requestBackCoverData( Map<String, String> filter) {
    model.requestData(context, filter, this);
  }
}
