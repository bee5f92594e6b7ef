/*
 * Shows a single video, in replay or normal mode, together with its anchor and the goods attached
 * to it. initView reads the intent extras, fills the anchor header from the passed video entry,
 * sets up an empty goods list and then sends two independent requests. The video-detail response
 * supplies the stream URL and cover, sizes the player from the source dimensions and starts
 * playback. When goods exist, it also shows the first item as a card and puts the full list in a
 * drawer opened from the card. The anchor request sets the follow state, which the follow button
 * then toggles through follow and unfollow calls, while playback pauses, resumes and is released
 * with the activity lifecycle.
 */
package com.galderel.module.live.live;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.VideoPlayer.DHCC_SampleCoverVideo2;
import com.belrovio.base.DHCC_BasePopWindowManager;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.live.DHCC_LiveAnchorInfoEntity;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity;
import com.belrovio.entity.live.DHCC_LiveVideoDetailsEntity;
import com.belrovio.entity.live.DHCC_VideoListEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.live.DHCC_LiveRoomGoodsListAdapter;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_LiveReportUtils;
import com.belrovio.util.DHCC_LiveShareUtils;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.DHCC_VideoPlayUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_ResizableImageView;
import com.galderel.module.live.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 */
public class DHCC_LiveVideoDetailsActivity extends DHCC_BaseActivity {
    @BindView(R.id.video_player)
    DHCC_SampleCoverVideo2 videoPlayer;
    //主播信息
    @BindView(R.id.anchor_head_photo)
    ImageView anchor_head_photo;
    @BindView(R.id.anchor_head_name)
    TextView anchor_head_name;
    @BindView(R.id.anchor_spectator_number)
    TextView anchor_spectator_number;
    @BindView(R.id.anchor_attention_layout)
    View anchor_attention_layout;
    @BindView(R.id.anchor_attention_layout_tv)
    TextView anchor_attention_layout_tv;
    @BindView(R.id.anchor_attention_layout_icon)
    ImageView anchor_attention_layout_icon;
    //商品信息
    @BindView(R.id.video_goods_layout)
    View video_goods_layout;
    @BindView(R.id.video_goods_pic)
    ImageView video_goods_pic;
    @BindView(R.id.video_goods_title)
    TextView video_goods_title;
    @BindView(R.id.video_goods_price)
    TextView video_goods_price;
    @BindView(R.id.video_open_commodity)
    View video_open_commodity;
    //视频标题
    @BindView(R.id.live_video_title)
    TextView live_video_title;
    //全部商品
    @BindView(R.id.live_room_commodity_layout)
    View commodityLayout;
    @BindView(R.id.live_room_commodity_recyclerView)
    RecyclerView commodityRecyclerView;
    @BindView(R.id.room_goods_title_num)
    TextView room_goods_title_num;
    //直播商品角标
    @BindView(R.id.live_room_commodity_num)
    TextView live_room_commodity_num;
    @BindView(R.id.live_more_bt)
    View live_more_bt;

    /**
     * Intent extra keys: a boolean replay flag that defaults to false, and a serializable video
     * entry that initView reads.
     */
    public static final String EXTRA_IS_PLAY_BACK = "live_is_paly_back";
    public static final String EXTRA_VIDEO_INFO = "live_video_info";

