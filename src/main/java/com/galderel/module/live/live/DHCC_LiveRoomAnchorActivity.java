/*
 * Runs the broadcaster side of a live room: it pushes the camera stream with TXLivePusher, logs
 * into Tencent IM to exchange group messages, manages the room's goods panel and can record a
 * playback through the server. initView reads the room from the intent, builds the goods and chat
 * lists, then calls startPusher; its IM login success installs the group listener and starts the
 * server-driven robot schedule. Chat lines from the listener, the input dialog, system tips and
 * robot quits all pass through addImMessage, which owns the capped message list and the unread
 * counter. The audience figure is recomputed as the IM group member count plus the robot-driven
 * spectatorCount. Leaving goes through showExitDialog or onDestroy, which stop the pusher, the IM
 * listener and pending robot events.
 */
package com.galderel.module.live.live;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrovio.DHCC_BaseActivity;
import com.belrovio.R;
import com.belrovio.base.DHCC_BaseImManager;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.entity.live.DHCC_LiveRecordEntity;
import com.belrovio.entity.live.DHCC_LiveRobotListEntity;
import com.belrovio.entity.live.DHCC_LiveRoomInfoEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.live.DHCC_LiveRoomGoodsListAdapter;
import com.belrovio.live.DHCC_LiveRoomMsgAdapter;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_LiveShareUtils;
import com.belrovio.util.DHCC_LoginCheckUtil;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_JoinRommCustomView;
import com.belrovio.widget.DHCC_TimeCountDownButton2;
import com.google.gson.Gson;
import com.galderel.module.live.DHCC_ImManager;
import com.galderel.module.live.R2;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DHCC_LiveRoomAnchorActivity extends DHCC_BaseActivity {
    /**
     * Intent extra key for the serialized room entity; initView reads the push URL, group, room id
     * and record switch from it, and startPusher reads the IM account and signature.
     */
    public final static String ROOM_INFO_EXTRA = "live_room_info";
    /**
     * Boolean intent extra read into isRestore; a missing extra means false.
     */
    public final static String RESTORE_EXTRA = "live_is_restore ";
    /**
     * Room data from the intent; null if the extra is missing, in which case the string defaults
     * below stay in place.
     */
    public DHCC_LiveRoomInfoEntity roomInfo;
    // 商品列表
    public List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> goodsList = new ArrayList<>();

    public String pushUrl = "";
    public String groupId = "";
    /**
     * Room id used by the goods, robot and share requests.
     */
    public String roomNid;
    /**
     * True only when live_record_switch is 1; only then is the record button shown.
     */
    public boolean recordSwitchOn;
    /**
     * Robot-driven audience offset: reset to the robot list's current_total on each reload and
     * moved by one per scheduled robot event, then added to baseSpectatorCount for display.
     */
    public int spectatorCount = 0;

    /**
     * HTML-styled warning posted as the first system message after the IM login succeeds.
     */
    public static String liveTipMessage =
            "<span style='color:red;'>欢迎来到直播间！提倡绿色健康直播，严禁在平台内外有诱导未成年人送礼打赏、诈骗、赌博、非法转移财产、低俗色情、吸烟酗酒等不当行为，否则平台有权利对您采取暂停收益和封禁账号等措施。如平台因此遭受损失，有权向您全额追偿。</span>";
    public static String getLiveTipMessage() {
        return liveTipMessage;
    }

    /**
     * Body of the confirmation dialog shown before a recording starts.
     */
    public String recordTipText = "开启录制回放后会将您的直播视频自动提交至平台，审核通过后将在直播列表以回放的形式展示，单次录制最高不超过30分钟哦~";

    /**
     * When true, a LIVE_START event is sent to the group right after the IM login succeeds.
     */
    public boolean isRestore = false;

    @BindView(R2.id.anchor_attention_layout)
    View anchor_attention_layout;
    @BindView(R2.id.anchor_attention_layout_tv)
    TextView anchor_attention_layout_tv;
    @BindView(R2.id.anchor_spectator_number)
    TextView anchor_spectator_number;
    @BindView(R2.id.anchor_head_photo)
    ImageView anchor_head_photo;
    @BindView(R2.id.anchor_head_name)
    TextView anchor_head_name;
    @BindView(R2.id.mPusherView)
    TXCloudVideoView mPusherView;
    @BindView(R2.id.live_camera_toggle)
    View live_camera_toggle;
    @BindView(R2.id.layout_live_record_playback)
    View layout_live_record_playback;
    @BindView(R2.id.live_record_playback)
    ImageView live_record_playback;
    @BindView(R2.id.im_msg_recyclerView)
    RecyclerView im_msg_recyclerView;
    @BindView(R2.id.im_msg_open_more)
    TextView im_msg_open_more;
    @BindView(R2.id.live_more_bt)
    View live_more_bt;
    @BindView(R2.id.live_room_loading)
    View live_room_loading;
    @BindView(R2.id.im_os_notice)
    DHCC_JoinRommCustomView im_os_notice;
    @BindView(R2.id.live_room_open_commodity)
    ImageView live_room_open_commodity;// 购物车
    @BindView(R2.id.live_room_share)
    View live_room_share;
    @BindView(R2.id.live_room_commodity_layout)
    View commodityLayout;
    @BindView(R2.id.room_goods_title_num)
    TextView room_goods_title_num;
    @BindView(R2.id.room_goods_edit)
    TextView room_goods_edit;
    @BindView(R2.id.room_goods_add)
    TextView room_goods_add;
    @BindView(R2.id.live_room_commodity_empty_layout)
    View live_room_commodity_empty_layout;// 没有数据 布局
    @BindView(R2.id.commodityRecyclerView)
    RecyclerView commodityRecyclerView;// 商品列表
    @BindView(R2.id.commodityExplainLayout)
    View commodityExplainLayout;
    @BindView(R2.id.live_room_explain_goods_pic)
    ImageView live_room_explain_goods_pic;
    @BindView(R2.id.live_room_explain_goods_price)
    TextView live_room_explain_goods_price;
    @BindView(R2.id.live_room_commodity_num)
    TextView live_room_commodity_num;// 购物车 宝贝数量

    // 点击聊天输入框
    public final void showInputDialog() {
        // Chat is only offered after the login check passes; the typed text is sent as a TEXT_MSG
        // to the room's group and echoed locally only on success, so a failed send leaves no line
        // in the list.
        DHCC_LoginCheckUtil.checkLogin(new DHCC_LoginCheckUtil.LoginStateListener() {
            @Override
            public void onLogin() {
                DHCC_DialogManager.getInstance(mContext).showEditTextDialog("说点什么吧~", 0, 0, new DHCC_DialogManager.DialogEditTextClick() {
                    @Override
                    public void onConfirm(final String text) {
                        DHCC_ImManager.sendMsg(groupId, text, DHCC_BaseImManager.MsgEventType.TEXT_MSG, new V2TIMSendCallback<V2TIMMessage>() {
                            @Override
                            public void onSuccess(V2TIMMessage v2TIMMessage) {
                                // 发送方也添加一条，不然看不到自己的消息
                                DHCC_LiveImMsgBean imMsg = new DHCC_LiveImMsgBean();
                                imMsg.setMsg(text);
                                imMsg.setType(0);// 自己发的全部标记为0，为了区分开
                                imMsg.setNickName("我");
                                // addImMessage posts its work to the UI thread itself, so it can
                                // be called directly from this IM callback.
                                addImMessage(imMsg);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                // The raw error code is shown in the toast and no retry is
                                // attempted.
                                DHCC_ToastUtils.showShortToast(mContext, "发送失败,错误码=" + code);
                            }

                            @Override
                            public void onProgress(int i) {

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Changes only when the server accepts a start or a stop; the record button and the exit
     * dialog branch on it.
     */
    public boolean isRecording = false;
    /**
     * Created in startPusher; the exit dialog clears it after stopping so onDestroy does not stop
     * it a second time.
     */
    public TXLivePusher livePusher;
    /**
     * Task id returned by startLiveRecord; stopRecord sends it back to stop that recording.
     */
    public String recordTaskId = "";

    /**
     * One handler for every id listed in the annotation, dispatched by view id; an id matching no
     * branch does nothing.
     */
    @OnClick({R2.id.live_camera_toggle, R2.id.live_record_playback, R2.id.live_room_open_commodity, R2.id.live_room_share, R2.id.live_room_commodity_layout, R2.id.btn_message_input, R2.id.room_goods_add, R2.id.room_goods_edit, R2.id.im_msg_open_more, R2.id.live_room_commodity_empty_goto_bt, R2.id.live_commodity_explain_close, R2.id.live_room_close})
    public void onViewClicked(View view) {
        if (view.getId() == com.galderel.module.live.R.id.live_camera_toggle) {
            // 切换摄像头
            if (livePusher != null) {
                livePusher.switchCamera();
            }
        } else if (view.getId() == com.galderel.module.live.R.id.live_record_playback) {
            // 开始或结束回放录制
            confirmStartRecord();
        } else if (view.getId() == com.galderel.module.live.R.id.im_msg_open_more) {
            // 有新消息
            clearMessages();
        } else if (view.getId() == R.id.room_goods_add || view.getId() == R.id.live_room_commodity_empty_goto_bt) {
            // 添加商品
            DHCC_CbPageManager.openLiveGoodsAddPage(mContext, 1);
        } else if (view.getId() == R.id.room_goods_edit) {
            // The edit button works as a three-state label: 编辑 (Edit) enters edit mode; while
            // editing it reads 完成 (Done) with nothing selected or 删除 (Delete) with a selection,
            // and either of those states routes to deleteSelectedGoods.
            if (room_goods_edit.getText().equals("编辑")) {
                room_goods_edit.setText("完成");
                //设置编辑模式
                goodsAdapter.setEditMode(true, new DHCC_LiveRoomGoodsListAdapter.OnSelectedChangeListener() {
                    @Override
                    public void onSelectedChange(List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> selectedGoods) {
                        // Keeps the adapter's latest selection for deleteSelectedGoods; an empty
                        // selection there just leaves edit mode.
                        selectedGoodsList = selectedGoods;
                        if (selectedGoods.size() == 0) {
                            room_goods_edit.setText("完成");
                        } else {
                            room_goods_edit.setText("删除");
                        }
                    }
                });
            } else {
                //删除选中的商品，未选中时退出编辑
                deleteSelectedGoods();
            }
        } else if (view.getId() == com.galderel.module.live.R.id.live_commodity_explain_close) {
            // 关闭商品讲解弹窗
            commodityExplainLayout.setVisibility(View.GONE);
        } else if (view.getId() == com.galderel.module.live.R.id.live_room_share) {
            // 分享
            DHCC_LiveShareUtils.share(mContext, 1, roomNid, "", DHCC_LiveRoomAnchorActivity.this);
        } else if (view.getId() == R.id.live_room_close) {
            // 退出直播
            showExitDialog();
        } else if (view.getId() == com.galderel.module.live.R.id.live_room_open_commodity) {
            // 打开商品列表弹窗
            commodityLayout.setVisibility(View.VISIBLE);
        } else if (view.getId() == com.galderel.module.live.R.id.btn_message_input) {
            showInputDialog();
        } else if (view.getId() == R.id.live_room_commodity_layout) {
            // 关闭商品列表弹窗
            commodityLayout.setVisibility(View.GONE);
        }
    }

    // 录制中闪烁的红点
    @BindView(R2.id.mRecordBall)
    View mRecordBall;
    @BindView(R2.id.anchor_record_time)
    DHCC_TimeCountDownButton2 anchor_record_time;
    /**
     * Replaced on every startRecordBlink call; stopRecordBlink cancels whichever animator this
     * field holds at that moment.
     */
    public ObjectAnimator recordBlinkAnimator;

    // 机器人进出直播间的定时事件
    public Handler handler;

    public final void startRecordBlink() {
        // Fades the red dot from opaque to transparent and back once per second, repeating until
        // cancelled.
        recordBlinkAnimator = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1.0f, 0.0f, 1.0f);
        recordBlinkAnimator.setDuration(1000);
        recordBlinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        recordBlinkAnimator.start();
    }

    public final void stopRecordBlink() {
        // Null until the first recording starts, so stopping before then does nothing.
        if (recordBlinkAnimator != null) {
            recordBlinkAnimator.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return com.galderel.module.live.R.layout.dhcc_activity_live_room_anchor;
    }

    @Override
    public void initData() {
        // Starts in the empty-goods state, with the empty page shown and edit and add hidden,
        // until loadGoodsList learns whether the room has goods.
        live_camera_toggle.setVisibility(View.VISIBLE);
        live_room_commodity_empty_layout.setVisibility(View.VISIBLE);
        room_goods_edit.setVisibility(View.GONE);
        room_goods_add.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        setStatusBarMode(4);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 注册 EventBus 监听事件性的消息
        DHCC_EventBusManager.getInstance().register(this);
        // The more button stays hidden on this screen.
        live_more_bt.setVisibility(View.GONE);

        isRestore = getIntent().getBooleanExtra(RESTORE_EXTRA, false);
        roomInfo = (DHCC_LiveRoomInfoEntity) getIntent().getSerializableExtra(ROOM_INFO_EXTRA);
        if (roomInfo != null) {
            pushUrl = roomInfo.getPush_url();
            groupId = roomInfo.getGroup_id();
            roomNid = roomInfo.getRoom_nid();
            recordSwitchOn = roomInfo.getLive_record_switch() == 1;// 是否开启回放录制开关
        }

        // The header shows the logged-in user, not data from roomInfo.
        DHCC_ImageLoader.loadCircleUrl(mContext, anchor_head_photo, DHCC_UserManager.getInstance().getUserInfo().getAvatar(), R.drawable.dhcc_icon_user_photo_default);
        anchor_head_name.setText(DHCC_StringUtils.nullToEmpty(DHCC_UserManager.getInstance().getUserInfo().getNickname()));
        // Shows 0人 until a group-info reply or a robot event recomputes the figure.
        setSpectatorCount(0);
        anchor_attention_layout.setVisibility(View.GONE);

        if (recordSwitchOn) {
            layout_live_record_playback.setVisibility(View.VISIBLE);
        } else {
            layout_live_record_playback.setVisibility(View.GONE);
        }

        // 初始化商品列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commodityRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the field goodsList; loadGoodsList later hands it the server's
        // list through setDataList.
        goodsAdapter = new DHCC_LiveRoomGoodsListAdapter(mContext, true, goodsList);
        // Marking a goods item as explained broadcasts GOODS_CHANGE to the group, then reloads the
        // list, which also shows or hides the explain panel from the server's explainGoods.
        goodsAdapter.setExplainGoodsListener(new DHCC_LiveRoomGoodsListAdapter.ExplainGoodsListener() {
            @Override
            public void onExplain(int goodsId, String name) {
                // 发送讲解消息
                DHCC_ImManager.sendEventMsg(groupId, "", DHCC_BaseImManager.MsgEventType.GOODS_CHANGE);
                // 刷新列表
                loadGoodsList();
            }
        });
        commodityRecyclerView.setAdapter(goodsAdapter);
        // initMsgList must run before startPusher: the IM login success posts the tip message
        // through addImMessage, which needs imMsgList and msgAdapter to exist.
        initMsgList();
        startPusher(pushUrl);
        // Loaded independently of the push; its reply replaces the empty state that initData set
        // up.
        loadGoodsList();

    }

    /**
     * Back first closes the goods panel; only with the panel hidden does it ask to end the live.
     */
    @Override
    public void onBackPressed() {
        // 商品弹窗状态回退键隐藏弹窗
        if (commodityLayout.getVisibility() == View.VISIBLE) {
            commodityLayout.setVisibility(View.GONE);
            return;
        }
        showExitDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // livePusher is still set here unless the exit dialog already stopped and cleared it, so
        // this covers finishes from the error dialogs and the off-line event.
        if (livePusher != null) {
            livePusher.stopCameraPreview(true);
            livePusher.stopPusher();
        }
        // Every way out (the exit dialog, a push error, a login elsewhere) stops hearing the group.
        if (imMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(imMsgListener);
        }
        DHCC_ImManager.release();
        DHCC_EventBusManager.getInstance().unregister(this);

        // Dropping all pending callbacks keeps robot join and quit events scheduled by
        // loadRobotSchedule from running after the screen is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Runs on the main thread; non-bean posts and bean types other than the two cases are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(Object data) {
        if (data instanceof DHCC_EventBusBean) {
            DHCC_EventBusBean busBean = (DHCC_EventBusBean) data;
            switch (busBean.getType()) {
                // A goods-add page reported success: reload the list and tell the group the goods
                // changed.
                case "live_room_add_goods_success":
                    // 添加商品成功
                    loadGoodsList();
                    DHCC_ImManager.sendEventMsg(groupId, "", DHCC_BaseImManager.MsgEventType.GOODS_CHANGE);
                    break;
                // Only the confirm button closes the screen; the cancel label is empty and its
                // callback does nothing.
                case "live_video_off_line":
                    // 账号在别处登录
                    DHCC_DialogManager.getInstance(mContext).showOkCancelDialog("", "您的账号已在别处登录！", "", "确定", new DHCC_DialogManager.OnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                    break;
            }

        }
    }

    /**
     * Latest selection reported in edit mode; null until the first selection change.
     */
    public List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> selectedGoodsList;

    //删除选中的商品
    public final void deleteSelectedGoods() {
        // With no selection this only leaves edit mode and restores the 编辑 label, without any
        // request.
        if (selectedGoodsList == null || selectedGoodsList.size() == 0) {
            room_goods_edit.setText("编辑");
            goodsAdapter.setEditMode(false, null);
            return;
        }
        showProgressDialog();
        // Each selected item becomes an object with goods_id and type; two selected goods give a
        // two-element JSON array sent as one string to deleteLiveGoods.
        JSONArray array = new JSONArray();
        for (int i = 0; i < selectedGoodsList.size(); i++) {
            JSONObject json_data = new JSONObject();
            json_data.put("goods_id", selectedGoodsList.get(i).getId());
            json_data.put("type", selectedGoodsList.get(i).getLive_goods_type());
            array.add(json_data);
        }
        String jsonData = array.toJSONString();
        DHCC_NetManager.getInstance().getApi().deleteLiveGoods(jsonData).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
            @Override
            public void onReady(DHCC_BaseEntity baseEntity) {
                super.onReady(baseEntity);
                dismissProgressDialog();

                DHCC_ToastUtils.showShortToast(mContext, "删除成功");
                // After deletion edit mode is closed and the group is told about the change before
                // the list is reloaded from the server.
                room_goods_edit.setText("编辑");
                goodsAdapter.setEditMode(false, null);
                DHCC_ImManager.sendEventMsg(groupId, "", DHCC_BaseImManager.MsgEventType.GOODS_CHANGE);
                loadGoodsList();
            }

            // On failure the label and edit mode are left as they were, so the user can try
            // deleting again.
            @Override
            public void showErrorToast(int code, String msg) {
                dismissProgressDialog();
                DHCC_ToastUtils.showShortToast(mContext, msg);
            }
        });
    }

    public DHCC_LiveRoomGoodsListAdapter goodsAdapter;
    // 同步刷新人气值
    public int baseSpectatorCount = 1;// 初始观众人数是1
    /**
     * Reads the IM group's member count as the new base and shows base plus the robot offset; e.g.
     * 3 members and spectatorCount 12 display 15人. Only the first result is read since one group
     * id is requested, and an error leaves the figure unchanged.
     */
    public final void refreshSpectatorCount() {
        List<String> groupIdList = new ArrayList<>();
        groupIdList.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> groupResultList) {
                V2TIMGroupInfo groupInfo = groupResultList.get(0).getGroupInfo();
                baseSpectatorCount = groupInfo.getMemberCount();
                setSpectatorCount(baseSpectatorCount+spectatorCount);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Jumps to the newest message and forgets the unread ones; the new-message label itself is
     * hidden by the scroll listener once the list rests on its last item.
     */
    public final void clearMessages() {
        if (msgAdapter != null) {
            msgAdapter.scrollToBottom(im_msg_recyclerView);
        }
        if (unreadMsgList != null) {
            unreadMsgList.clear();
        }
    }

    // 拉取直播间内所有商品
    public final void loadGoodsList() {
        // Fetches every goods item of the room plus the one currently being explained, and
        // rebuilds the goods panel and cart badge from the reply.
        DHCC_NetManager.getInstance().getApi().getLiveGoodsList(roomNid).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveGoodsTypeListEntity>(mContext) {
            @Override
            public void onReady(DHCC_LiveGoodsTypeListEntity liveGoodsEntity) {
                super.onReady(liveGoodsEntity);
                // This local list shadows the goodsList field; a null list from the server is
                // treated as empty.
                List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> goodsList = liveGoodsEntity.getList();
                //没有数据的时候(隐藏编辑和添加,显示空白页)
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                }
                // An empty room shows the empty page and hides edit and add; the empty page has
                // its own add button wired in onViewClicked.
                if (goodsList.size() == 0) {
                    live_room_commodity_empty_layout.setVisibility(View.VISIBLE);
                    room_goods_edit.setVisibility(View.GONE);
                    room_goods_add.setVisibility(View.GONE);
                } else {
                    live_room_commodity_empty_layout.setVisibility(View.GONE);
                    room_goods_edit.setVisibility(View.VISIBLE);
                    room_goods_add.setVisibility(View.VISIBLE);
                }
                goodsAdapter.setDataList(goodsList);
                // The header reads 全部商品（N）, e.g. 全部商品（3） for three goods, and the cart badge shows
                // the same N.
                room_goods_title_num.setText(String.format("全部商品（%s）", goodsList.size()));
                live_room_commodity_num.setText("" + goodsList.size());
                // 商品讲解弹窗
                DHCC_LiveGoodsTypeListEntity.GoodsInfoBean explainGoods = liveGoodsEntity.getExplainGoods();
                // The explain panel follows the server: shown with image and price when
                // explainGoods is set, hidden otherwise, so a reload can also close it.
                if (explainGoods != null) {
                    commodityExplainLayout.setVisibility(View.VISIBLE);
                    DHCC_ImageLoader.loadUrlWithSize(mContext, live_room_explain_goods_pic, explainGoods.getImage(), R.drawable.ic_pic_default);
                    live_room_explain_goods_price.setText(DHCC_String2SpannableStringUtil.formatPrice(explainGoods.getSalePrice()));
                } else {
                    commodityExplainLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
            }
        });
    }

    // 直播间IM消息处理
    public V2TIMSimpleMsgListener imMsgListener;

    /**
     * Cap checked before each insertion in addImMessage.
     */
    public static final int MAX_MSG_COUNT = 50;
    public List<DHCC_LiveImMsgBean> imMsgList;
    /**
     * Messages that arrived while the user was scrolled away; created on first use and emptied by
     * clearMessages.
     */
    public List<DHCC_LiveImMsgBean> unreadMsgList;// 未读消息列表
    public DHCC_LiveRoomMsgAdapter msgAdapter;
    /**
     * Builds the chat list; the adapter is constructed with imMsgList, the list that addImMessage
     * trims.
     */
    public final void initMsgList() {
        imMsgList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        im_msg_recyclerView.setLayoutManager(layoutManager);

        msgAdapter = new DHCC_LiveRoomMsgAdapter(mContext, imMsgList);
        im_msg_recyclerView.setAdapter(msgAdapter);
        // 设置滚动监听
        im_msg_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-scroll turns off whenever the list is not idle on its last item, so
                // starting a drag pauses it; settling back on the last item re-enables it and
                // hides the new-message label.
                if (!isListAtBottom(recyclerView)) {
                    autoScrollEnabled = false;
                } else {
                    autoScrollEnabled = true;
                    im_msg_open_more.setVisibility(View.GONE);
                }
            }
        });
    }

    public boolean autoScrollEnabled = true; // 初始为启用状态
    /**
     * True only when at least one child is laid out, the last adapter position is visible and
     * scrolling has stopped; e.g. 20 items with position 19 visible while idle gives true. The
     * child-count check covers the empty list, where the last visible position and the last index
     * would both be -1 and match.
     */
    public final boolean isListAtBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount(); // 当前可见条目数
        int totalItemCount = layoutManager.getItemCount(); // 总条目数
        int scrollState = recyclerView.getScrollState();

        return visibleItemCount > 0 && // 至少有一个条目
                lastVisibleItemPosition == totalItemCount - 1 && // 最后一个条目可见
                scrollState == RecyclerView.SCROLL_STATE_IDLE; // 滚动已停止
    }


    /**
     * Every chat line enters here; the body runs on the UI thread, so IM and network callbacks may
     * call this from any thread.
     */
    public final void addImMessage(final DHCC_LiveImMsgBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Trimming runs before msgAdapter.addData, so the list can hold 51 entries; at 51,
                // the oldest is removed to leave 50 and then the new bean is added.
                if (imMsgList.size() > MAX_MSG_COUNT) {
                    while (imMsgList.size() > MAX_MSG_COUNT) {
                        imMsgList.remove(0);
                    }
                }
                msgAdapter.addData(bean);
                // While following the bottom, each new line scrolls into view; otherwise it is
                // counted as unread and the label shows the count, e.g. 有3条新消息 after three such
                // lines.
                if (autoScrollEnabled) {
                    clearMessages();
                }else{
                    if(unreadMsgList == null){
                        unreadMsgList = new ArrayList<>();
                    }
                    unreadMsgList.add(bean);
                    if(unreadMsgList.size()>0){
                        im_msg_open_more.setVisibility(View.VISIBLE);
                        im_msg_open_more.setText(String.format("有%s条新消息",unreadMsgList.size()));
                    }
                }
            }
        });
    }

    /**
     * Posts one robot join (type 1) or quit (any other type) on handler after delay milliseconds;
     * handler must already exist, which loadRobotSchedule ensures before calling. The synchronized
     * lock covers only the posting, since the runnable runs later on the handler's looper.
     */
    public final synchronized void handleSpectatorEvent(final int type, final String nickName, final boolean last, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The offset moves by one per event; e.g. spectatorCount 12 and a join make it 13,
                // and that new value is sent to the group with the member-change message.
                if (type == 1) {
                    spectatorCount++;
                } else {
                    spectatorCount--;
                }
                DHCC_ImManager.sendMemberChangeMsg(groupId, nickName, type, spectatorCount);
                // A join appears in the scrolling notice bar, a quit as a chat line of type
                // USER_QUIT.
                if (type == 1) {
                    im_os_notice.addMsg(nickName + " 进入直播间");
                } else {
                    DHCC_LiveImMsgBean imMsg = new DHCC_LiveImMsgBean();
                    imMsg.setType(DHCC_BaseImManager.MsgEventType.USER_QUIT);
                    imMsg.setNickName(nickName);
                    addImMessage(imMsg);
                }
                setSpectatorCount(baseSpectatorCount+spectatorCount);
                // 最后一个事件执行后重新拉取机器人列表
                if(last){
                     loadRobotSchedule();
                }
            }
        }, delay);
    }

    /**
     * Gets the server's robot schedule for the room, resets the robot offset to current_total and
     * posts each future entry through handleSpectatorEvent.
     */
    public final void loadRobotSchedule() {
        DHCC_NetManager.getInstance().getApi().getLiveRobotList(roomNid).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveRobotListEntity>(mContext) {
            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
            }

            @Override
            public void onReady(DHCC_LiveRobotListEntity robotListEntity) {
                super.onReady(robotListEntity);
                List<DHCC_LiveRobotListEntity.LiveRobotInfo> robotList = robotListEntity.getList();
                // Overwrites whatever earlier events counted up, so each reload restarts from the
                // server's total.
                spectatorCount = robotListEntity.getCurrent_total();
                if(handler==null){
                    // The only place handler is built, so it exists before the loop below
                    // schedules anything on it.
                    handler = new Handler();
                }
                if (robotList == null) {
                    robotList = new ArrayList<>();
                }
                // 只安排尚未到执行时间的事件
                for (int i = 0; i < robotList.size(); i++) {
                    long execTime = robotList.get(i).getExec_time();
                    String robotName = robotList.get(i).getName();
                    int type = robotList.get(i).getType();
                    // exec_time is multiplied by 1000 and compared with System.currentTimeMillis,
                    // so it is read as epoch seconds; an entry 5 s ahead gives a delay near 5000
                    // ms, while entries at or before now give delay <= 0 and are dropped.
                    long delay = execTime * 1000 - System.currentTimeMillis();
                    // last depends on list position, not on which entries end up scheduled.
                    boolean last = i == robotList.size()-1;
                    if (delay > 0) {
                        handleSpectatorEvent(type, robotName, last,delay);
                    }
                }
            }
        });
    }
    /**
     * The listener is registered with V2TIMManager for the whole process and is removed when the
     * screen goes. It does not filter by groupID.
     */
    public final void setupImListener() {
        // Custom group data is parsed from JSON into DHCC_LiveImMsgBean and routed by its type;
        // types other than text, join and quit are ignored.
        imMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                String json = new String(customData);
                Gson gson = new Gson();
                DHCC_LiveImMsgBean imMsg = gson.fromJson(json, DHCC_LiveImMsgBean.class);
                if (imMsg != null) {
                    int type = imMsg.getType();
                    if (type == DHCC_BaseImManager.MsgEventType.TEXT_MSG) {
                        addImMessage(imMsg);
                    } else if (type == DHCC_BaseImManager.MsgEventType.USER_JOIN) {
                        // 进入直播间（刷新在线人数）
                        im_os_notice.addMsg(imMsg.getNickName() + " 进入直播间");
                        // Joins and quits both re-read the member count from the group instead of
                        // adjusting it locally.
                        refreshSpectatorCount();
                    } else if (type == DHCC_BaseImManager.MsgEventType.USER_QUIT) {
                        // The quit line is rebuilt with only type and nickname, so other fields of
                        // the received payload are not shown.
                        DHCC_LiveImMsgBean liveImMsg = new DHCC_LiveImMsgBean();
                        liveImMsg.setType(type);
                        liveImMsg.setNickName(imMsg.getNickName());
                        addImMessage(liveImMsg);
                        refreshSpectatorCount();
                    }
                }
            }

            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                // Plain group text messages are not added to the chat; only custom messages reach
                // the list.
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            }
        };
        V2TIMManager.getInstance().addSimpleMsgListener(imMsgListener);


        List<String> groupIdList = new ArrayList<>();
        groupIdList.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> groupResultList) {
                V2TIMGroupInfo groupInfo = groupResultList.get(0).getGroupInfo();
                groupInfo.getGroupType();
                groupInfo.getGroupAddOpt();
                groupInfo.getMemberCount();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        // 处理直播间事件
        loadRobotSchedule();
    }

    /**
     * Renders the count with the 人 suffix, e.g. 15人; nothing happens when the view is not bound.
     */
    public final void setSpectatorCount(long count) {
        if (anchor_spectator_number != null) {
            anchor_spectator_number.setText(String.format("%s人", count));
        }
    }

    // 直播相关
    public final void startPusher(String pushUrl) {
        // Hides the loader, starts the camera preview and the push, then logs into IM; the IM
        // login and everything after it happen only when startPusher does not return -5.
        live_room_loading.setVisibility(View.GONE);

        TXLivePushConfig config = new TXLivePushConfig();
        livePusher = new TXLivePusher(this);
        livePusher.setConfig(config);
        livePusher.setBeautyFilter(0, 6, 6, 4);
        livePusher.startCameraPreview(mPusherView);
        int result = livePusher.startPusher(pushUrl);
        // On -5 the method returns early, so no push listener is set and no IM login happens;
        // confirming the dialog closes the screen.
        if (result == -5) {
            DHCC_DialogManager.getInstance(mContext).showOkCancelDialog("", "直播地址校验失败！", "", "确认", new DHCC_DialogManager.OnClickListener() {
                @Override
                public void onPositiveClick() {
                    finish();
                }

                @Override
                public void onNegativeClick() {

                }
            });
            return;
        }
        livePusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int i, Bundle bundle) {
                // Only these two event codes end the session, through a dialog whose confirm
                // finishes the activity; every other push event is ignored.
                if (i == -1307 |i== -1313) {
                    DHCC_DialogManager.getInstance(mContext).showOkCancelDialog("", "无法连接到直播间！", "", "确认", new DHCC_DialogManager.OnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });

        // 登录 IM
        String accountId = roomInfo.getAccount_id();
        // Requires roomInfo, since the IM account and signature come from the intent's room data.
        String genSig = roomInfo.getGen_sig();
        V2TIMManager.getInstance().login(accountId, genSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // IM登录之后就马上设置监听来接收消息
                setupImListener();
                // 显示第一个系统提示
                DHCC_LiveImMsgBean msg = new DHCC_LiveImMsgBean();
                // The tip line is type -1 with nickname 系统, distinct from the anchor's own type 0
                // lines.
                msg.setMsg(getLiveTipMessage());
                msg.setType(-1);
                msg.setNickName("系统");
                addImMessage(msg);

                // Only a restored session announces LIVE_START to the group from here.
                if(isRestore){
                    DHCC_ImManager.sendEventMsg(groupId, "", DHCC_BaseImManager.MsgEventType.LIVE_START);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // On login failure no IM listener is installed and no robot schedule starts, while
                // the push keeps running.
                DHCC_ToastUtils.showShortToast(mContext, "IM登录失败,错误码=" + code);
            }
        });
    }

    /**
     * Asks the server to start a recording and, on success, keeps its task id for stopRecord and
     * switches the UI to the recording state.
     */
    public final void startRecord() {
        showProgressDialog();
        DHCC_NetManager.getInstance().getApi().startLiveRecord(1, "", "").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveRecordEntity>(mContext) {
            @Override
            public void onReady(DHCC_LiveRecordEntity bean) {
                super.onReady(bean);
                dismissProgressDialog();
                recordTaskId = bean.getTaskId();
                isRecording = true;
                live_record_playback.setImageResource(R.drawable.dhcc_icon_live_record_stop);
                mRecordBall.setVisibility(View.VISIBLE);
                anchor_record_time.setVisibility(View.VISIBLE);
                // The countdown gets 1800 and, when it finishes, calls stopRecord, so a recording
                // ends on its own even if the anchor never taps stop.
                anchor_record_time.start(1800, "", "");
                anchor_record_time.setOnPresellFinishListener(new DHCC_TimeCountDownButton2.OnTimeFinishListener() {
                    @Override
                    public void onFinish() {
                        stopRecord();
                    }
                });
                startRecordBlink();
            }

            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
                dismissProgressDialog();
                DHCC_ToastUtils.showShortToast(mContext, msg);
            }
        });
    }

    /**
     * Confirming ends the session in order: a running recording is stopped, the server is told the
     * live ended, the IM listener is removed, the pusher is stopped and cleared, LIVE_END is
     * broadcast and the screen closes. Both requests are asynchronous and the activity finishes
     * without waiting for their replies.
     */
    public void showExitDialog() {
        DHCC_DialogManager.getInstance(mContext).showOkCancelDialog("", "确定要退出直播吗", "取消", "确认", new DHCC_DialogManager.OnClickListener() {
            @Override
            public void onPositiveClick() {
                if (isRecording) {
                    stopRecord();
                }
                requestLiveEnd();
                if (imMsgListener != null) {
                    V2TIMManager.getInstance().removeSimpleMsgListener(imMsgListener);
                }
                livePusher.stopCameraPreview(true);
                livePusher.stopPusher();
                livePusher = null;
                DHCC_ImManager.sendEventMsg(groupId, "", DHCC_BaseImManager.MsgEventType.LIVE_END);
                finish();
            }

            @Override
            public void onNegativeClick() { }
        });
    }

    /**
     * End-of-live request whose reply is not used here; both callbacks only defer to the base
     * callback.
     */
    public final void requestLiveEnd() {
        DHCC_NetManager.getInstance().getApi().endLive("").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
            @Override
            public void onReady(DHCC_BaseEntity entity) {
                super.onReady(entity);
            }
            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
            }
        });
    }

    /**
     * Acts as a toggle: while recording, a tap stops at once without asking; otherwise the anchor
     * must confirm recordTipText before startRecord runs.
     */
    public final void confirmStartRecord() {
        if (isRecording) {
            stopRecord();
            return;
        }
        DHCC_DialogManager.getInstance(mContext).showOkCancelDialog("温馨提醒", recordTipText, "我再想想", "开始录制", new DHCC_DialogManager.OnClickListener() {
            @Override
            public void onPositiveClick() {
                startRecord();
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    /**
     * Stops the task started by startRecord using recordTaskId and, on success, restores the idle
     * recording UI; on failure isRecording stays true and a toast shows the server message.
     */
    public final void stopRecord() {
        showProgressDialog();
        DHCC_NetManager.getInstance().getApi().stopLiveRecord(recordTaskId, "", "").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
            @Override
            public void onReady(DHCC_BaseEntity bean) {
                super.onReady(bean);
                dismissProgressDialog();
                isRecording = false;
                live_record_playback.setImageResource(com.galderel.module.live.R.drawable.dhcc_icon_live_record_start);
                mRecordBall.setVisibility(View.GONE);
                anchor_record_time.setVisibility(View.GONE);
                stopRecordBlink();
                DHCC_ToastUtils.showShortToast(mContext, "录制已结束");
            }

            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
                dismissProgressDialog();
                DHCC_ToastUtils.showShortToast(mContext, msg);
            }
        });
    }

}
