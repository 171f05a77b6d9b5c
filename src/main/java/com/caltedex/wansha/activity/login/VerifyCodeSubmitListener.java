/*
 * Confirms the verification code dialog. It closes the dialog, reads the trimmed code, and sends a
 * registration form holding the activity's account, nickname, password and that code as an HTTP
 * task. It then notifies the activity that the request went out.
 */
package com.caltedex.wansha.activity.login;

import android.view.View;

import com.caltedex.wansha.util.Logger;

import org.app.task.request.LoadRequest;
import org.app.task.HttpTask;

import java.util.HashMap;

final class VerifyCodeSubmitListener implements View.OnClickListener {
	final RegisterActivity activity;

	VerifyCodeSubmitListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		this.activity.verifyDialog.dismiss();
		String str = this.activity.codeInput.getText().toString().trim();
		Logger.logDebug("RegisterActivity", "verifycode----------->" + str);
		Logger.logDebug("RegisterActivity", "username:"
				+ this.activity.account + "  nickName:"
				+ this.activity.nickname + "  sex:"
				+ this.activity.agreeTerms);
		HashMap map = new HashMap();
		map.put("a", "reg");
		map.put("account", this.activity.account);
		map.put("accounttype", "2");
		map.put("verifycode", str);
		map.put("nickname", this.activity.nickname);
		map.put("password", this.activity.password);
		// The sex field is filled with the activity's agreeTerms value converted to a string.
		map.put("sex", String.valueOf(this.activity.agreeTerms));
		map.put("by", "1");
		LoadRequest request = new LoadRequest(this.activity,
				"http://www.gamesite.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		// The task starts with request code 1002 and is kept in registerTask.
		this.activity.registerTask = new HttpTask().startTask(request, 1002);
		RegisterActivity.onRegistRequestSent(this.activity);
	}
}
