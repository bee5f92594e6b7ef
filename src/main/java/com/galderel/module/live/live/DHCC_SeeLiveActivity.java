/*
 * Runs the viewer side of a live room: it plays the anchor's RTMP stream, shows the room chat, the
 * goods list and the follow button, and tracks the audience count. initView starts the chain.
 * initPlayer fetches the room info, which gives the play URL and group id. It then starts
 * playback, and loadRoomInfo fetches the IM credentials for loginIm, which joins the group and
 * installs the IM listener. Group events then update the shared fields (groupId, robotNumber,
 * baseViewerCount, explainGoods, shouldRefreshList). They also redraw the related views. Leaving
 * the room goes through quitLiveRoom or exitRoom, and onDestroy removes the listener and stops the
 * player.
 */
package com.galderel.module.live.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.R;
import com.belrovio.base.DHCC_BaseImManager;
import com.belrovio.base.DHCC_BasePopWindowManager;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveAnchorInfoEntity;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.entity.live.DHCC_LiveListEntity;
import com.belrovio.entity.live.DHCC_LiveRobotListEntity;
import com.belrovio.entity.live.DHCC_LiveRoomInfoEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.live.DHCC_LiveRoomGoodsListAdapter;
import com.belrovio.live.DHCC_LiveRoomMsgAdapter;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.util.DHCC_LiveReportUtils;
import com.belrovio.util.DHCC_LiveShareUtils;
import com.belrovio.util.DHCC_LoginCheckUtil;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_JoinRommCustomView;
import com.google.gson.Gson;
import com.galderel.module.live.DHCC_ImManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看直播
 */
public class DHCC_SeeLiveActivity extends DHCC_BaseActivity {

    /**
     * Intent key read in initView; its value is sent to the room-info, goods and robot requests
     * and to share and report.
     */
    public static final String EXTRA_ROOM_ID = "live_room_id";//直播间id

    public static final String EXTRA_ROOM_INFO = "live_room_info";//直播间信息
    /**
     * Cap used by appendImMessage when trimming imMsgList before each new message is added.
     */
    public static final int MAX_IM_MSG_COUNT = 50;//聊天内容最多显示数量

    @BindView(5509)
    TXCloudVideoView mView;
    @BindView(5119)
    RecyclerView im_msg_recyclerView;
    @BindView(5230)
    RecyclerView commodityRecyclerView;
    @BindView(4618)
    ImageView anchor_head_photo;
    @BindView(4617)
    TextView anchor_head_name;
    @BindView(4619)
    TextView anchor_spectator_number;
    @BindView(4614)
    View anchor_attention_layout;
    @BindView(5225)
    View live_more_bt;
    @BindView(5541)
    TextView room_goods_title_num;
    @BindView(5260)
    View live_room_loading;
    @BindView(5261)
    ImageView live_room_open_commodity;
    @BindView(5229)
    View commodityLayout;
    @BindView(5255)
    TextView live_room_commodity_num;
    @BindView(5118)
    TextView im_msg_open_more;
    @BindView(5120)
    DHCC_JoinRommCustomView im_os_notice;
    @BindView(4615)
    ImageView anchor_attention_layout_icon;
    @BindView(4616)
    TextView anchor_attention_layout_tv;
    @BindView(5258)
    ImageView live_room_explain_goods_pic;
    @BindView(5259)
    TextView live_room_explain_goods_price;
    @BindView(5257)
    View commodityExplainLayout;
    @BindView(5216)
    View layout_live_room_live_quit;

    /**
     * Built in initView with goodsList and given anchorUserId; loadGoodsList replaces its data on
     * every goods refresh.
     */
    public DHCC_LiveRoomGoodsListAdapter goodsAdapter;
    public DHCC_LiveRoomMsgAdapter msgAdapter;

