/*
 * Drives BackCoverManager through lifecycle and screen-mode events and reads the result off its
 * container, which the initializer makes the activity's content. There are three sources of back
 * covers. By default the panels are filled from the server asynchronously. Otherwise a
 * host-supplied DWBackCoverComponent or a content id (mCid) decides what is shown. Whether the
 * video is playing, and mNeedBackCover, decide whether AFTER shows anything at all.
 */
package com.taobao.avplayer.interactivelifecycle.backcover;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.component.client.DWBackCoverComponent;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackCoverManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final DWContext context = new DWContext(activity);
    private final BackCoverManager manager = new BackCoverManager(context);
    /**
     * Field initializers run in order, so context exists before the manager and the manager before
     * its container.
     */
    private final ViewGroup container = (ViewGroup) manager.getContainer();

    {
        // The instance initializer runs after the field initializers above, so container is
        // already built when it becomes the content view.
        activity.setContentView(container);
    }

    @Test
    public void afterPlaybackThePanelOfTheScreenModeShowsTheServersRecommendations() {
        context.getVideo().playVideo();
        // AFTER while the video is still playing leaves the panel hidden; only after pauseVideo
        // does the same event show it.
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals(View.GONE, container.getVisibility());

        context.getVideo().pauseVideo();
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Children are added once the server answers, hence the poll. Child 0 is the normal-mode
        // panel and child 2 the one shown in landscape full screen.
        await(() -> container.getChildCount() == 3);
        ViewGroup normal = (ViewGroup) container.getChildAt(0);
        assertEquals(View.VISIBLE, normal.getVisibility());
        assertEquals(View.GONE, container.getChildAt(2).getVisibility());
        // The normal panel holds eight views, the first and the eighth being TextViews with the
        // server's titles.
        assertEquals(6 + 2, normal.getChildCount());
        assertEquals("夏季连衣裙穿搭", ((TextView) normal.getChildAt(0)).getText().toString());
        assertEquals("不锈钢保温杯", ((TextView) normal.getChildAt(7)).getText().toString());

        // A screen change swaps which panel is visible without re-fetching.
        manager.onVideoScreenChanged(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        assertEquals(View.GONE, normal.getVisibility());
        assertEquals(View.VISIBLE, container.getChildAt(2).getVisibility());

        // BEFORE hides the container and resets the landscape panel to GONE too.
        manager.onLifecycleChanged(DWLifecycleType.BEFORE);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, container.getChildAt(2).getVisibility());

        // release empties the container entirely.
        manager.release();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theHostsBackCoverDataIsRenderedOnceOverRepeatedEnds() throws Exception {
        // The host's bean carries a single recommendation. The doubled AFTER below must still
        // leave exactly three children, not six.
        context.mBackCover = new DWBackCoverComponent(context,
                new DWBackCoverBean(new JSONObject("{\"recommendVideos\":[{\"title\":\"夏季连衣裙穿搭\"}]}")), DWVideoScreenType.NORMAL);
        context.getVideo().pauseVideo();
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals(3, container.getChildCount());
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
    }

    @Test
    public void aContentIdShowsOneBackCoverInEveryScreenModeAndNoneWhenNotWanted() {
        // A content id yields a single child. The same child stays across the portrait full-screen
        // change and the repeated AFTER.
        context.mCid = "c-1";
        context.getVideo().pauseVideo();
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        manager.onVideoScreenChanged(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());

        // MID resets the cycle, so the following AFTER consults mNeedBackCover afresh and keeps
        // the container GONE.
        manager.onLifecycleChanged(DWLifecycleType.MID);
        context.mNeedBackCover = false;
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals(View.GONE, container.getVisibility());
    }
}
