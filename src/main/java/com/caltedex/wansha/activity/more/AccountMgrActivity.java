/*
 * Account settings screen that shows the signed-in account and the bound phone. It opens the
 * password, other-platform and phone binding screens, and runs logout or phone unbinding after a
 * confirm dialog. Dialog 0 asks about logout; dialog 1, offered only when Constant.customRoot is
 * non-empty, asks about cancelling the phone binding. Network replies arrive through onResult,
 * where request 1004 leads to the verify-code screen, and the PopupWindowDialog popup is closed
 * before back navigation and on each reply.
 */
package com.caltedex.wansha.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetUtils;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.service.HeartService;
import com.caltedex.wansha.service.NoticeService;

import org.app.task2.ResponseListener;
import org.app.storage.FileStore;
import org.app.util.RegexUtils;
import org.json.JSONObject;

public class AccountMgrActivity extends BaseActivity implements View.OnClickListener,ResponseListener{

    public final String TAG = "AccountMgrActivity";
    
    private ImageButton backButton = null;
    private View passwordModifyItem = null;
    private View bindOtherItem = null;
    private View bindPhoneItem = null;
    private View logoutItem = null;
    private TextView phoneText = null;
    private TextView accountText = null;
    /**
     * Phone number from the stored account, read once in onCreate; it stays null when no account
     * is stored.
     */
    private String boundPhone = null;
    
    // 注销：停止服务、清除本地登录状态并回到主界面
    static void logout(AccountMgrActivity activity) {
        // The logout task is handed to runOnUiThread, which runs it at once on the UI thread and
        // otherwise queues it, so the cleanup steps below may run before it.
        activity.runOnUiThread(new AccountMgrLogoutTask(activity));
        activity.deleteFile("MessageFriendList");
        activity.stopService(new Intent(activity, NoticeService.class));
        FileStore.putPreference(activity, "com.caltedex.wansha.offline_notice_state", "close");
        activity.stopService(new Intent(activity, HeartService.class));
        MeetUtils.saveSelectCity(activity, "");
        MeetUtils.saveShowingCity(activity, "");
        Intent intent = new Intent(activity, MainTabActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainTabActivity in the
        // task, and the is_logout extra is passed as true.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_logout", true);
        activity.startActivity(intent);
    }
    
    @Override
    public void onBackPressed() {
        // Back first closes a showing popup and stays on this screen; only a press with no popup
        // showing leaves.
        if(PopupWindowDialog.isShowing()){
            PopupWindowDialog.dismiss();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回上一页按钮
        case R.id.btn_back:
            PopupWindowDialog.dismiss();
            finish();
            break;
        case R.id.btn_modify:
            startActivity(new Intent(this, PasswordModifyActivity.class));
            break;
        case R.id.btn_bind:
            startActivity(new Intent(this, BindOtherPlatformActivity.class));
            break;
        case R.id.btn_bindphone:
            // A stored phone that passes RegexUtils.isPhoneNumber blocks a new binding with a
            // toast. Otherwise, a non-empty Constant.customRoot offers to cancel the binding
            // through dialog 1, and an empty one opens BindPhoneActivity.
            if(null != boundPhone && RegexUtils.isPhoneNumber(boundPhone)){
                Toast.makeText(this, R.string.can_not_bind_phone, Toast.LENGTH_LONG).show();
            }else{
                if(!TextUtils.isEmpty(Constant.customRoot)){
                    showDialog(1);
                }else{
                    startActivity(new Intent(this, BindPhoneActivity.class));
                }
            }
            break;
        case R.id.text_logout:
            showDialog(0);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_mgr);
        
        backButton = (ImageButton)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.text_phone);
        accountText = (TextView) findViewById(R.id.text_account);
        // app.getAccount may return null; both labels then keep their layout text and boundPhone
        // stays null.
        UserInfo ui = app.getAccount();
        if(null != ui){
            boundPhone = ui.getPhone();
            if(RegexUtils.isPhoneNumber(boundPhone)){
                phoneText.setText("(" + boundPhone + ")");
            }
            accountText.setText("(" + ui.getAccount() + ")");
        }
        
        passwordModifyItem = findViewById(R.id.btn_modify);
        passwordModifyItem.setOnClickListener(this);
        bindOtherItem = findViewById(R.id.btn_bind);
        bindOtherItem.setOnClickListener(this);
        bindPhoneItem = findViewById(R.id.btn_bindphone);
        bindPhoneItem.setOnClickListener(this);
        logoutItem = findViewById(R.id.text_logout);
        logoutItem.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // This local shadows the boundPhone field, so each resume refreshes only the label, and
        // the field keeps its onCreate value.
        String boundPhone = Constant.customRoot;
        if(!TextUtils.isEmpty(boundPhone)){
            phoneText.setText("(" + Constant.customRoot + ")");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called through showDialog. Each builder both creates and shows its dialog before
        // returning it, and ids other than 0 and 1 yield null.
        if(id==0){
            return new AlertDialog.Builder(this)
                    .setMessage(R.string.confirm_account_logout)
                    .setPositiveButton(R.string.dialog_btn_confirm,new AccountMgrConfirmListener(this))
                    .setNegativeButton(R.string.dialog_btn_cancel,new AccountMgrCancelListener(this))
                    .show();
        }else if(1==id){
            return new AlertDialog.Builder(this)
            .setMessage(R.string.cancel_bind_phone)
            .setPositiveButton(R.string.dialog_btn_confirm,new AccountMgrLogoutListener(this))
            .setNegativeButton(R.string.dialog_btn_cancel,new AccountMgrDismissListener(this))
            .show();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public final void onResult(final Object... params) {
        PopupWindowDialog.dismiss();
        // The popup is dismissed before the finishing check, so it closes even when the screen is
        // going away. params[0] is the reply JSON, or null on failure, and params[1] is the
        // request code.
        if (isFinishing()) {
            return;
        }
        JSONObject json = (JSONObject)params[0];
        if(json==null){
            Toast.makeText(this, loadString(R.string.net_error),Toast.LENGTH_SHORT).show();
            return;
        }
        switch ((Integer) params[1]) {
        case 1004:
            // On success, the verify-code screen opens in cancel-binding mode with the phone from
            // Constant.customRoot and this screen finishes; on failure, the server's err_msg is
            // shown.
            if(json.optInt("success")==1){
                Intent intent = new Intent(this, BindPhoneVerifyCodeActivity.class);
                intent.putExtra("cancel_bind_phone", true);
                intent.putExtra("phone", Constant.customRoot);
                startActivity(intent);
                this.finish();
            }else{
                Toast.makeText(this, json.optString("err_msg"),Toast.LENGTH_LONG).show();
            }
            break;
        }
    }
    
    @Override
    public final void onFinish() {}
    
}
