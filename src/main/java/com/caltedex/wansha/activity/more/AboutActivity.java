/*
 * Shows an about screen whose version line is built from a format string, the app name and the
 * installed version name. It applies the app font to the brand text and closes on the back button
 * or the back key.
 */
package com.caltedex.wansha.activity.more;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;

import org.app.util.FontUtils;
import org.app.util.VersionUtils;

import java.text.MessageFormat;

public class AboutActivity extends BaseActivity{

    public final String TAG = "AboutActivity";
    
    private ImageButton backButton = null;
    private TextView versionText = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_about);
            
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new AboutBackListener(this));
        
        versionText = (TextView) findViewById(R.id.text_version);
        
        String versionNumber = VersionUtils.getVersionName(this);
        // MessageFormat fills the format string's placeholders in order: the app name is argument
        // 0 and the version name is argument 1.
        versionText.setText(MessageFormat.format(getString(R.string.version_info), 
                getString(R.string.app_name), versionNumber));
        
        FontUtils.applyFont(this);
        Typeface mFont = FontUtils.getFont(this);
        ((TextView) findViewById(R.id.text_brand)).setTypeface(mFont);
       
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key finishes the screen and returns true to consume the event; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
}
