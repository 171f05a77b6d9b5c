package com.caltedex.wansha.activity.login;

import android.view.View;

import com.caltedex.wansha.util.Logger;

import org.app.net.request.HttpRequest;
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
		map.put("sex", String.valueOf(this.activity.agreeTerms));
		map.put("by", "1");
		HttpRequest request = new HttpRequest(this.activity,
				"http://www.gamesite.example/api/mobile.php?m=user", map);
		request.prepare();
		this.activity.registTask = new HttpTask().start(request, 1002);
		RegisterActivity.onRegistRequestSent(this.activity);
	}
}
