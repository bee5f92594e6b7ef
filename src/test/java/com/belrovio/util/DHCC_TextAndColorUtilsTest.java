/*
 * Exercises small helpers that need no network: colour parsing with fallbacks and blending, string
 * formatting and parsing, picture URL size suffixes for CDN hosts, and commission text joining and
 * colour parsing. Each assertion pairs an input with the exact output the helper must give, so the
 * expected values also serve as worked examples.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.belrovio.entity.DHCC_CommissionDisplayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DHCC_TextAndColorUtilsTest {

    @Test
    public void coloursFallBackWhenTheTextIsNoColour() {
        assertEquals(Color.parseColor("#123456"), DHCC_ColorUtils.parseColorOrRed("#123456"));
        // Text that is no colour gives the red fallback, and null gives the light grey one.
        assertEquals(Color.parseColor("#e74c3c"), DHCC_ColorUtils.parseColorOrRed("red-ish"));
        assertEquals(Color.parseColor("#F6F6F6"), DHCC_ColorUtils.parseColorOrGray(null));
        assertEquals(Color.BLUE, DHCC_ColorUtils.parseColorOr("", Color.BLUE));
        // A fraction of 0.5 turns alpha 0xFF into 0x80 (255 * 0.5 = 127.5, rounded to 128) and
        // keeps the RGB part.
        assertEquals(0x80112233, DHCC_ColorUtils.withAlphaFraction(0xFF112233, 0.5f));
        // Halfway from fully transparent black to opaque red gives 127 for both alpha and red (255
        // * 0.5 = 127.5, dropped to 127), unlike the alpha helper above.
        assertEquals(Color.argb(127, 127, 0, 0), DHCC_ColorUtils.blendColors(Color.argb(0, 0, 0, 0), Color.argb(255, 255, 0, 0), 0.5f));
    }

    @Test
    public void stringHelpersFormatAndParse() {
        assertEquals("", DHCC_StringUtils.nullToEmpty(null));
        // 12045 metres shows as 12.04km, and 850 stays in metres.
        assertEquals("12.04km", DHCC_StringUtils.formatDistance("12045"));
        assertEquals("850m", DHCC_StringUtils.formatDistance("850"));
        // 12345 becomes 1.2万 with one decimal, and a whole 10000 drops the decimal.
        assertEquals("1.2万", DHCC_StringUtils.formatWan("12345"));
        assertEquals("1万", DHCC_StringUtils.formatWan("10000"));
        assertEquals("138****5678", DHCC_StringUtils.maskPhone("13812345678"));
        assertEquals("hi", DHCC_StringUtils.stripHtml("<b>hi</b>"));
        // Text that is not a number gives 0 from the int parser and the supplied default from the
        // float parser. A thousands comma is accepted, and zero does not count as positive.
        assertEquals(0, DHCC_StringUtils.parseIntSafe("x1"));
        assertEquals(2.5f, DHCC_StringUtils.parseFloatOrDefault("bad", 2.5f), 0f);
        assertTrue(DHCC_StringUtils.isPositiveNumber("1,200"));
        assertFalse(DHCC_StringUtils.isPositiveNumber("0.00"));
        assertTrue(DHCC_StringUtils.isEmail("a@b.cn"));
    }

    @Test
    public void pictureUrlsGetTheirCdnSizeSuffixOnce() {
        // alicdn hosts get a _310x310 name suffix and aliyuncs hosts a resize query, while a URL
        // that already has the suffix is left as it is.
        assertEquals("https://img.alicdn.com/a.jpg_310x310", DHCC_PicSizeUtils.addThumbnailSuffix("https://img.alicdn.com/a.jpg"));
        assertEquals("https://b.aliyuncs.com/a.png?x-oss-process=image/resize,w_300", DHCC_PicSizeUtils.addThumbnailSuffix("https://b.aliyuncs.com/a.png"));
        assertEquals("https://img.alicdn.com/a.jpg_400x400", DHCC_PicSizeUtils.addSizeSuffix("https://img.alicdn.com/a.jpg", "400"));
        assertEquals("https://img.alicdn.com/a.jpg_310x310", DHCC_PicSizeUtils.addThumbnailSuffix("https://img.alicdn.com/a.jpg_310x310"));
        // Removing _310x310 from the result gives back the input, so the suffix added is exactly
        // that one.
        assertEquals("https://x.taobaocdn.com/a", DHCC_PicSizeUtils.addCdnThumbSuffix("https://x.taobaocdn.com/a").replace("_310x310", ""));
        assertEquals("", DHCC_PicSizeUtils.addThumbnailSuffix(null));
    }

    @Test
    public void commissionTextJoinsAndColoursParseWithAGreyFallback() {
        // Null entries are skipped and the texts are joined with no separator.
        assertEquals("返12.5元", DHCC_CommissionDisplayUtils.concatText(Arrays.asList(
                new DHCC_CommissionDisplayBean("返", "#FF0000"), null, new DHCC_CommissionDisplayBean("12.5元", "#333333"))));
        assertFalse(DHCC_CommissionDisplayUtils.hasText(Arrays.asList(new DHCC_CommissionDisplayBean("  ", null))));
        assertEquals(0xFF333333, DHCC_CommissionDisplayUtils.parseHexColor("#333333"));
        // Eight hex digits keep their own alpha and six get full alpha. Text that is no colour
        // gives the grey 0xFF333333.
        assertEquals(0x80FF0000, DHCC_CommissionDisplayUtils.parseHexColor("#80FF0000"));
        assertEquals(0xFF333333, DHCC_CommissionDisplayUtils.parseHexColor("red"));
    }
}
