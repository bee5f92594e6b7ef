/*
 * Turns one commodity into share text plus an image list. The constructor copies ids and coupon
 * data from the info bean and at once starts a single asynchronous detail request, picked by the
 * bean's web type. That request's callback fills the platform's share template from app config,
 * stores the text in shareContent, and passes text and images to the listener. Because the request
 * starts inside the constructor, setDataListener has to be called right after construction: the
 * callback reads the listener only when the response arrives and skips notification if none is
 * set. Every formatter fills #...# tags and uses removeLineContaining to drop whole template lines
 * whose value is empty.
 */
package com.belrovio.util;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.entity.DHCC_CommodityJingdongDetailsEntity;
import com.belrovio.entity.DHCC_CommodityPinduoduoDetailsEntity;
import com.belrovio.entity.DHCC_CommoditySuningshopDetailsEntity;
import com.belrovio.entity.DHCC_CommodityTaobaoDetailsEntity;
import com.belrovio.entity.DHCC_CommodityVipshopDetailsEntity;
import com.belrovio.entity.DHCC_DYGoodsInfoEntity;
import com.belrovio.entity.DHCC_KaoLaGoodsInfoEntity;
import com.belrovio.entity.DHCC_KsGoodsInfoEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.manager.reyun.DHCC_ReYunManager;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one commodity. The fields are filled once in the constructor and read later
 * by whichever load method it dispatched to, so only shareContent and the listener change
 * afterwards.
 */
public class DHCC_CommodityRequestUtils {
    private Context mContext;
    /**
     * Commodity id sent with every detail request and reused as the goods id in the Kaola share
     * report.
     */
    private String id;
    /**
     * Read only by the Suning request.
     */
    private String storeId;
    /**
     * Read only by the Taobao request.
     */
    private String coupon;
    /**
     * Read only by the Pinduoduo request, which turns null into an empty string before sending.
     */
    private String search_id;

    /**
     * Never reassigned in this class, so the Jingdong and Taobao requests always send it as the
     * string 0 built by page + "".
     */
    private int page = 0;
    /**
     * Coupon URL from the bean; only the Jingdong request sends it.
     */
    private String url;
    /**
     * Checked for null at delivery time in every callback; when it is null the formatted result is
     * still computed and stored, but nothing is notified.
     */
    private OnDataListener dataListener;
    /**
     * Overwritten by the one callback that fires. It is null until the response arrives, and the
     * empty string when the platform's template is not configured.
     */
    private String shareContent;

    /**
     * Receives the filled share text and image URLs. Images is null for Taobao and for any
     * platform whose entity returns null, except Jingdong, which always gets a list, possibly
     * empty.
     */
    public interface OnDataListener {
        void onDataReady(String shareContent, List<String> images);
    }

    /**
     * Dispatch depends only on getWebType: for example 3 and 1003 both load Jingdong, 12 loads
     * Suning, and a value such as 0 or 7 lands in the Taobao branch.
     */
    public DHCC_CommodityRequestUtils(Context context, DHCC_CommodityInfoBean commodityInfoBean) {
        mContext = context;
        id = commodityInfoBean.getCommodityId();
        storeId = commodityInfoBean.getStoreId();
        coupon = commodityInfoBean.getCoupon();
        search_id = commodityInfoBean.getSearch_id();
        url = commodityInfoBean.getCouponUrl();
        // All fields above are set before the dispatch below because each load method reads them
        // when it builds its request.
        int type = commodityInfoBean.getWebType();
        // Each platform type loads its own goods details; anything unknown falls back to Taobao
        if (type == 3 || type == 1003) {
            loadJingdongDetails();
        } else if (type == 12) {
            loadSuningDetails();
        } else if (type == 4) {
            loadPinduoduoDetails();
        } else if (type == 11) {
            loadKaolaDetails();
        } else if (type == 9) {
            loadVipshopDetails();
        } else if (type == 22) {
            loadKsDetails();
        } else if (type == 25) {
            loadDouyinDetails();
        } else {
            loadTaobaoDetails();
        }

    }

