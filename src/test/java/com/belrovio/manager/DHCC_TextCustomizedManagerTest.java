/*
 * Checks where DHCC_TextCustomizedManager takes its texts from. With nothing in the static
 * cachedConfig or on disk, they are built-in defaults. After refreshConfig they are the refreshed
 * server config, and once cachedConfig is dropped again they are the disk copy.
 */
package com.belrovio.manager;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;

import com.belrovio.entity.DHCC_PersonalizeEntity;
import com.belrovio.util.DHCC_DataCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DHCC_TextCustomizedManagerTest {

    @Test
    public void textsComeFromTheRefreshedConfigThenFromDiskWithDefaultsBefore() {
        // Both layers are cleared, so the values below come from neither.
        DHCC_TextCustomizedManager.cachedConfig = null;
        DHCC_DataCacheUtils.clearCache(RuntimeEnvironment.getApplication(), DHCC_PersonalizeEntity.ConfigBean.class);
        assertEquals("", DHCC_TextCustomizedManager.getFanText());
        assertEquals("1", DHCC_TextCustomizedManager.getWithdrawSwitch());

        AtomicBoolean done = new AtomicBoolean();
        DHCC_TextCustomizedManager.refreshConfig(RuntimeEnvironment.getApplication(), () -> done.set(true));
        // refreshConfig calls back once done, and the awaited flag marks that; the stub's values
        // then replace the defaults.
        await(done::get);
        assertEquals("赚", DHCC_TextCustomizedManager.getFanText());
        assertEquals("0", DHCC_TextCustomizedManager.getWithdrawSwitch());

        // Dropping the in-memory copy makes the getters read the config the refresh saved to disk.
        DHCC_TextCustomizedManager.cachedConfig = null;
        assertEquals("升级赚", DHCC_TextCustomizedManager.getUpgradeText());
        assertEquals("累计收益", DHCC_TextCustomizedManager.getMoneyTotalLabel());
        assertEquals("可提现", DHCC_TextCustomizedManager.getWithdrawCreditText());
        assertEquals("团队预估", DHCC_TextCustomizedManager.getTeamEstimatedText());
        assertEquals("预估团队订单", DHCC_TextCustomizedManager.getTeamOrderTopDesc());
        assertEquals("累计积分", DHCC_TextCustomizedManager.getCreditTotalText());
        assertEquals("下单立省", DHCC_TextCustomizedManager.getOthersShengDesc());
    }
}
