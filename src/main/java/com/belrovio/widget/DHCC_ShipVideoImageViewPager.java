/*
 * Builds a swipeable gallery from an inflated layout: an optional video page comes first, then one
 * ImageView page per image url, with a single "current/total" text counter in the indicator
 * container. Callers set showFirstPic and the listener first, then call setImageResources. That
 * call records urlStyle, firstPicUrl and the video info, rewrites or drops the first url, rebuilds
 * pageViews through addImages and installs a new ImageCycleAdapter. The adapter serves views from
 * pageViews, so its count (urls, plus one when a video is present) has to match that list's size.
 * GuidePageChangeListener updates the counter, hides it on the video page, pauses the video when
 * the user leaves it and reports each page change to the VideoImageViewPagerListener.
 */
package com.belrovio.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.belrovio.DHCC_MStandardGSYVideoPlayer;
import com.belrovio.R;
import com.belrovio.entity.DHCC_VideoInfoBean;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_StringUtils;
import com.me.iwf.photopicker.PhotoPreview;

import java.util.ArrayList;

public class DHCC_ShipVideoImageViewPager extends LinearLayout {

    /**
     * Set in init. addImages, setImageResources and loadImage do nothing while it is null, and
     * image clicks cast it to Activity, so a non-Activity context makes a tap throw
     * ClassCastException.
     */
    private Context context;

    private ViewPager viewPager = null;
    /**
     * 当前滑动到第几张图片
     */
    private int currentPosition = 0;
    /**
     * 小圆点容器
     */
    private ViewGroup indicatorContainer;
    /**
     * 存放图片的集合
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Read by indicatorVisibility on every call, so a change takes effect at the next page
     * selection or setImageResources.
     */
    public boolean indicatorEnabled = true;

    /**
     * 图片URL风格
     */
    private int urlStyle;
    /**
     * 放大图的缩略图
     */
    private String firstPicUrl;

    private ImageCycleAdapter adapter;

    /**
     * Pages in pager order, rebuilt by addImages; when hasVideo is true, index 0 is the video
     * player and image i sits at index i+1.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    DHCC_VideoInfoBean videoInfoBean;
    /**
     * Null until addImages runs with a video, and replaced on each rebuild; onVideoStop checks it
     * for null.
     */
    public DHCC_MStandardGSYVideoPlayer videoPlayer ;
    //指示点的样式
    int sivp_style ;

    //是否显示第一张图片
    private boolean showFirstPic ;

    /**
     * In pixels; the default is dip2px(30).
     */
    int pointMarginBottom;
    /**
     * 触发ViewPager滑动到具体某张视频或图片的监听
     */
    VideoImageViewPagerListener videoImageViewPagerListener;

    public DHCC_ShipVideoImageViewPager(Context context) {
        super(context);
        init(context,null);
    }

