/*
 * Lets the user see and change which other platforms are linked to the account. The linked site
 * ids are kept in SettingsPrefs, under the user token, as a joined integer list. Ids 1 and 3 drive
 * the sina and qq buttons, while 4 and 5 only reveal a fixed, unclickable row. Each sina or qq
 * button's label doubles as its state: a click either starts a platform login, or runs
 * confirmUnbind and then an unbinding whose reply reaches onResult with code 2013; bind results
 * come back through onActivityResult.
 */
package com.caltedex.wansha.activity.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.AccountDataHelper;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.ArrayList;

import org.app.task2.ResponseListener;
import org.app.task.HttpTask;
import org.json.JSONObject;

public class BindOtherPlatformActivity extends BaseActivity implements View.OnClickListener,ResponseListener{

    private ImageButton backButton = null;
    private Button sinaButton = null;
    private Button qqButton = null;
    private Button platform4Button = null;
    private Button platform5Button = null;
    private LinearLayout platform4Layout = null;
    private LinearLayout platform5Layout = null;
    /**
     * Site ids parsed from the saved list in onCreate; when null, every button keeps its layout
     * text.
     */
    private ArrayList boundSiteIds = null;
    private int siteState = 0;//当前登录账号所用的平台
    /**
     * Held so that a back press while the popup shows can cancel it.
     */
    HttpTask bindTask;
    /**
     * Site id chosen for unbinding, set just before confirmUnbind: 1 for sina, 3 for qq.
     */
    int pendingSiteId = 0;
    
    /**
     * Covers the screen with the shared progress popup; onResult, onStop and the back key close
     * it.
     */
    static void showProgress(BindOtherPlatformActivity activity) {
        PopupWindowDialog.showPopupLayout(R.layout.activity_bind_other_platform, activity);
    }
    
    /**
     * A new dialog with no icon or title is built on each call.
     */
    private void confirmUnbind(){
        new AlertDialog.Builder(this).setIcon(null).setTitle(null)
        .setMessage(loadString(R.string.dialog_unbound_account))
        .setPositiveButton(loadString(R.string.dialog_btn_confirm), new BindPlatformConfirmListener(this))
        .setNegativeButton(loadString(R.string.dialog_btn_cancel), new BindPlatformCancelListener(this))
        .create().show();
    }
    