    //直播间信息
    public DHCC_LiveListEntity.LiveInfoBean liveInfo;
    /**
     * Taken once from the intent in initView; never reassigned afterwards.
     */
    public String roomId;
    /**
     * Stays null until getLiveRoomInfo succeeds in initPlayer; every IM call here (join, send,
     * quit, group info) uses it.
     */
    public String groupId;
    //昵称
    public String anchorNickname;
    /**
     * Set only when EXTRA_ROOM_INFO is present; otherwise it stays null when handed to the goods
     * adapter and the follow requests.
     */
    public String anchorUserId;
    public DHCC_LiveGoodsTypeListEntity.GoodsInfoBean explainGoods;
    public String playUrl;
    /**
     * Set only by the play-start event, so the network-loss case can tell a drop during playback
     * from a failed first connect.
     */
    public boolean isPlaying;//是否已开始播放
    public V2TIMSimpleMsgListener imListener;
    /**
     * Raised by a LIVE_END event or by confirming the connection-failure dialog; exitRoom then
     * posts a refresh event to the room list.
     */
    public boolean shouldRefreshList;
    /**
     * Robot viewers, added to baseViewerCount for the displayed count; replaced wholesale by
     * loadRobotCount and by robot join/quit events.
     */
    public int robotNumber;
    /**
     * Created lazily by appendImMessage the first time a message arrives while the user is
     * scrolled up; clearImMessages empties it.
     */
    public List<DHCC_LiveImMsgBean> pendingMsgs; // 未查看的新消息列表
    // im消息列表
    public List<DHCC_LiveImMsgBean> imMsgList;


    /**
     * HTML shown as the first system chat line after joining the group; initPlayer replaces it
     * when the room info carries a non-empty bulletin.
     */
    public String anchorBulletin = "<span style='color:red;'>欢迎加入直播间，请遵守相关协议，文明观看，谢谢~</span>";//主播公告

    public List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> goodsList = new ArrayList<>();
    /**
     * Empty means no explained goods has been seen; the explain-goods click is ignored while it is
     * empty.
     */
    public String explainGoodsId = "";
    /**
     * Mirrors the follow button state; toggleFollow reads it to pick follow or unfollow.
     */
    public boolean isFollowed = false;
    /**
     * Real group member count; starts at 1 until refreshOnlineCount gets the group info. Example:
     * 12 members and robotNumber 30 display as "42人".
     */
    public int baseViewerCount = 1;

    /**
     * Replaced with a new instance when a LIVE_START event arrives, so later stop and play calls
     * act on the newest player.
     */
    public TXLivePlayer livePlayer;

    /**
     * True while the chat list rests at the bottom; appendImMessage then scrolls to new messages
     * instead of counting them as unseen.
     */
    public boolean isAutoScroll = true;


