package com.cocos.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Cocos engine's activity: no engine or renderer runs here. onCreate starts the
 * script bridge anew, as a new engine would, and shows a plain loading view until the game hides it.
 */
public class CocosActivity extends Activity {
    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsbBridgeWrapper.getInstance().reset();
        mLoadingView = new View(this);
        mLoadingView.setBackgroundColor(Color.DKGRAY);
        setContentView(mLoadingView);
    }

    public void hideLoadingImage() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void jumpUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
