/*
 * Starts AppActivity through its full setup under Robolectric and checks that it stores itself in
 * the static `WXSDK.app` and `WXEntryActivity.activity` fields the WeChat helpers use.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;

import com.teldatec.dbfj.wxapi.WXEntryActivity;
import com.teldatec.dbfj.wxapi.WXSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startHandsTheActivityToWeChatsHelpers() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("AppActivity started: " + activity);
        assertSame(activity, WXSDK.app);
        assertSame(activity, WXEntryActivity.activity);
    }
}