    /**
     * Keeps isFollowed and the button text and icon in step, and reveals the button that initView
     * hid until the anchor info arrived.
     */
    private void updateFollowUi(boolean isFollow) {
        isFollowed = isFollow;
        anchor_attention_layout_tv.setText(isFollow ? "取消关注" : "关注");
        anchor_attention_layout_icon.setImageResource(isFollow ? R.drawable.dhcc_icon_live_attentioned : R.drawable.dhcc_icon_live_attention);
        anchor_attention_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Despite the name the message list is not emptied: it scrolls the chat to the bottom and
     * drops the unseen-message backlog.
     */
    private void clearImMessages() {
        if (msgAdapter != null) {
            msgAdapter.scrollToBottom(im_msg_recyclerView);
        }
        if (pendingMsgs != null) {
            pendingMsgs.clear();
        }
    }

    /**
     * Fetches the room's goods and refreshes the list, both count labels and the explained-goods
     * strip; it is called after room info loads and again on every GOODS_CHANGE event.
     */
    private void loadGoodsList() {
        DHCC_NetManager.getInstance().getApi()
                .getLiveGoodsList(roomId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveGoodsTypeListEntity>(mContext) {
                    @Override
                    public void showErrorToast(int i, String s) {
                        super.showErrorToast(i, s);

                    }

                    @Override
                    public void onReady(DHCC_LiveGoodsTypeListEntity dhcc_liveGoodsTypeListEntity) {
                        super.onReady(dhcc_liveGoodsTypeListEntity);
                        List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> list = dhcc_liveGoodsTypeListEntity.getList();
                        // A null list from the server is treated as empty, so both labels show 0
                        // rather than failing.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // 更新适配器数据
                        goodsAdapter.setDataList(list);
                        // 更新商品数量
                        room_goods_title_num.setText(String.format("全部商品（%s）", list.size()));
                        live_room_commodity_num.setText("" + list.size());
                        // When the response has no explained goods the strip is hidden, but
                        // explainGoodsId keeps its last value.
                        explainGoods = dhcc_liveGoodsTypeListEntity.getExplainGoods();
                        if (explainGoods != null) {
                            commodityExplainLayout.setVisibility(View.VISIBLE);
                            DHCC_ImageLoader.loadUrlWithSize(mContext,
                                    live_room_explain_goods_pic, explainGoods.getImage(), R.drawable.ic_pic_default);
                            live_room_explain_goods_price.setText(DHCC_String2SpannableStringUtil.formatPrice(explainGoods.getSalePrice()));
                            explainGoodsId = explainGoods.getId();
                        } else {
                            commodityExplainLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 初始化直播间聊天列表
     */
    private void initMsgList() {
        // This same list is passed to the message adapter below, so trimming it in appendImMessage
        // trims what the adapter was given.
        imMsgList = new ArrayList<>();
        // 创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        im_msg_recyclerView.setLayoutManager(layoutManager);
        // 创建并设置适配器
        msgAdapter = new DHCC_LiveRoomMsgAdapter(mContext, imMsgList);
        im_msg_recyclerView.setAdapter(msgAdapter);
        // 添加滚动监听
        im_msg_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hiding the new-message hint here does not clear pendingMsgs; only
                // clearImMessages does.
                if (isScrolledToBottom(recyclerView)) {
                    // 滚动到底部，自动加载新消息
                    isAutoScroll = true;
                    im_msg_open_more.setVisibility(View.GONE);
                } else {
                    isAutoScroll = false;
                }
            }
        });
    }


    /**
     * True only when the list has at least one laid-out child, its last visible position is the
     * final item, and scrolling is idle. Example: 20 items with position 19 visible while idle
     * gives true; during a fling it gives false. An empty list also gives false.
     */
    private boolean isScrolledToBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int scrollState = recyclerView.getScrollState();
        // 当最后一个可见的item处于数据的底部且滚动状态为停止时，返回true
        return visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * 向列表中添加IM消息
     */
    private void appendImMessage(final DHCC_LiveImMsgBean message) {
        // Posts the whole update through runOnUiThread, so callers on any thread (IM callbacks,
        // send callbacks, join callbacks) may call it.
        runOnUiThread(new Runnable() {
            public void run() {
                // Removes from the head until at most MAX_IM_MSG_COUNT remain, then adds the new
                // message. Example: with 53 entries, three of the oldest are dropped before the
                // append.
                if (imMsgList.size() > MAX_IM_MSG_COUNT) {
                    // 最多展示50条消息
                    while (imMsgList.size() > MAX_IM_MSG_COUNT) {
                        imMsgList.remove(0);
                    }
                }
                msgAdapter.addData(message);
                // 检查是否需要自动滚动到底部
                if (!isAutoScroll) {
                    // The user has scrolled up, so the message is kept in the backlog and the hint
                    // shows how many arrived unseen.
                    if (pendingMsgs == null) {
                        pendingMsgs = new ArrayList<>();
                    }
                    pendingMsgs.add(message);
                    if (pendingMsgs.size() > 0) {
                        im_msg_open_more.setVisibility(View.VISIBLE);
                        // Example: three messages arriving while scrolled up make the hint read
                        // "有3条新消息".
                        im_msg_open_more.setText(String.format("有%s条新消息", pendingMsgs.size()));
                    }
                } else {
                    // 新消息到来时，自动向下滚动
                    clearImMessages();
                }
            }
        });
    }


    /**
     * Only the follow flag is read from the anchor info; on error the follow button stays hidden
     * as initView left it.
     */
    private void loadAnchorInfo() {
        DHCC_NetManager.getInstance().getApi()
                .getAnchorInfo(anchorUserId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveAnchorInfoEntity>(mContext) {

                    @Override
                    public void showErrorToast(int i, String s) {
                        super.showErrorToast(i, s);

                    }

                    @Override
                    public void onReady(DHCC_LiveAnchorInfoEntity dhcc_liveAnchorInfoEntity) {
                        super.onReady(dhcc_liveAnchorInfoEntity);
                        updateFollowUi(dhcc_liveAnchorInfoEntity.isIs_follow());
                    }
                });
    }

    /**
     * Seeds robotNumber from the server's current total so the count is right before any robot
     * event arrives.
     */
    private void loadRobotCount() {
        DHCC_NetManager.getInstance().getApi()
                .getLiveRobotList(roomId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveRobotListEntity>(mContext) {
                    @Override
                    public void showErrorToast(int i, String s) {
                        super.showErrorToast(i, s);
                    }

                    @Override
                    public void onReady(DHCC_LiveRobotListEntity dhcc_liveRobotListEntity) {
                        super.onReady(dhcc_liveRobotListEntity);
                        robotNumber = dhcc_liveRobotListEntity.getCurrent_total();
                        // baseViewerCount may still be its initial 1 here if the group info has
                        // not returned yet.
                        updateSpectatorNumber(baseViewerCount + robotNumber);
                    }
                });
    }

    /**
     * 设置im消息监听
     */
    private void setupImListener() {
        // All chat and room events travel as group custom messages whose payload is JSON for
        // DHCC_LiveImMsgBean; the type field selects the branch.
        imListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                // Plain group text messages are passed to the base class only and never reach the
                // chat list.
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                // Bytes are decoded with the platform default charset before parsing.
                String s = new String(customData);
                DHCC_LiveImMsgBean dhcc_liveImMsgBean = new Gson().fromJson(s, DHCC_LiveImMsgBean.class);
                // A payload that Gson parses to null is ignored.
                if (dhcc_liveImMsgBean != null) {
                    int type = dhcc_liveImMsgBean.getType();
                    if (type == DHCC_BaseImManager.MsgEventType.TEXT_MSG) {
                        //聊天信息
                        appendImMessage(dhcc_liveImMsgBean);
                    } else if (type == DHCC_BaseImManager.MsgEventType.USER_JOIN) {
                        //某用户进来了
                        im_os_notice.addMsg(dhcc_liveImMsgBean.getNickName() + " 进入直播间");
                        // Join and quit events both re-query the group member count instead of
                        // adjusting it locally.
                        refreshOnlineCount();
                    } else if (type == DHCC_BaseImManager.MsgEventType.GOODS_CHANGE) {
                        //商品更新
                        loadGoodsList();
                    } else if (type == DHCC_BaseImManager.MsgEventType.LIVE_END) {
                        //主播下播
                        shouldRefreshList = true;
                        // The stream is left as is; only the end-of-live overlay is shown, and the
                        // room list is flagged for refresh on exit.
                        layout_live_room_live_quit.setVisibility(View.VISIBLE);
                    } else if (type == DHCC_BaseImManager.MsgEventType.USER_QUIT) {
                        //某用户退出直播间
                        refreshOnlineCount();
                    } else if (type == DHCC_BaseImManager.MsgEventType.LIVE_START) {
                        //主播上播
                        livePlayer.stopPlay(true);
                        // A fresh player is built with a new config on the same video view and
                        // pointed at the saved playUrl, so playback restarts from scratch.
                        TXLivePlayConfig txLivePlayConfig = new TXLivePlayConfig();
                        livePlayer = new TXLivePlayer(mContext);
                        livePlayer.setConfig(txLivePlayConfig);
                        livePlayer.setPlayerView(mView);
                        startPlayStream(playUrl);
                    } else if (type == DHCC_BaseImManager.MsgEventType.ROBOT_JOIN
                            || type == DHCC_BaseImManager.MsgEventType.ROBOT_QUIT) {
                        //机器人加入/退出
                        if (type == DHCC_BaseImManager.MsgEventType.ROBOT_JOIN) {
                            im_os_notice.addMsg(DHCC_StringUtils.nullToEmpty(dhcc_liveImMsgBean.getNickName()) + " 进入直播间");
                        }
                        // The event carries the new robot total, which replaces robotNumber rather
                        // than adding to it.
                        robotNumber = dhcc_liveImMsgBean.getRobotNumber();
                        updateSpectatorNumber(baseViewerCount + robotNumber);
                    }

                }
            }
        };
        // It is removed again in onDestroy, so no IM events reach this screen after it goes.
        V2TIMManager.getInstance().addSimpleMsgListener(imListener);
        // Runs only after IM login, so robot counts are loaded once the event stream that updates
        // them is being received.
        loadRobotCount();
    }

    /**
     * 更新观看人数
     */
    private void updateSpectatorNumber(long count) {
        // The check guards against the view being absent when a late network or IM callback
        // arrives.
        if (anchor_spectator_number != null) {
            anchor_spectator_number.setText(String.format("%s人", count));
        }
    }

    /**
     * 弹出评论框
     */
    private void showCommentDialog() {
        // The dialog opens only for a logged-in user; the message goes to the group as a TEXT_MSG
        // event.
        DHCC_LoginCheckUtil.checkLogin(new DHCC_LoginCheckUtil.LoginStateListener() {
            @Override
            public void onLogin() {
                DHCC_DialogManager.getInstance(mContext)
                        .showEditTextDialog("说点什么吧~", 0L, 0L,
                                new DHCC_DialogManager.DialogEditTextClick() {
                                    @Override
                                    public void onConfirm(final String content) {
                                        DHCC_ImManager.sendMsg(groupId, content, DHCC_BaseImManager.MsgEventType.TEXT_MSG,
                                                new V2TIMSendCallback<V2TIMMessage>() {
                                                    @Override
                                                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                                                        // After a successful send the message is added
                                                        // locally as type 0 with the nickname "我" so it
                                                        // appears in this user's own list.
                                                        DHCC_LiveImMsgBean dhcc_liveImMsgBean = new DHCC_LiveImMsgBean();
                                                        dhcc_liveImMsgBean.setMsg(content);
                                                        dhcc_liveImMsgBean.setType(0);
                                                        dhcc_liveImMsgBean.setNickName("我");
                                                        appendImMessage(dhcc_liveImMsgBean);
                                                    }

                                                    @Override
                                                    public void onError(int code, String desc) {
                                                        // A failed send leaves the chat list unchanged and
                                                        // only shows the SDK error code.
                                                        DHCC_ToastUtils.showShortToast(mContext, "发送失败,错误码=" + code);
                                                    }

                                                    @Override
                                                    public void onProgress(int progress) {

                                                    }
                                                });
                                    }
                                });

            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout comes from this live module's R, while most view ids come from
        // com.belrovio.R.
        return com.galderel.module.live.R.layout.dhcc_activity_live_room_anchor;
    }

    @Override
    public void initView() {
        setStatusBarMode(4);
        // Keeps the screen from dimming or locking while the stream plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        // The room info passed in by the caller fills the header at once, before any request
        // returns.
        liveInfo = (DHCC_LiveListEntity.LiveInfoBean) getIntent().getSerializableExtra(EXTRA_ROOM_INFO);
        if (liveInfo != null) {
            anchorNickname = DHCC_StringUtils.nullToEmpty(liveInfo.getAnchor_nickname());
            DHCC_ImageLoader.loadCircleUrl(mContext,
                    anchor_head_photo
                    , liveInfo.getAnchor_avatar(), R.drawable.dhcc_icon_user_photo_default);
            anchor_head_name.setText(anchorNickname);
            // Shows the list page's online count until the group info and robot counts replace it.
            anchor_spectator_number.setText(DHCC_StringUtils.nullToEmpty(liveInfo.getRoom_online_count() + "人"));
            // 初始隐藏关注按钮（由接口结果决定）
            anchor_attention_layout.setVisibility(View.GONE);
            // anchorUserId must be set here before the goods adapter gets it and before
            // loadAnchorInfo uses it.
            anchorUserId = DHCC_StringUtils.nullToEmpty(liveInfo.getAnchor_user_id());
        }
        // 初始化商品列表
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        commodityRecyclerView.setLayoutManager(lm);
        goodsAdapter = new DHCC_LiveRoomGoodsListAdapter(mContext, false, goodsList);
        goodsAdapter.setAnchorId(anchorUserId);
        commodityRecyclerView.setAdapter(goodsAdapter);
        // The message list and adapter must exist before initPlayer, whose callbacks end up
        // appending chat messages.
        initMsgList();
        initPlayer();
        // The follow state request runs alongside the room-info chain started by initPlayer.
        loadAnchorInfo();
    }

    @Override
    public void initData() {

    }

    /**
     * Each branch compares the clicked view's id with an R.id constant, some from com.belrovio.R
     * and others from the live module's R.
     */
    @OnClick({5226, 4732, 5261, 5262, 5229, 5246, 4614, 5081, 5257, 5766, 5093, 5118, 5225})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The overflow menu offers report only, filed against this room and anchor.
        if (id == R.id.live_more_bt) {
            DHCC_BasePopWindowManager.getInstance(mContext).showChatPop(live_more_bt, new DHCC_BasePopWindowManager.ChatPopOnClickListener() {
                @Override
                public void onReportClick() {
                    DHCC_LiveReportUtils.report(mContext, true, roomId, anchorUserId);
                }
            });

        } else if (id == com.galderel.module.live.R.id.im_msg_open_more) {
            clearImMessages();
        } else if (id == com.galderel.module.live.R.id.live_room_explain_goods_layout) {
            // 讲解商品跳转
            if (!TextUtils.isEmpty(explainGoodsId)) {
                // Opens the detail page of the goods the anchor is explaining, passing the saved
                // explainGoods entity with its id.
                DHCC_CbPageManager.startLiveGoodsDetail(mContext, anchorUserId, explainGoodsId, 2, explainGoods.getLive_goods_type(),
                        explainGoods);
            }
        } else if (id == R.id.goto_anchor_page) {
            DHCC_CbPageManager.startAnchorHomePage(anchorUserId, anchorNickname);
        } else if (id == R.id.anchor_attention_layout) {
            // 关注 / 取消关注
            toggleFollow();
        } else if (id == com.galderel.module.live.R.id.live_commodity_explain_close) {
            commodityExplainLayout.setVisibility(View.GONE);
        } else if (id == com.galderel.module.live.R.id.live_room_share) {
            // Shares this room by roomId with an empty extra string, using the activity as the
            // host.
            DHCC_LiveShareUtils.share(mContext, 1, roomId, "", this);
        } else if (id == R.id.live_room_close) {
            // Closing sends USER_QUIT before leaving, unlike the back-toolbar and see-more-live
            // buttons, which call exitRoom directly.
            quitLiveRoom();
        } else if (id == com.galderel.module.live.R.id.live_room_open_commodity) {
            commodityLayout.setVisibility(View.VISIBLE);
        } else if (id == com.galderel.module.live.R.id.btn_message_input) {
            showCommentDialog();
        } else if (id == R.id.live_room_commodity_layout) {
            commodityLayout.setVisibility(View.GONE);
        } else if (id == com.galderel.module.live.R.id.toolbar_open_back || id == com.galderel.module.live.R.id.goto_look_more_live) {
            // These two exits skip the USER_QUIT event.
            exitRoom();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // However the screen goes, it stops hearing the group.
        if (imListener != null) {
            // The listener exists only after IM login succeeded, hence the null check.
            V2TIMManager.getInstance().removeSimpleMsgListener(imListener);
        }
        // Lets the IM helper release its state when this screen goes.
        DHCC_ImManager.release();
        // Stops playback of the current player, then releases the video view, while the views are
        // still bound.
        livePlayer.stopPlay(true);
        // Releases the video view after the player stops using it.
        mView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the goods panel; a second one leaves the room.
        if (commodityLayout.getVisibility() == View.VISIBLE) {
            commodityLayout.setVisibility(View.GONE);
        } else {
            quitLiveRoom();
        }
    }

    /**
     * 关注 / 取消关注
     */
    private void toggleFollow() {
        // isFollowed decides the request; the UI flips only after the server confirms, so a failed
        // call leaves the button as it was.
        if (isFollowed) {
            unfollowAnchor();
        } else {
            // The progress dialog is dismissed in both the error and success callbacks.
            showProgressDialog();
            DHCC_NetManager.getInstance().getApi()
                    .followAnchor(anchorUserId)
                    .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
                        @Override
                        public void showErrorToast(int code, String errorMsg) {
                            super.showErrorToast(code, errorMsg);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onReady(DHCC_BaseEntity dhcc_baseEntity) {
                            super.onReady(dhcc_baseEntity);
                            dismissProgressDialog();
                            DHCC_ToastUtils.showShortToast(mContext, "已关注");
                            updateFollowUi(true);
                        }
                    });
        }
    }

    /**
     * Mirror of the follow branch: it confirms with a toast and sets the button back to "关注" on
     * success.
     */
    private void unfollowAnchor() {
        showProgressDialog();
        DHCC_NetManager.getInstance().getApi()
                .cancelFollowAnchor(anchorUserId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String errorMsg) {
                        super.showErrorToast(code, errorMsg);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onReady(DHCC_BaseEntity dhcc_baseEntity) {
                        super.onReady(dhcc_baseEntity);
                        dismissProgressDialog();
                        DHCC_ToastUtils.showShortToast(mContext, "已取消关注");
                        updateFollowUi(false);
                    }
                });
    }

    /**
     * 退出直播间
     */
    public final void exitRoom() {
        // Every way out quits the group.
        DHCC_ImManager.quitGroup(groupId, new DHCC_ImManager.QuitGroupListener() {
            @Override
            public void onQuitSuccess() {

            }
        });
        // The group quit is requested without waiting for its result, and the screen finishes
        // right after.
        if (shouldRefreshList) {
            DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("live_room_list_need_refresh"));
        }
        // When shouldRefreshList is set, the event above is posted before finish so the room list
        // can reload.
        finish();
    }