    @Override
    public final void onResult(final Object... params) {
        PopupWindowDialog.dismiss();
        if (isFinishing()) {
            return;
        }
        // params[0] is the reply JSON, or null on failure, and params[1] is the request code; only
        // 2013 is handled.
        JSONObject json = (JSONObject)params[0];
        if(json==null){
            Toast.makeText(this, loadString(R.string.net_error),Toast.LENGTH_SHORT).show();
            return;
        }
        switch ((Integer) params[1]) {
        case 2013:
            if(json.optInt("success")==1){
                int siteId = json.optInt("site_id");
                Logger.logDebug("BindOtherPlatformActivity", "siteId------>" + siteId);
                // Boxing matters: with an Integer, ArrayList.remove deletes the matching value
                // rather than the element at that index. For a saved list [1, 3] and site id 3 the
                // list becomes [1], whereas remove(3) with an int would throw.
                Integer siteIdInt = siteId;
                ArrayList savedSiteIds = Tools.splitIntegers(SettingsPrefs.getBindPlatforms(this, getUserToken()), null);
                if(savedSiteIds!=null && savedSiteIds.contains(siteIdInt)){
                    savedSiteIds.remove(siteIdInt);
                }
                // The shortened list is written back under the same user token, so a later
                // onCreate no longer finds that id.
                String currBindedPlatform = Tools.joinIntegers(savedSiteIds);
                SettingsPrefs.setBindPlatforms(this, getUserToken(), currBindedPlatform);
                
                // The unbound platform's button gets the account_mgr_bound label, which makes its
                // next click start a login again.
                switch(siteId){
                case 1:
                    sinaButton.setText(loadString(R.string.account_mgr_bound));
                    break;
                case 3:
                    qqButton.setText(loadString(R.string.account_mgr_bound));
                    break;
                }
                Toast.makeText(this, loadString(R.string.toast_unbound_success), Toast.LENGTH_SHORT).show();
            }else{
                // Falls back to a generic failure toast when the reply has no err_msg or it is
                // empty.
                String errorMsg = json.optString("err_msg");
                if(!"".equals(errorMsg))
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, loadString(R.string.toast_unbound_fail), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }
    
    @Override
    public final void onFinish() {}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2014 with data is handled. A true bind_result switches the sina or qq
        // button to the account_mgr_unbound label, so its next click offers unbinding; other site
        // ids and false results change nothing.
        if(resultCode==2014 && data!=null){
            boolean result = data.getBooleanExtra("bind_result", false);
            int siteId = data.getIntExtra("site_id", 0);
            if(result){
                switch(siteId){
                case 1:
                    sinaButton.setText(loadString(R.string.account_mgr_unbound));
                    break;
                case 3:
                    qqButton.setText(loadString(R.string.account_mgr_unbound));
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the popup shows, back closes it and cancels any bindTask instead of leaving the
        // screen.
        if(PopupWindowDialog.isShowing()){
            PopupWindowDialog.dismiss();
            if (bindTask != null) {
                bindTask.cancel(true);
            }
        }else{
            super.onBackPressed();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回上一页按钮
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_sina_bind://绑定新浪微博
            // The button label is compared with the two string resources to pick the action, so
            // any other label makes the click do nothing.
            if(sinaButton.getText().toString().equals(loadString(R.string.account_mgr_bound))){
                //如果该平台尚未绑定，点击使其绑定
                Tools.loginWithPlatform("sina", app, this, "AccountMgrActivity");
            }else if(sinaButton.getText().toString().equals(loadString(R.string.account_mgr_unbound))){
                //如果该平台已绑定，点击使其解绑
                pendingSiteId = 1;
                confirmUnbind();
            }
            break;
        case R.id.btn_qq_bind:
            if(qqButton.getText().toString().equals(loadString(R.string.account_mgr_bound))){
              //如果该平台尚未绑定，点击使其绑定
                Tools.loginWithPlatform("qq", app, this, "AccountMgrActivity");
            }else if(qqButton.getText().toString().equals(loadString(R.string.account_mgr_unbound))){
                //如果该平台已绑定，点击使其解绑
                pendingSiteId = 3;
                confirmUnbind();
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the saved list for the current user token; the result may be null, which is
        // checked below.
        this.boundSiteIds = Tools.splitIntegers(SettingsPrefs.getBindPlatforms(this, getUserToken()),boundSiteIds);

        setContentView(R.layout.activity_bind_other_platform);
        AccountDataHelper mAccountDataHelper=new AccountDataHelper(BindOtherPlatformActivity.this);
        mAccountDataHelper.open();
        // The account database is opened only for this read and closed right away.
        siteState=mAccountDataHelper.getCurrentAccountType();
        mAccountDataHelper.close();
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        
        qqButton = (Button) findViewById(R.id.btn_qq_bind);
        qqButton.setOnClickListener(this);
        sinaButton = (Button) findViewById(R.id.btn_sina_bind);
        sinaButton.setOnClickListener(this);
        platform4Button = (Button) findViewById(R.id.platform_4_btn);
        platform4Button.setOnClickListener(this);
        platform5Button = (Button) findViewById(R.id.platform_5_btn);
        platform5Button.setOnClickListener(this);
        
        
        // Rows 4 and 5 appear only when their id is saved, and their buttons are made unclickable,
        // so the label serves only as a status.
        if(boundSiteIds != null){
            if(boundSiteIds.contains(3)){
                qqButton.setText(getString(R.string.account_mgr_unbound));
            }
            if(boundSiteIds.contains(1)){
                sinaButton.setText(getString(R.string.account_mgr_unbound));
            }
            if(boundSiteIds.contains(4)){
                platform4Layout = (LinearLayout)findViewById(R.id.layout_platform_4);
                platform4Layout.setVisibility(View.VISIBLE);
                platform4Button.setText(getString(R.string.account_mgr_unbound));
                platform4Button.setClickable(false);
            }
            if(boundSiteIds.contains(5)){
                platform5Layout = (LinearLayout)findViewById(R.id.layout_platform_5);
                platform5Layout.setVisibility(View.VISIBLE);
                platform5Button.setText(getString(R.string.account_mgr_unbound));
                platform5Button.setClickable(false);
            }
        }
        // This runs after the saved-list block, so the platform of the current login always ends
        // up greyed and unclickable with the unbound label, whatever the saved list says.
        switch(siteState){
        case 1:
            sinaButton.setClickable(false);
            sinaButton.setText(loadString(R.string.account_mgr_unbound));
            sinaButton.setTextColor(getResources().getColor(R.color.f_9_grey));
            break;
        case 3:
            qqButton.setClickable(false);
            qqButton.setText(loadString(R.string.account_mgr_unbound));
            qqButton.setTextColor(getResources().getColor(R.color.f_9_grey));
            break;
        }
    }
    
    @Override 
    protected void onStop() {
        super.onStop();
        // Closes the popup when the screen stops, so it is not left showing.
        PopupWindowDialog.dismiss();
    }
}
