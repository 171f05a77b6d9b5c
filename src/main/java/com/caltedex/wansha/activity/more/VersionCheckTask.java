/*
 * AsyncTask that fetches a version descriptor by HTTP GET on a background thread. Back on the UI
 * thread it pulls the versionCode, size and url tags from the text and passes them to
 * MoreActivity.onResponse. startCheck stores the URL and runs the task. An empty response becomes
 * a network-error toast, and missing numeric tags reach the activity as -1.
 */
package com.caltedex.wansha.activity.more;

import android.os.AsyncTask;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;
import org.app.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

final class VersionCheckTask extends AsyncTask {

	private String versionUrl = null;

	/**
	 * Only ever 0: set to 0 here and again in startCheck, and passed to onResponse as the check
	 * source.
	 */
	private int checkSource = 0;

	final MoreActivity activity;

	public VersionCheckTask(MoreActivity moreActivity) {

		activity = moreActivity;
	}

	/**
	 * request for version info
	 * 
	 * @return
	 */
	private String requestVersionInfo() {
		HttpURLConnection httpConnection = null;
		InputStream httpInputStream = null;
		// Returned as is when any exception occurs, so a failed request comes back as an empty
		// string.
		String resultString = "";
	
		try {
	
			URL url = null;
			Logger.logDebug("Service Http", "--------->>>net input (version url) : "
						+ versionUrl);
			url = new URL(versionUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
	
			httpConnection.setRequestMethod("GET");
			httpConnection.setDoInput(true);
	
			httpInputStream = httpConnection.getInputStream();
			// Reads 1 KB chunks until read returns -1 and decodes only the full byte array, so
			// UTF-8 characters split across chunks still decode correctly.
			byte[] responseData = new byte[1024];
			int i;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while((i = httpInputStream.read(responseData)) != -1)
			{
				byteArrayOutputStream.write(responseData, 0, i);
			}

			resultString = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
			Logger.logDebug("Service Http", ">>>>>>net output : " + resultString);
			byteArrayOutputStream.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Errors while closing are logged and ignored, so they do not change the returned
			// text.
			try
			{
				if (httpInputStream != null)
				{
					httpInputStream.close();
				}
	
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		return resultString;
	}

	/**
	 * start to check version
	 * 
	 * @param urlString
	 */
	public final void startCheck(String urlString) {

		versionUrl = urlString;

		checkSource = 0;

		// urlString must not be null; an empty URL skips the request, and execute can run only
		// once per task instance.
		if (!versionUrl.equals("")) {
			// The empty HashMap array is only a parameter placeholder; doInBackground ignores its
			// arguments.
			execute(new HashMap[0]);
		}
	}

	protected final Object doInBackground(Object... params) {
		return requestVersionInfo();
	}

	@Override
	protected final void onPostExecute(Object result) {

		String resultInfo = (String) result;

		int latestVersionCode = -1;
		int apkPackageSize = -1;
		String versionCode = "";
		String packageSize = "";
		String apkUrl = null;

		super.onPostExecute(resultInfo);
		Logger.logDebug("MoreActivity", "response_msg==" + resultInfo);
		// An empty body, which includes any failed request, shows a network-error toast and skips
		// onResponse.
		if (resultInfo == null || (resultInfo != null && resultInfo.equals(""))) {
			Toast.makeText(activity,
					activity.loadString(R.string.current_network_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		versionCode = StringUtils.extractTag(resultInfo, "versionCode");
		packageSize = StringUtils.extractTag(resultInfo, "size");

		// Missing tags leave -1; Integer.parseInt throws on non-numeric tag text.
		if (versionCode != null && !versionCode.equals("")) {
			latestVersionCode = Integer.parseInt(versionCode);
		}

		if (packageSize != null && !packageSize.equals("")) {
			apkPackageSize = Integer.parseInt(packageSize);
		}

		apkUrl = StringUtils.extractTag(resultInfo, "url");

		// Passes null, the check source, the version code or -1, the extracted apk URL, and the
		// package size or -1.
		activity.onResponse(null, Integer.valueOf(checkSource),
				Integer.valueOf(latestVersionCode), apkUrl,
				Integer.valueOf(apkPackageSize));
	}

}