    /**
     * The request is already in flight when this is called. The listener is used if it is set
     * before the response callback runs, and a later call replaces the earlier listener.
     */
    public void setDataListener(OnDataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Requests Vipshop details by id alone and formats them with the Vipshop template; images are
     * passed on exactly as the entity returns them.
     */
    private void loadVipshopDetails() {
        DHCC_NetManager.getInstance().getApi().getVipshopGoodsDetail(id).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CommodityVipshopDetailsEntity>(mContext) {
            @Override
            public void onReady(DHCC_CommodityVipshopDetailsEntity taobaoDetailsEntity) {
                super.onReady(taobaoDetailsEntity);
                shareContent = formatVipshopText(taobaoDetailsEntity);
                List<String> images = taobaoDetailsEntity.getImages();
                if (dataListener != null) {
                    dataListener.onDataReady(shareContent, images);
                }

            }
        });
    }

    /**
     * Same flow as Vipshop, requested by id and formatted with the Douyin template.
     */
    private void loadDouyinDetails() {
        DHCC_NetManager.getInstance().getApi().getDouyinGoodsDetail(id).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_DYGoodsInfoEntity>(mContext) {
            @Override
            public void onReady(DHCC_DYGoodsInfoEntity taobaoDetailsEntity) {
                super.onReady(taobaoDetailsEntity);
                shareContent = formatDouyinText(taobaoDetailsEntity);
                List<String> images = taobaoDetailsEntity.getImages();
                if (dataListener != null) {
                    dataListener.onDataReady(shareContent, images);
                }

            }
        });
    }

    /**
     * Same flow, requested by id and formatted by formatKsText.
     */
    private void loadKsDetails() {
        DHCC_NetManager.getInstance().getApi().getKsGoodsDetail(id).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_KsGoodsInfoEntity>(mContext) {
            @Override
            public void onReady(DHCC_KsGoodsInfoEntity taobaoDetailsEntity) {
                super.onReady(taobaoDetailsEntity);
                shareContent = formatKsText(taobaoDetailsEntity);
                List<String> images = taobaoDetailsEntity.getImages();
                if (dataListener != null) {
                    dataListener.onDataReady(shareContent, images);
                }

            }
        });
    }

    /**
     * Sends the id, the coupon URL, page as 0 and an empty last argument, then rewrites every
     * image URL before notifying.
     */
    private void loadJingdongDetails() {
        DHCC_NetManager.getInstance().getApi().getJingdongGoodsDetail(id, url, page + "", "")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CommodityJingdongDetailsEntity>(mContext) {
                    @Override
                    public void onReady(DHCC_CommodityJingdongDetailsEntity taobaoDetailsEntity) {
                        super.onReady(taobaoDetailsEntity);
                        shareContent = formatJingdongText(taobaoDetailsEntity);
                        List<String> images = taobaoDetailsEntity.getImages();
                        // A fresh list is built so the listener gets a non-null list even when the
                        // entity has no images. Each URL gets the suffix appended unchanged, so
                        // "a.jpg" becomes "a.jpg!q70.dpg.webp".
                        List<String> listlocal = new ArrayList<>();
                        if (images != null) {
                            for (int i = 0; i < images.size(); i++) {
                                String addpic = images.get(i) + "!q70.dpg.webp";
                                listlocal.add(addpic);
                            }
                        }
                        if (dataListener != null) {
                            dataListener.onDataReady(shareContent, listlocal);
                        }
                    }
                });
    }

    /**
     * Besides the usual formatting and delivery, each Kaola response also reports a share event
     * before the listener is called.
     */
    private void loadKaolaDetails() {
        DHCC_NetManager.getInstance().getApi().getKaolaGoodsDetail(id).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_KaoLaGoodsInfoEntity>(mContext) {
            @Override
            public void onReady(DHCC_KaoLaGoodsInfoEntity taobaoDetailsEntity) {
                super.onReady(taobaoDetailsEntity);
                shareContent = formatKaolaText(taobaoDetailsEntity);
                //热云（分享）
                DHCC_ReYunManager.getInstance().startShare();
                // startShare runs before shareGoods. The 11 passed here is the same web type that
                // routes to this loader, and the id and the entity's fan price are sent with it.
                DHCC_ReYunManager.getInstance().shareGoods(11, id, taobaoDetailsEntity.getFan_price());
                List<String> images = taobaoDetailsEntity.getImages();
                if (dataListener != null) {
                    dataListener.onDataReady(shareContent, images);
                }
            }
        });
    }

    /**
     * Sends the id with search_id turned into an empty string when null, then formats with the
     * Pinduoduo template.
     */
    private void loadPinduoduoDetails() {
        DHCC_NetManager.getInstance().getApi().getPinduoduoGoodsDetail(id, DHCC_StringUtils.nullToEmpty(search_id))
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CommodityPinduoduoDetailsEntity>(mContext) {
                    @Override
                    public void onReady(DHCC_CommodityPinduoduoDetailsEntity taobaoDetailsEntity) {
                        super.onReady(taobaoDetailsEntity);
                        shareContent = formatPinduoduoText(taobaoDetailsEntity);

                        List<String> images = taobaoDetailsEntity.getImages();
                        if (dataListener != null) {
                            dataListener.onDataReady(shareContent, images);
                        }
                    }
                });
    }

    /**
     * Suning is the only platform whose request also needs storeId from the bean.
     */
    private void loadSuningDetails() {

        DHCC_NetManager.getInstance().getApi().getSuningGoodsDetail(id, storeId).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CommoditySuningshopDetailsEntity>(mContext) {
            @Override
            public void onReady(DHCC_CommoditySuningshopDetailsEntity taobaoDetailsEntity) {
                super.onReady(taobaoDetailsEntity);
                shareContent = formatSuningText(taobaoDetailsEntity);

                List<String> images = taobaoDetailsEntity.getImages();
                if (dataListener != null) {
                    dataListener.onDataReady(shareContent, images);
                }
            }
        });
    }

    private void loadTaobaoDetails() {

        // Sends the id, the literal Android, page as 0, the bean's coupon and two empty arguments.
        DHCC_NetManager.getInstance().getApi().getTaobaoGoodsDetail(id, "Android", page + "", "", coupon, "")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CommodityTaobaoDetailsEntity>(mContext) {
                    @Override
                    public void onReady(DHCC_CommodityTaobaoDetailsEntity taobaoDetailsEntity) {
                        super.onReady(taobaoDetailsEntity);
                        shareContent = formatTaobaoText(taobaoDetailsEntity);


                        // Taobao never provides images here: the listener always receives null as
                        // the list, so listeners must handle a null images argument.
                        if (dataListener != null) {
                            dataListener.onDataReady(shareContent, null);
                        }
                    }
                });
    }

    /**
     * Removes the line that holds the first occurrence of child, together with the newline before
     * it, and returns the rest; later occurrences are left in place. Example: for "A\nB #x#\nC"
     * and "#x#", bIdx is 4, iStart is 1 and iEnd is 7, giving "A" + "\nC" = "A\nC".
     */
    private String removeLineContaining(String mob, String child) {
        // A template without the tag comes back unchanged, so callers can call this whether or not
        // the tag is present.
        if (!mob.contains(child)) {
            return mob;
        }
        String sRet = mob;
        // 找到位置在这以下移除这一行
        int bIdx = sRet.indexOf(child);

        // Searching backwards from the tag finds the newline that opens its line; searching
        // forwards finds the one that closes it.
        int iStart = sRet.lastIndexOf("\n", bIdx);
        int iEnd = sRet.indexOf("\n", bIdx);

        // Clamping handles the first and last lines. For "#x#\nB", iStart becomes 0 and the result
        // is "\nB", which keeps a leading newline. For "A\n#x#", iEnd becomes the length and the
        // result is "A".
        iStart = (iStart < 0) ? 0 : iStart;
        iEnd = (iEnd < 0) ? sRet.length() : iEnd;

        String str1 = sRet.substring(0, iStart);
        String str2 = sRet.substring(iEnd);

        return str1 + str2;
    }

    /**
     * 拼多多 format文案
     */
    private String formatPinduoduoText(DHCC_CommodityPinduoduoDetailsEntity goodsInfoEntity) {
        // Reads the Pinduoduo template from app config. A null or empty template yields the empty
        // string, which is still delivered to the listener as the share text.
        String share_diy = DHCC_AppConfigManager.getInstance().getAppConfig().getPdd_share_diy();
        if (TextUtils.isEmpty(share_diy)) {
            return "";
        }
        // Markers become real newlines first because removeLineContaining splits on "\n". On an
        // unconverted one-line template it would cut from start to end and drop the whole text.
        share_diy = share_diy.replace("#换行#", "\n");
        //商品短标题
        if (share_diy.contains("#短标题#")) {
            // This check must run before #名称# is replaced below. With both tags present, an empty
            // short title removes its line, since the title already appears elsewhere; with only
            // the short title tag, the title fills it instead. Example: with the sub title empty
            // and the title Cup, "#名称#\n#短标题#" ends as "Cup", and "#短标题#" alone also ends as
            // "Cup".
            if (share_diy.contains("#名称#")) {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = removeLineContaining(share_diy, "#短标题#");
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            } else {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            }
        }
        //商品名称
        share_diy = share_diy.replace("#名称#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
        //商品原价
        share_diy = share_diy.replace("#原价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getOrigin_price()));
        //商品券后
        share_diy = share_diy.replace("#券后价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getCoupon_price()));
        //优惠券面额
        share_diy = share_diy.replace("#优惠券#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getQuan_price()));
        //商品推荐理由
        if (TextUtils.isEmpty(goodsInfoEntity.getIntroduce())) {
            // Unlike the price tags above, which become empty text and leave their labels on the
            // line, an empty introduction deletes its whole line. Only the first line with the tag
            // goes; a second line with it keeps the raw tag, because the replace branch is
            // skipped.
            share_diy = removeLineContaining(share_diy, "#推荐理由#");
        } else {
            share_diy = share_diy.replace("#推荐理由#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getIntroduce()));
        }

        return share_diy;
    }

    /**
     * 淘宝 部分
     */
    private String formatTaobaoText(DHCC_CommodityTaobaoDetailsEntity taobaoDetailsEntity) {
        // Same steps as the Pinduoduo formatter, applied to the Taobao template. Each formatter
        // holds its own copy of this logic, so a change to tag handling has to be repeated in all
        // of them.
        String share_diy = DHCC_AppConfigManager.getInstance().getAppConfig().getTaobao_share_diy();
        if (TextUtils.isEmpty(share_diy)) {
            return "";
        }
        share_diy = share_diy.replace("#换行#", "\n");
        //商品短标题
        if (share_diy.contains("#短标题#")) {
            if (share_diy.contains("#名称#")) {
                if (TextUtils.isEmpty(taobaoDetailsEntity.getSub_title())) {
                    share_diy = removeLineContaining(share_diy, "#短标题#");
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(taobaoDetailsEntity.getSub_title()));
                }
            } else {
                if (TextUtils.isEmpty(taobaoDetailsEntity.getSub_title())) {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(taobaoDetailsEntity.getTitle()));
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(taobaoDetailsEntity.getSub_title()));
                }
            }
        }
        //商品名称
        share_diy = share_diy.replace("#名称#", DHCC_StringUtils.nullToEmpty(taobaoDetailsEntity.getTitle()));
        //商品原价
        share_diy = share_diy.replace("#原价#", DHCC_StringUtils.nullToEmpty(taobaoDetailsEntity.getOrigin_price()));
        //商品券后
        share_diy = share_diy.replace("#券后价#", DHCC_StringUtils.nullToEmpty(taobaoDetailsEntity.getCoupon_price()));
        //优惠券面额
        share_diy = share_diy.replace("#优惠券#", DHCC_StringUtils.nullToEmpty(taobaoDetailsEntity.getQuan_price()));
        //商品推荐理由
        if (TextUtils.isEmpty(taobaoDetailsEntity.getIntroduce())) {
            share_diy = removeLineContaining(share_diy, "#推荐理由#");
        } else {
            share_diy = share_diy.replace("#推荐理由#", DHCC_StringUtils.nullToEmpty(taobaoDetailsEntity.getIntroduce()));
        }

        return share_diy;
    }

    /**
     * 京东 部分
     */
    private String formatJingdongText(DHCC_CommodityJingdongDetailsEntity jingdongDetailsEntity) {
        // Same steps on the Jingdong template, with the same getters for prices and coupon as
        // Pinduoduo and Taobao.
        String share_diy = DHCC_AppConfigManager.getInstance().getAppConfig().getJd_share_diy();
        if (TextUtils.isEmpty(share_diy)) {
            return "";
        }
        share_diy = share_diy.replace("#换行#", "\n");
        //商品短标题
        if (share_diy.contains("#短标题#")) {
            if (share_diy.contains("#名称#")) {
                if (TextUtils.isEmpty(jingdongDetailsEntity.getSub_title())) {
                    share_diy = removeLineContaining(share_diy, "#短标题#");
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(jingdongDetailsEntity.getSub_title()));
                }
            } else {
                if (TextUtils.isEmpty(jingdongDetailsEntity.getSub_title())) {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(jingdongDetailsEntity.getTitle()));
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(jingdongDetailsEntity.getSub_title()));
                }
            }
        }
        //商品名称
        share_diy = share_diy.replace("#名称#", DHCC_StringUtils.nullToEmpty(jingdongDetailsEntity.getTitle()));
        //商品原价
        share_diy = share_diy.replace("#原价#", DHCC_StringUtils.nullToEmpty(jingdongDetailsEntity.getOrigin_price()));
        //商品券后
        share_diy = share_diy.replace("#券后价#", DHCC_StringUtils.nullToEmpty(jingdongDetailsEntity.getCoupon_price()));
        //优惠券面额
        share_diy = share_diy.replace("#优惠券#", DHCC_StringUtils.nullToEmpty(jingdongDetailsEntity.getQuan_price()));
        //商品推荐理由
        if (TextUtils.isEmpty(jingdongDetailsEntity.getIntroduce())) {
            share_diy = removeLineContaining(share_diy, "#推荐理由#");
        } else {
            share_diy = share_diy.replace("#推荐理由#", DHCC_StringUtils.nullToEmpty(jingdongDetailsEntity.getIntroduce()));
        }

        return share_diy;
    }

    /**
     * 苏宁自营 部分
     */
    private String formatSuningText(DHCC_CommoditySuningshopDetailsEntity goodsInfoEntity) {
        // Same steps on the Suning template, but the field mapping differs. Here #券后价# takes
        // getFinal_price and #优惠券# takes getCoupon_price, where the Pinduoduo, Taobao and Jingdong
        // formatters use getCoupon_price and getQuan_price.
        String share_diy = DHCC_AppConfigManager.getInstance().getAppConfig().getSn_share_diy();
        if (TextUtils.isEmpty(share_diy)) {
            return "";
        }
        share_diy = share_diy.replace("#换行#", "\n");
        //商品短标题
        if (share_diy.contains("#短标题#")) {
            if (share_diy.contains("#名称#")) {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = removeLineContaining(share_diy, "#短标题#");
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            } else {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            }
        }
        //商品名称
        share_diy = share_diy.replace("#名称#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
        //商品原价
        share_diy = share_diy.replace("#原价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getOrigin_price()));
        //商品券后
        share_diy = share_diy.replace("#券后价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getFinal_price()));
        //优惠券面额
        share_diy = share_diy.replace("#优惠券#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getCoupon_price()));
        //商品推荐理由
        if (TextUtils.isEmpty(goodsInfoEntity.getIntroduce())) {
            share_diy = removeLineContaining(share_diy, "#推荐理由#");
        } else {
            share_diy = share_diy.replace("#推荐理由#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getIntroduce()));
        }

        return share_diy;
    }

    /**
     * 网易考拉 部分
     */
    private String formatKaolaText(DHCC_KaoLaGoodsInfoEntity goodsInfoEntity) {
        // Same steps on the Kaola template, but there is no #优惠券# step, so that tag in this
        // template is not filled and stays as written.
        String share_diy = DHCC_AppConfigManager.getInstance().getAppConfig().getKaola_share_diy();
        if (TextUtils.isEmpty(share_diy)) {
            return "";
        }
        share_diy = share_diy.replace("#换行#", "\n");
        //商品短标题
        if (share_diy.contains("#短标题#")) {
            if (share_diy.contains("#名称#")) {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = removeLineContaining(share_diy, "#短标题#");
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            } else {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            }
        }
        //商品名称
        share_diy = share_diy.replace("#名称#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
        //商品原价
        share_diy = share_diy.replace("#原价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getOrigin_price()));
        //商品券后
        share_diy = share_diy.replace("#券后价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getCoupon_price()));
        //商品推荐理由
        if (TextUtils.isEmpty(goodsInfoEntity.getIntroduce())) {
            share_diy = removeLineContaining(share_diy, "#推荐理由#");
        } else {
            share_diy = share_diy.replace("#推荐理由#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getIntroduce()));
        }

        return share_diy;
    }

    /**
     * 唯品会 部分
     */
    private String formatVipshopText(DHCC_CommodityVipshopDetailsEntity goodsInfoEntity) {
        // The Vipshop template uses #折扣价# for the coupon price, and #券后价# is not filled here. It
        // also adds two optional fields whose lines vanish when empty.
        String share_diy = DHCC_AppConfigManager.getInstance().getAppConfig().getVip_share_diy();
        if (TextUtils.isEmpty(share_diy)) {
            return "";
        }
        share_diy = share_diy.replace("#换行#", "\n");
        //商品短标题
        if (share_diy.contains("#短标题#")) {
            if (share_diy.contains("#名称#")) {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = removeLineContaining(share_diy, "#短标题#");
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            } else {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            }
        }
        //商品名称
        share_diy = share_diy.replace("#名称#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
        //商品原价
        share_diy = share_diy.replace("#原价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getOrigin_price()));
        //商品折扣价
        share_diy = share_diy.replace("#折扣价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getCoupon_price()));
        //商品折扣
        if (TextUtils.isEmpty(goodsInfoEntity.getDiscount())) {
            // An empty discount drops the line carrying #折扣#, label included.
            share_diy = removeLineContaining(share_diy, "#折扣#");
        } else {
            share_diy = share_diy.replace("#折扣#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getDiscount()));
        }
        //优惠券面额
        if (TextUtils.isEmpty(goodsInfoEntity.getQuan_price())) {
            // Unlike the Pinduoduo, Taobao, Jingdong and Suning formatters, an empty coupon amount
            // removes the #优惠券# line instead of leaving a blank value.
            share_diy = removeLineContaining(share_diy, "#优惠券#");
        } else {
            share_diy = share_diy.replace("#优惠券#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getQuan_price()));
        }
        //商品推荐理由
        if (TextUtils.isEmpty(goodsInfoEntity.getIntroduce())) {
            share_diy = removeLineContaining(share_diy, "#推荐理由#");
        } else {
            share_diy = share_diy.replace("#推荐理由#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getIntroduce()));
        }

        return share_diy;
    }

    /**
     * 快手 部分
     */
    private String formatKsText(DHCC_KsGoodsInfoEntity goodsInfoEntity) {
        // Same steps as the Kaola formatter on its own template, with #券后价# taken from
        // getFinal_price and no #优惠券# step.
        String share_diy = DHCC_AppConfigManager.getInstance().getAppConfig().getKuaishou_share_diy();
        if (TextUtils.isEmpty(share_diy)) {
            return "";
        }
        share_diy = share_diy.replace("#换行#", "\n");
        //商品短标题
        if (share_diy.contains("#短标题#")) {
            if (share_diy.contains("#名称#")) {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = removeLineContaining(share_diy, "#短标题#");
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            } else {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            }
        }
        //商品名称
        share_diy = share_diy.replace("#名称#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
        //商品原价
        share_diy = share_diy.replace("#原价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getOrigin_price()));
        //商品券后
        share_diy = share_diy.replace("#券后价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getFinal_price()));
        //商品推荐理由
        if (TextUtils.isEmpty(goodsInfoEntity.getIntroduce())) {
            share_diy = removeLineContaining(share_diy, "#推荐理由#");
        } else {
            share_diy = share_diy.replace("#推荐理由#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getIntroduce()));
        }

        return share_diy;
    }

    /**
     * 抖音 部分
     */
    private String formatDouyinText(DHCC_DYGoodsInfoEntity goodsInfoEntity) {
        // Same field mapping as formatKsText, applied to the Douyin template.
        String share_diy = DHCC_AppConfigManager.getInstance().getAppConfig().getDouyin_share_diy();
        if (TextUtils.isEmpty(share_diy)) {
            return "";
        }
        share_diy = share_diy.replace("#换行#", "\n");
        //商品短标题
        if (share_diy.contains("#短标题#")) {
            if (share_diy.contains("#名称#")) {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = removeLineContaining(share_diy, "#短标题#");
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            } else {
                if (TextUtils.isEmpty(goodsInfoEntity.getSub_title())) {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
                } else {
                    share_diy = share_diy.replace("#短标题#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getSub_title()));
                }
            }
        }
        //商品名称
        share_diy = share_diy.replace("#名称#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getTitle()));
        //商品原价
        share_diy = share_diy.replace("#原价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getOrigin_price()));
        //商品券后
        share_diy = share_diy.replace("#券后价#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getFinal_price()));
        //商品推荐理由
        if (TextUtils.isEmpty(goodsInfoEntity.getIntroduce())) {
            share_diy = removeLineContaining(share_diy, "#推荐理由#");
        } else {
            share_diy = share_diy.replace("#推荐理由#", DHCC_StringUtils.nullToEmpty(goodsInfoEntity.getIntroduce()));
        }

        return share_diy;
    }
}
