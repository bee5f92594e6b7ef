/*
 * Checks how DHCC_CommodityRequestUtils fills the share text and image list from per-shop
 * templates held in the app config. The test installs its own config, then for each web type asks
 * for a share and waits on the data listener. The listener delivers the text built from the
 * backend's goods data, together with the image list.
 */
package com.belrovio.util;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DHCC_CommodityRequestUtilsTest {

    /**
     * The listener may fire on another thread, so the result is kept in an AtomicReference that
     * await polls. Index 0 of the array holds the text and index 1 the image list.
     */
    private Object[] share(int type, String id) {
        DHCC_CommodityInfoBean bean = new DHCC_CommodityInfoBean();
        bean.setWebType(type);
        bean.setCommodityId(id);
        AtomicReference<Object[]> result = new AtomicReference<>();
        new DHCC_CommodityRequestUtils(RuntimeEnvironment.getApplication(), bean)
                .setDataListener((text, images) -> result.set(new Object[]{text, images}));
        await(() -> result.get() != null);
        return result.get();
    }

    /** Each shop's template gets the goods' values; a line whose value is empty goes, and JD images get the webp suffix. */
    @Test
    public void shareTextIsBuiltFromTheShopsTemplate() {
        // Gson's lenient parsing accepts the single quotes. In each template, #name# tags are
        // placeholders and #换行# becomes a line break.
        DHCC_AppConfigManager.getInstance().setAppConfig(new Gson().fromJson("{"
                + "'pdd_share_diy':'#短标题##换行##名称##换行#原价#原价#元 券后#券后价#元#换行#推荐理由：#推荐理由#',"
                + "'jd_share_diy':'#短标题#：#原价#',"
                + "'taobao_share_diy':'#名称##换行#券后#券后价#',"
                + "'vip_share_diy':'#名称# #折扣价# #折扣##换行#券#优惠券#'}", DHCC_AppCfgEntity.class));

        Object[] pdd = share(4, "4001");
        // The short title is empty, so the text starts with the line break. The recommendation
        // line has an empty value and is dropped whole.
        assertEquals("\n夏季冰丝凉席三件套\n原价129.00元 券后99.00元", pdd[0]);
        assertEquals(Arrays.asList("https://img.example.com/pdd/4001.jpg"), pdd[1]);

        Object[] jd = share(3, "1001");
        assertEquals("蓝牙耳机：199.00", jd[0]);
        // The second JD image has the webp suffix appended to its own URL.
        assertEquals("https://img.example.com/jd/1001b.jpg!q70.dpg.webp", ((List<?>) jd[1]).get(1));

        Object[] taobao = share(1, "6001");
        assertEquals("纯棉短袖T恤男夏季宽松\n券后39.00", taobao[0]);
        // These goods come with no image list, so null is passed on rather than an empty list.
        assertNull(taobao[1]);

        assertEquals("运动休闲鞋女款 199.00 5折", share(9, "9001")[0]);
        // No template is set for type 22 in this config, and its text comes back empty.
        assertEquals("", share(22, "2201")[0]);
    }
}