    /**
     * Read from the intent. When the extra is absent the header stays unfilled and anchorId,
     * fileId and videoId remain null.
     */
    public DHCC_VideoListEntity.VideoInfoBean videoInfo;
    /**
     * Starts empty and is handed to the adapter. The detail response later passes its own list
     * through setDataList instead of filling this one.
     */
    public List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> goodsList = new ArrayList<>();
    public DHCC_LiveRoomGoodsListAdapter goodsAdapter;
    //是否回放
    public boolean isPlayBack = false;
    /**
     * 1 for normal mode and 2 for replay. It is set once in initView and passed on to goods detail
     * pages.
     */
    public int sourceType = 1;
    /**
     * vodUrl and coverImageUrl are set from the detail response before startPlayer reads them. If
     * the response has no vod_info, both stay null and startPlayer shows no cover.
     */
    public String vodUrl;
    public String coverImageUrl;
    //当前主播id
    public String anchorId;
    public String anchorName;
    public String fileId;
    public String videoId;
    //展示的商品
    public String goodsId;
    /**
     * First entry of the response's goods list. It stays null while the list is empty, and the
     * card stays hidden in that case.
     */
    public DHCC_LiveGoodsTypeListEntity.GoodsInfoBean goodsInfo;
    /**
     * Written only by updateFollowView, so the flag, label and icon always change together.
     * toggleFollow reads it to choose which request to send.
     */
    public boolean isFollowing = false;

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_live_video_details;
    }

    @Override
    public void initView() {
        setStatusBarMode(4);
        // Replay mode switches sourceType to 2. loadVideoDetail works out the same 2/1 value
        // separately from isPlayBack.
        isPlayBack = getIntent().getBooleanExtra(EXTRA_IS_PLAY_BACK, false);
        if (isPlayBack) {
            sourceType = 2;
        }
        videoInfo = (DHCC_VideoListEntity.VideoInfoBean) getIntent().getSerializableExtra(EXTRA_VIDEO_INFO);
        if (videoInfo != null) {
            anchorId = videoInfo.getUser_id();
            fileId = videoInfo.getFile_id();
            videoId = videoInfo.getVideoId();
            //主播信息
            DHCC_ImageLoader.loadCircleUrl(mContext, anchor_head_photo, videoInfo.getAvatar(), com.belrovio.R.drawable.ic_pic_default);
            anchorName = DHCC_StringUtils.nullToEmpty(videoInfo.getNickname());
            anchor_head_name.setText(anchorName);
            anchor_spectator_number.setText(DHCC_StringUtils.nullToEmpty(videoInfo.getPlay_count() + " " + "观看"));
            // Compares the logged-in user's id with the anchor id. On the anchor's own video the
            // follow control is hidden; on anyone else's it is shown.
            boolean isSelf = TextUtils.equals(DHCC_UserManager.getInstance().getUserInfo().getUser_id(), anchorId);
            if (isSelf) {
                anchor_attention_layout.setVisibility(View.GONE);
            } else {
                anchor_attention_layout.setVisibility(View.VISIBLE);
            }
            //视频标题
            live_video_title.setText(DHCC_StringUtils.nullToEmpty(videoInfo.getName()));
        }

        /**
         * 商品列表
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commodityRecyclerView.setLayoutManager(layoutManager);
        // The adapter is created over the empty goodsList and given the anchor id taken from the
        // video entry above.
        goodsAdapter = new DHCC_LiveRoomGoodsListAdapter(mContext, false, goodsList);
        goodsAdapter.setAnchorId(anchorId);
        commodityRecyclerView.setAdapter(goodsAdapter);
        // Both requests run asynchronously in no fixed order. Each callback touches only its own
        // views, so either one may finish first.
        loadVideoDetail();
        loadAnchorInfo();
    }

    /**
     * Keeps isFollowing, the label and the icon in step. Passing true shows the unfollow label and
     * the followed icon.
     */
    public final void updateFollowView(boolean isFollow) {
        isFollowing = isFollow;
        anchor_attention_layout_tv.setText(isFollow ? "取消关注" : "关注");
        anchor_attention_layout_icon.setImageResource(isFollow ? com.belrovio.R.drawable.dhcc_icon_live_attentioned : com.belrovio.R.drawable.dhcc_icon_live_attention);
    }

    //请求主播的详情，是否关注
    public final void loadAnchorInfo() {
        // On success the returned is_follow flag drives the follow button. A failure changes
        // nothing, so isFollowing stays false.
        DHCC_NetManager.getInstance().getApi().getAnchorInfo(anchorId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveAnchorInfoEntity>(mContext) {
                    @Override
                    public void showErrorToast(int type, String message) {
                        super.showErrorToast(type, message);
                    }

                    @Override
                    public void onReady(DHCC_LiveAnchorInfoEntity entity) {
                        super.onReady(entity);
                        updateFollowView(entity.isIs_follow());
                    }
                });
    }

    //请求视频的详情
    public final void loadVideoDetail() {
        // Type 2 asks for replay details and 1 for normal ones, the same values as sourceType.
        int type = isPlayBack ? 2 : 1;
        DHCC_NetManager.getInstance().getApi().getVideoDetails(fileId, type)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveVideoDetailsEntity>(mContext) {
                    @Override
                    public void showErrorToast(int type, String message) {
                        super.showErrorToast(type, message);
                        // Shows the server message as a short toast after the base error handling.
                        DHCC_ToastUtils.showShortToast(mContext, message);
                    }

                    @Override
                    public void onReady(DHCC_LiveVideoDetailsEntity entity) {
                        super.onReady(entity);
                        //视频资源信息
                        DHCC_LiveVideoDetailsEntity.VodInfoBean vodInfo = entity.getVod_info();
                        if (vodInfo != null) {
                            vodUrl = vodInfo.getUrl();
                            coverImageUrl = vodInfo.getCover_image();
                            //视频标题
                            live_video_title.setText(DHCC_StringUtils.nullToEmpty(vodInfo.getName()));
                        }
                        DHCC_LiveVideoDetailsEntity.OriginalVodInfo originalVodInfo = entity.getOriginal_vod_info();
                        // A missing original_vod_info is replaced with a new default instance, so
                        // the size adaptation still runs using that class's default height and
                        // width.
                        if (originalVodInfo == null) {
                            originalVodInfo = new DHCC_LiveVideoDetailsEntity.OriginalVodInfo();
                        }
                        //按原视频宽高适配画面
                        DHCC_VideoPlayUtils.adaptVideoSize(mContext, originalVodInfo.getHeight(), originalVodInfo.getWidth());
                        //开始播放视频
                        startPlayer();
                        //标记是否展示商品
                        final List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> goods_list = entity.getGoods_list();
                        // For a non-empty list, the first item fills the card and its id becomes
                        // goodsId. The whole list goes to the drawer adapter, with its count in
                        // the title and the badge, so 3 items give "全部商品（3）" and "3".
                        if (goods_list != null && goods_list.size() > 0) {
                            //展示商品信息
                            video_goods_layout.setVisibility(View.VISIBLE);
                            goodsInfo = goods_list.get(0);
                            DHCC_ImageLoader.loadUrlWithSize(mContext,video_goods_pic, goodsInfo.getImage(), com.belrovio.R.drawable.ic_pic_default);
                            video_goods_title.setText(DHCC_StringUtils.nullToEmpty(goodsInfo.getSubject()));
                            video_goods_price.setText(DHCC_String2SpannableStringUtil.formatPrice(goodsInfo.getSalePrice()));
                            goodsId = goodsInfo.getId();
                            //商品列表
                            goodsAdapter.setDataList(goods_list);
                            room_goods_title_num.setText(String.format("全部商品（%s）", goods_list.size()));
                            live_room_commodity_num.setText(goods_list.size() + "");
                            // The listener keeps this response's list. With more than one item it
                            // opens the drawer; with exactly one it goes straight to that item's
                            // detail page.
                            video_open_commodity.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int goodsListSize = goods_list.size();
                                    if (goodsListSize > 1) {//多件商品
                                        commodityLayout.setVisibility(View.VISIBLE);
                                    } else {//单件商品
                                        DHCC_CbPageManager.startLiveGoodsDetail(mContext, anchorId, goodsId, sourceType, goodsInfo.getLive_goods_type(), goodsInfo);
                                    }
                                }
                            });
                        } else {
                            // A null or empty goods list hides the card, and goodsId and goodsInfo
                            // keep whatever values they held before.
                            video_goods_layout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    //播放视频
    public final void startPlayer() {
        // When there is a cover, it is wrapped in a centred LinearLayout and used as the player's
        // thumbnail. Without one the player keeps its own thumb.
        if (!TextUtils.isEmpty(coverImageUrl)) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setGravity(Gravity.CENTER);
            DHCC_ResizableImageView imageView = new DHCC_ResizableImageView(this);
            linearLayout.addView(imageView);
            DHCC_ImageLoader.loadUrl(mContext,imageView, coverImageUrl);
            videoPlayer.setThumbImageView(linearLayout);
        }
        // In GSYVideoPlayer's setUp, true turns on caching while playing, and the title is left
        // empty.
        videoPlayer.setUp(vodUrl, true, "");
        videoPlayer.setAutoFullWithSize(false);
        // Keeps the player from releasing itself when audio focus is lost.
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // If the goods drawer is open, Back closes it and consumes the press; only the next press
        // leaves the screen.
        if (commodityLayout.getVisibility() == View.VISIBLE) {
            commodityLayout.setVisibility(View.GONE);
            return;
        }
        if (videoPlayer != null) {
            // Clears the player callbacks before the activity finishes, so none of them fire into
            // a closing screen.
            videoPlayer.setVideoAllCallBack(null);
        }
        super.onBackPressed();
    }

    /**
     * All loading starts from initView, so this hook has nothing to do.
     */
    @Override
    public void initData() {

    }

    @OnClick({R.id.live_room_commodity_layout, R.id.live_more_bt, R.id.anchor_attention_layout, R.id.video_goods_layout, R.id.goto_anchor_page, R.id.live_room_close, R.id.live_room_share})
    public void onViewClicked(View view) {
        int i = view.getId();
        // Ids come from both com.belrovio.R and the module R. Each one must match an id in the
        // @OnClick list above.
        if (i == com.belrovio.R.id.live_more_bt) {//更多
            DHCC_BasePopWindowManager.getInstance(mContext)
                    .showChatPop(live_more_bt, new DHCC_BasePopWindowManager.ChatPopOnClickListener() {
                        @Override
                        public void onReportClick() {
                            DHCC_LiveReportUtils.report(mContext, false, videoId, anchorId);
                        }
                    });
        } else if (i == R.id.live_room_share) {//分享
            // The share type is 2 for replay and 3 otherwise, unlike the 2/1 pair used for the
            // detail request.
            int type = isPlayBack ? 2 : 3;
            DHCC_LiveShareUtils.share(mContext, type, "", fileId, this);
        } else if (i == com.belrovio.R.id.anchor_attention_layout) {//主播关注
            toggleFollow();
        } else if (i == com.belrovio.R.id.goto_anchor_page) {//主播主页
            DHCC_CbPageManager.startAnchorHomePage(anchorId, anchorName);
        } else if (i == com.belrovio.R.id.live_room_close) {//关闭
            finish();
        } else if (i == com.belrovio.R.id.live_room_commodity_layout) {//关闭商品列表
            commodityLayout.setVisibility(View.GONE);
        } else if (i == R.id.video_goods_layout) {//进入商详
            // Opens the detail page for the item shown on the card, using the sourceType chosen in
            // initView.
            DHCC_CbPageManager.startLiveGoodsDetail(mContext, anchorId, goodsId, sourceType, goodsInfo.getLive_goods_type(), goodsInfo);
        }
    }

    /**
     * Chooses the request from the current flag: an unfollow when already following, a follow
     * otherwise. Each request shows a progress dialog, which is dismissed on both success and
     * error.
     */
    public final void toggleFollow() {
        if (isFollowing) {
            cancelFollow();
            return;
        }
        showProgressDialog();
        DHCC_NetManager.getInstance().getApi().followAnchor(anchorId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
                    @Override
                    public void showErrorToast(int type, String message) {
                        super.showErrorToast(type, message);
                        dismissProgressDialog();
                        DHCC_ToastUtils.showShortToast(mContext, message);
                    }

                    @Override
                    public void onReady(DHCC_BaseEntity entity) {
                        super.onReady(entity);
                        dismissProgressDialog();
                        DHCC_ToastUtils.showShortToast(mContext, "已关注");
                        // The view flips only after the server confirms. A failure leaves the flag
                        // and the button unchanged.
                        updateFollowView(true);
                    }
                });
    }

    public final void cancelFollow() {
        showProgressDialog();
        DHCC_NetManager.getInstance().getApi().cancelFollowAnchor(anchorId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
                    @Override
                    public void showErrorToast(int type, String message) {
                        super.showErrorToast(type, message);
                        // Unlike the follow path, this error path shows no extra toast beyond the
                        // base handling.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onReady(DHCC_BaseEntity entity) {
                        super.onReady(entity);
                        dismissProgressDialog();
                        DHCC_ToastUtils.showShortToast(mContext, "已取消关注");
                        updateFollowView(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared GSY player if it is still playing, then releases every video it holds.
        if (GSYVideoManager.instance().isPlaying()) {
            GSYVideoManager.instance().stop();
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses both the view and the shared manager, while onResume resumes only the view.
        videoPlayer.onVideoPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }
}
