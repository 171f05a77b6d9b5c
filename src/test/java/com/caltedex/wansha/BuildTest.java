package com.caltedex.wansha;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.caltedex.wansha.activity.home.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The manifest, R and the packed resources join up: a declared activity inflates its layout. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void declaredActivityInflatesItsLayout() {
        Intent intent = new Intent().putExtra("video_url", "http://www.host.example/v.mp4");
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.videoView) instanceof WebView);
    }
}