    public DHCC_ShipVideoImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }
    /**
     * Multiplies by screen density and adds 0.5 so the int cast rounds to nearest, e.g. 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28px. Needs the context field, which init sets before its
     * first call here.
     */
    public  int dip2px( float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void init(Context context, AttributeSet attributeSet) {
        this.context = context;
        // Inflates into this view, so the layout must contain adv_pager and viewGroup, which are
        // looked up next.
        LayoutInflater.from(context).inflate(R.layout.dhcc_view_common_ads_cycle, this);
        viewPager = (ViewPager) findViewById(R.id.adv_pager);
        viewPager.addOnPageChangeListener(new GuidePageChangeListener());
        indicatorContainer = (ViewGroup) findViewById(R.id.viewGroup);

        // The one-argument constructor passes a null attribute set, which yields the defaults:
        // style 0 and a 30dp margin.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.ShipImageViewPager);
        //指示点距离底部的高度
        pointMarginBottom = (int) a.getDimension(R.styleable.ShipImageViewPager_pointMarginBottom,dip2px(30));
        sivp_style = a.getInt(R.styleable.ShipImageViewPager_sivp_style,0);
        if (sivp_style==0){//指示点距离底部pointMarginBottom个单位
            // These params assume the indicator's parent in the inflated layout is a
            // RelativeLayout.
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            linearParams.setMargins(0,0,0,pointMarginBottom);
            indicatorContainer.setLayoutParams(linearParams);

        }else  if (sivp_style==1){//指示点居右，距离底部pointMarginBottom个单位，距离右边2*pointMarginBottom个单位
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Right and left margins are twice the bottom margin; at density 2 with the default,
            // that is 60px from the bottom and 120px from the right.
            linearParams.setMargins(2*pointMarginBottom,pointMarginBottom,2*pointMarginBottom,pointMarginBottom);
            indicatorContainer.setLayoutParams(linearParams);

        }else {
            indicatorContainer.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds pageViews from scratch. The guard checks the field, not the parameter, so nothing
     * is built before init has run.
     */
    private void addImages(Context context, ArrayList<String> urls, DHCC_VideoInfoBean videoInfo) {
        if(this.context!=null) {
            pageViews.clear();
            if (hasVideo()){//有视频展示
                videoPlayer = new DHCC_MStandardGSYVideoPlayer(context);

                ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
                videoPlayer.setLayoutParams(layoutParams);

                final String video = DHCC_StringUtils.nullToEmpty(videoInfo.getVideoUrl());
                videoPlayer.setUp(video,true,"视频");

                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The cover goes through resolveImageUrl, so with firstPicUrl set and urlStyle 1
                // or 2 it shows firstPicUrl instead of the video's own image.
                loadImage(videoInfo.getImgUrl(),imageView);

                videoPlayer.setThumbImageView(imageView);
                videoPlayer.setIsTouchWiget(false);

                // A tap reports the same null-safe url that was passed to setUp.
                videoPlayer.setVideoDown(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoImageViewPagerListener !=null){
                            videoImageViewPagerListener.onVideoClick(video);
                        }
                    }
                });

                pageViews.add(videoPlayer);
            }
            if(urls!=null) {
                for (int i = 0; i < urls.size(); i++) {
                    // Captured for the click handler. It is the image's index in urls; with a
                    // video, the pager position is this index plus one.
                    final int index = i;

                    ImageView imageView = new ImageView(this.context);
                    ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
                    imageView.setLayoutParams(layoutParams);
                    // Only the first image gets resolveImageUrl and the firstPicUrl thumbnail; the
                    // rest load their url directly.
                    if (i == 0) {
                        loadImage(urls.get(i),imageView);

                    } else {
                        DHCC_ImageLoader.loadUrl(this.context,imageView,urls.get(i));
                    }

                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {//点击图片进行放大预览
                            if (urls.size() <= 0) {
                                return;
                            } else {
                                // urls is the imageUrls list, so this overwrites its first entry
                                // with the resolved url before the whole list and the tapped index
                                // go to PhotoPreview.
                                String showPhotoUrl = resolveImageUrl(urls.get(0));
                                urls.set(0, showPhotoUrl);
                                PhotoPreview.a()
                                        .d(urls)
                                        .b(index)
                                        .e(false)
                                        .c(true)
                                        .f((Activity) DHCC_ShipVideoImageViewPager.this.context);
                            }
                        }
                    });

                    pageViews.add(imageView);

                }
            }
        }
    }

    /**
     * Returns url unchanged unless firstPicUrl is non-empty and urlStyle is 1 or 2. In that case
     * it returns firstPicUrl, cut at its last "_" if it contains "_310x310", e.g. "pic_a_310x310"
     * becomes "pic_a".
     */
    private String resolveImageUrl(String url) {
        String showPhotoUrl = url;

        if (!TextUtils.isEmpty(firstPicUrl) && ((urlStyle == 1) || (urlStyle == 2))) {
            boolean hasTag = this.firstPicUrl.contains("_310x310");
            String str = this.firstPicUrl;
            if (hasTag) {
                str = this.firstPicUrl.substring(0, this.firstPicUrl.lastIndexOf("_"));
            }
            showPhotoUrl = str;
        }

        return showPhotoUrl;
    }

    public  DHCC_MStandardGSYVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     *
     * @param urls 图集url列表
     * @param firstPicUrl 放大图的缩略图
     * @param urlStyle 缩略图风格
     */
    public void setImageResources(ArrayList<String> urls, String firstPicUrl, int urlStyle, DHCC_VideoInfoBean videoInfo) {
        // Ignored entirely until init has set context.
        if(context!=null){
            this.urlStyle = urlStyle;
            // An empty value keeps the previous firstPicUrl, so once set it carries over to later
            // calls.
            if (!TextUtils.isEmpty(firstPicUrl)) {
                this.firstPicUrl = firstPicUrl;
            }

            videoInfoBean = videoInfo;

            // Null or empty urls leave the current pages, adapter and counter untouched.
            if (urls!=null&&urls.size()>0){
                // Changes the caller's list. For example, ["t","a","b"] with showFirstPic false
                // becomes ["a","b"] and the counter reads "1/2"; with it true, "t" is replaced by
                // the resolved url.
                if ((urls.size() > 1) && !TextUtils.isEmpty(this.firstPicUrl)) {
                    String showPhotoUrl = resolveImageUrl(this.firstPicUrl);
                    if (showFirstPic) {
                        urls.set(0, showPhotoUrl);

                    } else {
                        urls.remove(0);
                    }
                }

                this.imageUrls.clear();
                this.imageUrls.addAll(urls);

                // The container holds exactly one TextView, which the code reads back with
                // getChildAt(0).
                indicatorContainer.removeAllViews();

                TextView tv = new TextView(context);
                tv.setBackground(getResources().getDrawable(R.drawable.dhcc_round_tran_50));//设置背景
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(12);
                tv.setPadding(dip2px(10),2,dip2px(10),2);
                tv.setGravity(Gravity.CENTER);
                indicatorContainer.addView(tv);
                // The counter shows only when there is more than one image and indicatorVisibility
                // allows it.
                if (imageUrls.size() > 1&&indicatorVisibility() == VISIBLE) {
                    indicatorContainer.setVisibility(VISIBLE);
                } else {
                    indicatorContainer.setVisibility(GONE);
                }

                // Must run before setAdapter, because instantiateItem reads pageViews.
                addImages(context,imageUrls,videoInfo);

                adapter = new ImageCycleAdapter(imageUrls, videoInfo);
                viewPager.setAdapter(adapter);

                //若有视频，多缓存一页
                if (hasVideo()){
                    // Sets the offscreen limit to the page count, so every prebuilt page stays in
                    // the pager's retained range instead of being removed and re-added.
                    viewPager.setOffscreenPageLimit(imageUrls.size()+1);
                }else{
                    viewPager.setOffscreenPageLimit(imageUrls.size());
                }

                currentPosition = 0;
                //设置指示器文本
                TextView indicator = (TextView) indicatorContainer.getChildAt(0);
                indicator.setText("1" + "/" + imageUrls.size());

                // The pager starts at item 0, which is the video page when there is one, so the
                // listener gets onVideoPageSelected and the counter is hidden.
                if (hasVideo()){
                    if (videoImageViewPagerListener !=null){
                        videoImageViewPagerListener.onVideoPageSelected();
                    }
                    indicatorContainer.setVisibility(GONE);
                }
            }

        }


    }
    private boolean hasVideo() {
        // A null bean counts as no video; otherwise only the exact string "1" counts.
        if (videoInfoBean==null){
            return false;
        }else {
            return TextUtils.equals(videoInfoBean.getIsVideo(), "1");
        }
    }

    private int indicatorVisibility() {
        return (indicatorEnabled && (sivp_style == 0 || sivp_style == 1)) ? VISIBLE : GONE;
    }


    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * With a video, position p > 0 is image p, e.g. video plus 3 images on page 2 shows "2/
         * 3". Without a video, the counter shows position + 1. Leaving the video page pauses
         * playback.
         */
        public void onPageSelected(int position) {
            if(imageUrls==null || imageUrls.size()==0)
                return ;

            if (hasVideo()){
                if (position>0){
                    if (videoImageViewPagerListener !=null){
                        videoImageViewPagerListener.onImagePageSelected();
                    }
                    // Pauses the video rather than releasing it, so returning to page 0 can
                    // resume.
                    onVideoStop();
                    indicatorContainer.setVisibility(indicatorVisibility());
                    ((TextView)indicatorContainer.getChildAt(0)).setText(position + "/ "+imageUrls.size());
                }else{
                    if (videoImageViewPagerListener !=null){
                        videoImageViewPagerListener.onVideoPageSelected();
                    }
                    indicatorContainer.setVisibility(GONE);
                }
            }else {
                indicatorContainer.setVisibility(indicatorVisibility());
                ((TextView)indicatorContainer.getChildAt(0)).setText((position + 1)   + "/ "+imageUrls.size());
            }
        }

    }

    public void onVideoStop() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    private void loadImage(String imgUrl,ImageView imageView) {
        // Skips loading for a destroyed Activity.
        if (context == null || ((context instanceof Activity) && ((Activity) context).isDestroyed()))
            return;

        String showImageUrl = resolveImageUrl(imgUrl);
        // With firstPicUrl set, that image loads as a thumbnail request that shows until the main
        // url finishes loading.
        if (TextUtils.isEmpty(firstPicUrl)) {
            DHCC_ImageLoader.requestManager(context).load(showImageUrl).into(imageView);
        } else {

            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(firstPicUrl);
            DHCC_ImageLoader.requestManager(this.context)
                    .load(showImageUrl)
                    .thumbnail(builder)
                    .into(imageView);
        }
    }

    /**
     * Counts pages from its own copy of the urls, but builds them from pageViews. Both lists come
     * from the same call, so their sizes line up.
     */
    class ImageCycleAdapter extends PagerAdapter {
        public ArrayList<String> urls = new ArrayList<>();
        DHCC_VideoInfoBean videoInfo;

        public ImageCycleAdapter(ArrayList<String> imageLink, DHCC_VideoInfoBean videoInfo) {
            this.videoInfo = videoInfo;

            if(imageLink!=null && imageLink.size()>0){
                urls.clear();
                urls.addAll(imageLink);
            }

        }
        private boolean isVideo() {
            if (videoInfo==null){
                return false;
            }else {
                return TextUtils.equals(videoInfo.getIsVideo(), "1");
            }
        }

        public int getCount() {
            // A null or empty list gives 0, or 1 when there is a video.
            int countLen = (urls!=null && urls.size()>0) ? urls.size() : 0;
            return isVideo() ? countLen+1 : countLen;
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which matches the identity check in
            // isViewFromObject.
            View view= pageViews.get(position);
            container.addView(view);

            return view;
        }
    }
    /**
     * 触发ViewPager滑动到具体某张视频或图片的监听
     */
    public interface VideoImageViewPagerListener{
        void onImagePageSelected();
        void onVideoPageSelected();

        void onPageItemClick(int pos, View view);

        void onVideoClick(String video);
    }

    public void setVideoImageViewPagerListener(VideoImageViewPagerListener videoImageViewPagerListener) {
        this.videoImageViewPagerListener = videoImageViewPagerListener;
    }

    //有视频时切换到视频页
    public void toVideo(){
        if (hasVideo()){
            // Page 0 is the video page only when hasVideo is true, which is why this does nothing
            // otherwise.
            viewPager.setCurrentItem(0);
        }

    }
    //切换到第一张图片
    public void toPic(){
        if (hasVideo()) {
            // Page 1 is the first image when a video page comes first.
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 是否显示第一张图片
     */
    public void setShowFirstPic(boolean b) {
        // Read only inside setImageResources, so it must be set before that call to take effect.
        this.showFirstPic = b;
    }
}
