/*
 * Checks the singleton timed-round helper against the hours in HOURS and the current clock. A
 * recording listener turns every callback into one line of `heard`. `initialize` must then report
 * the countdown target, the three-round window and the current round's goods, in that order. The
 * test then fetches yesterday's first round directly and stores it on the helper. It checks that
 * `hasNextRound` depends on the running, looping and auto-play flags. Applying that entity must
 * then step forward to yesterday's last round.
 */
package com.drasavio.ui.newHomePage;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drasavio.entity.DDQListEntity;
import com.drasavio.entity.home.DHCC_DDQEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_DDQUtilTest {

    /** The stand-in's rounds start at these hours every day. */
    private static final int[] HOURS = {0, 8, 10, 13, 15, 20};
    /**
     * Same shape as the rounds' `ddqTime` strings, so expected values can be built with `round`
     * and compared as text.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Tests await on this list's size and then read entries by index, so the order in which
     * callbacks arrive is part of what is asserted.
     */
    private final List<String> heard = new ArrayList<>();
    private final DHCC_DDQUtil ddq = DHCC_DDQUtil.getInstance();

    /**
     * For example, index 2 on a given day gives that day at "10:00:00" in the TIME format.
     */
    private static String round(LocalDate day, int index) {
        return day.atTime(HOURS[index], 0).format(TIME);
    }

    /**
     * Clearing before the listener is replaced keeps an earlier step's entries from satisfying the
     * next `await` size check.
     */
    private void listen() {
        heard.clear();
        ddq.setOnFirstDataListener(new DHCC_DDQUtil.OnDataListener() {
            @Override
            public void onGoodsLoaded(List<DHCC_DDQEntity.GoodsListBean> goods) {
                List<String> titles = new ArrayList<>();
                goods.forEach(g -> titles.add(g.getTitle()));
                heard.add("goods " + titles);
            }

            @Override
            public void onListLoaded(DDQListEntity entity) {
                List<String> rounds = new ArrayList<>();
                entity.getRoundsList().forEach(r -> rounds.add(r.getDdqTime()));
                // Recorded as "list <curIndex> <ddqTime> [round, round, round]", so both the
                // position and the window are checked in one string.
                heard.add("list " + entity.getCurIndex() + " " + entity.getDdqTime() + " " + rounds);
            }

            @Override
            public void onTimeSelected(String time) {
                heard.add("countdown to " + time);
            }

            @Override
            public void onError() {
                heard.add("error");
            }
        });
    }

    @Test
    public void roundsShowThreeFromTheCurrentCountDownToTheNextAndCatchUpWithThePast() {
        listen();
        ddq.initialize(RuntimeEnvironment.getApplication());
        await(() -> heard.size() == 3);
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        int cur = 0;
        // `cur` ends on the last round that has already begun; at 14:30, HOURS[3]=13 is not after
        // 14 but HOURS[4]=15 is, so `cur` is 3.
        while (cur + 1 < HOURS.length && HOURS[cur + 1] <= now.getHour()) {
            cur++;
        }
        // The three shown rounds start at `cur` but never run past the end; `cur`=5 gives
        // `first`=3, so the current round sits at index 2 of the list.
        int first = Math.min(cur, HOURS.length - 3);
        // After the 20:00 round the countdown targets the next day's midnight, whose date is
        // written unpadded ("yyyy-M-d"), unlike TIME.
        String next = cur + 1 < HOURS.length ? round(today, cur + 1)
                : today.plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-M-d")) + " 00:00:00";
        assertEquals("countdown to " + next, heard.get(0));
        assertEquals("list " + (cur - first) + " " + round(today, cur) + " ["
                + round(today, first) + ", " + round(today, first + 1) + ", " + round(today, first + 2) + "]", heard.get(1));
        // One expected goods-title list per round index, picked below by `cur`.
        String[] goods = {"[午夜零食礼包]", "[早餐燕麦片, 豆浆机]", "[洗衣凝珠]", "[午睡枕]", "[下午茶点心]", "[晚安面膜]"};
        assertEquals("goods " + goods[cur], heard.get(2));

        // yesterday's first round: each later round has begun, so it steps on to the last, which
        // counts down to tomorrow's midnight (the next day, whatever the month)
        LocalDate yesterday = today.minusDays(1);
        listen();
        // This call reports through its own listener, not the first-data one, so the entity is
        // stored on `ddq.entity` for `applyEntity` below.
        ddq.requestEntity(round(yesterday, 0), new DHCC_DDQUtil.OnDDQDataListener() {
            @Override
            public void onDataLoaded(DHCC_DDQEntity entity) {
                ddq.entity = entity;
                heard.add("round " + entity.getDdqTime());
            }

            @Override
            public void onError() {
                heard.add("error");
            }
        });
        await(() -> heard.size() == 1);
        assertEquals("round " + round(yesterday, 0), heard.get(0));
        // For the bare entity there is no next round; it becomes true only after all three flags
        // below are set.
        assertFalse(ddq.hasNextRound());
        ddq.setRunning(true);
        ddq.setLooping(true);
        ddq.setAutoPlay(true);
        assertTrue(ddq.hasNextRound());

        listen();
        // Yesterday's first round is passed back in, and the helper must advance it rather than
        // show it.
        ddq.applyEntity(ddq.entity);
        await(() -> heard.size() == 3);
        assertEquals("countdown to " + today.plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-M-d")) + " 00:00:00", heard.get(0));
        assertEquals("list 2 " + round(yesterday, 5) + " [" + round(yesterday, 3) + ", " + round(yesterday, 4) + ", "
                + round(yesterday, 5) + "]", heard.get(1));
        assertEquals("goods [晚安面膜]", heard.get(2));
        // Once the last round is shown, `hasNextRound` is false again even with all three flags
        // still set.
        assertFalse(ddq.hasNextRound());
    }
}