    /**
     * 登录IM
     */
    public final void loginIm(final String account, final String sig) {
        // 登录im
        V2TIMManager.getInstance().login(account, sig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // im登录成功 加入直播间
                DHCC_ImManager.joinGroup(groupId, new DHCC_ImManager.JoinGroupListener() {
                    @Override
                    public void onJoinSuccess() {
                        // Once the group is joined, the bulletin is shown as a type -1 system
                        // line, the join is announced to the room, and the member count is
                        // fetched.
                        DHCC_LiveImMsgBean dhcc_liveImMsgBean = new DHCC_LiveImMsgBean();
                        dhcc_liveImMsgBean.setMsg(anchorBulletin);
                        dhcc_liveImMsgBean.setType(-1);
                        dhcc_liveImMsgBean.setNickName("系统");
                        appendImMessage(dhcc_liveImMsgBean);
                        DHCC_ImManager.sendEventMsg(groupId, "", DHCC_BaseImManager.MsgEventType.USER_JOIN);
                        refreshOnlineCount();
                    }
                });
                // The listener is installed on login success, independent of whether the group
                // join succeeds.
                setupImListener();
            }

            @Override
            public void onError(int code, String desc) {
                // On login failure no listener is added, so the chat and room events never arrive.
                DHCC_ToastUtils.showShortToast(mContext, "IM登录失败,错误码=" + code);
            }
        });
    }

    /**
     * Asks the IM group manager for this one group and uses the member count of the first result
     * as baseViewerCount.
     */
    public final void refreshOnlineCount() {
        List<String> groupIdList = new ArrayList<>();
        groupIdList.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> list) {
                baseViewerCount = list.get(0).getGroupInfo().getMemberCount();
                // On error nothing changes, so the last count stays on screen.
                updateSpectatorNumber(baseViewerCount + robotNumber);
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    public final void loadRoomInfo() {
        // Fetches IM credentials with an empty argument; the account id and signature in the
        // response feed loginIm.
        DHCC_NetManager.getInstance().getApi()
                .getImSign("")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveRoomInfoEntity>(mContext) {

                    @Override
                    public void showErrorToast(int i, String s) {
                        super.showErrorToast(i, s);

                    }

                    @Override
                    public void onReady(DHCC_LiveRoomInfoEntity dhcc_liveRoomInfoEntity) {
                        super.onReady(dhcc_liveRoomInfoEntity);
                        // IM登录信息
                        String accountId = dhcc_liveRoomInfoEntity.getAccount_id();
                        // Both values are passed to loginIm as they come, without checks.
                        String genSig = dhcc_liveRoomInfoEntity.getGen_sig();
                        // 登录IM
                        loginIm(accountId, genSig);
                    }
                });
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        // The player must be bound to the video view before startPlayStream, which both this
        // callback and LIVE_START call.
        TXLivePlayConfig txLivePlayConfig = new TXLivePlayConfig();
        livePlayer = new TXLivePlayer(mContext);
        livePlayer.setConfig(txLivePlayConfig);
        livePlayer.setPlayerView(mView);
        // 获取直播播放地址
        showProgressDialog();
        // This one response drives the rest of the setup: bulletin, play URL, group id, IM login
        // and goods list.
        DHCC_NetManager.getInstance().getApi().getLiveRoomInfo(roomId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveRoomInfoEntity>(mContext) {
                    @Override
                    public void showErrorToast(int i, String s) {
                        super.showErrorToast(i, s);
                        DHCC_ToastUtils.showShortToast(mContext, s);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onReady(DHCC_LiveRoomInfoEntity dhcc_liveRoomInfoEntity) {
                        super.onReady(dhcc_liveRoomInfoEntity);
                        // An empty bulletin keeps the default welcome text.
                        if (!TextUtils.isEmpty(dhcc_liveRoomInfoEntity.getLive_bulletin())) {
                            anchorBulletin = dhcc_liveRoomInfoEntity.getLive_bulletin();
                        }
                        // 获取播放地址
                        DHCC_LiveRoomInfoEntity.playUrlInfo playUrls = dhcc_liveRoomInfoEntity.getPlay_urls();
                        // Only the RTMP address is used; it is saved in playUrl so a LIVE_START
                        // event can replay it.
                        playUrl = playUrls.getRtmp();
                        startPlayStream(playUrl);
                        // groupId is set after playback starts but before loadRoomInfo, whose
                        // login flow joins this group.
                        groupId = dhcc_liveRoomInfoEntity.getGroup_id();
                        // Despite the name, this step fetches the IM signature and logs in.
                        loadRoomInfo();
                        // 加载商品列表
                        loadGoodsList();
                    }
                });

    }

    public final void startPlayStream(String playUrl) {
        // Playback starts first and the listener is attached right after, on whichever player
        // livePlayer refers to now.
        livePlayer.startLivePlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        livePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                // Only the three event codes below are handled; any other event is ignored.
                switch (i) {
                    case 2007:
                        // 加载中
                        showProgressDialog();
                        break;
                    case 2004:
                        // 开始播放
                        live_room_loading.setVisibility(View.GONE);
                        live_more_bt.setVisibility(View.VISIBLE);
                        // Once this is set, later connection losses count as the anchor dropping
                        // out rather than a failed entry.
                        isPlaying = true;
                        dismissProgressDialog();
                        break;
                    case -2301:
                        // 网络断开
                        if (isPlaying) {
                            //主播可能掉线了
                            DHCC_ToastUtils.showShortToast(mContext, "主播可能掉线了~");
                            // The progress dialog stays up until the start-playing event comes
                            // again and dismisses it.
                            showProgressDialog();
                        } else {
                            // Reached only if playback never started; confirming leaves the room
                            // and flags the room list for refresh, while cancel keeps the user on
                            // this screen.
                            DHCC_DialogManager.getInstance(mContext).showOkCancelDialog("", "无法连接到直播间！", "", "确认",
                                    new DHCC_DialogManager.OnClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            shouldRefreshList = true;
                                            exitRoom();
                                        }

                                        @Override
                                        public void onNegativeClick() {

                                        }
                                    });

                        }
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });

    }


    /**
     * 退出直播间
     */
    public final void quitLiveRoom() {
        // Tells the group this viewer left before exitRoom quits the group and finishes the
        // screen.
        DHCC_ImManager.sendEventMsg(groupId, "", DHCC_BaseImManager.MsgEventType.USER_QUIT);
        exitRoom();
    }

}
