package org.cocos2dx.javascript;

import android.os.Bundle;

import com.teldatec.dbfj.wxapi.WXEntryActivity;
import com.teldatec.dbfj.wxapi.WXSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity. WeChat's helpers are handed it first, before the game can call them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXSDK.Init(this);
        WXEntryActivity.Init(this);
    }
}
