/*
 * Lists the user's contacts as the server pages them, and uploads the phone's own contacts in
 * batches of 20. The sync button starts a ContactLoadTask unless an upload is running.
 * loadPhoneContacts turns provider rows into name and phone maps and counts the batches, and
 * uploadContacts sends the batch that uploadPage selects. Answers reach onResult by request tag: a
 * successful upload advances uploadPage and sends the next batch of pendingList while appending
 * holds. After the last batch, requestContacts asks for list page 1, whose entries replace
 * contactList and are sorted and redrawn. Progress counts go to the handler as messages.
 */
package com.caltedex.wansha.activity.wansha;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.app.task2.ResponseListener;
import org.app.util.TimeUtils;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
	PullListView lstvContacts;
	ProgressDialog progressDlg;
	ContactListAdapter adapter;

	private ImageButton backButton;
	private Button uploadButton;
	
	private static final String TAG = "ContactsActivity";
	/**
	 * Each entry is a map of strings under name, phone, uid and attend. The adapter is built over
	 * this list, so edits show once notifyDataSetChanged is called.
	 */
	List contactList = new ArrayList();
	/**
	 * Number of 10-entry pages on the server, taken from the answer's num or from the page extra
	 * of the starting intent.
	 */
	private int totalPage = 0;
	/**
	 * Next list page to ask for. It is 1 after requestContacts and rises by one after each
	 * successful list answer.
	 */
	int currentPage = 1;
	int uploadTotalPages = 0;
	/**
	 * 1-based index of the batch uploadContacts sends next; resetSyncState puts it back to 1.
	 */
	int uploadPage = 1;
	/**
	 * When false, a list answer replaces contactList; when true, it is appended to it.
	 */
	boolean refreshing = false;
	/**
	 * While true, each successful upload answer sends the next batch. showUploadProgress sets it
	 * and cancelUploadTasks clears it.
	 */
	boolean appending = true;
	List pendingList;
	String userId = "";
	/**
	 * How many contacts the batches sent so far cover; passed to the handler when the server
	 * confirms a batch.
	 */
	int uploadedCount = 0;
	/**
	 * Keeps the sync button from starting a second load while the progress dialog is up.
	 */
	boolean uploading = false;
	boolean syncEnabled;
	/**
	 * Receives messages with what 0 whose arg1 is an upload count.
	 */
	Handler handler = new ContactsProgressHandler(this);

	/**
	 * Turns a list answer into contact maps. It updates totalPage from num before success is
	 * checked, so even a failed answer changes it: num 25 gives (25 + 9) / 10 = 3 pages. An answer
	 * without success 1 or without entries gives an empty list.
	 */
	private List parseContactList(final JSONObject jsonObject) {

		final List list = new ArrayList();
		int num = jsonObject.optInt("num");
		// the server pages this list by 10 entries
		totalPage = (num + 9) / 10;

		int success = jsonObject.optInt("success");
		if (success == 1) {
			JSONArray list2 = jsonObject.optJSONArray("list");
			if (list2 != null) {
				int len = list2.length();
				if (len != 0) {
					JSONObject p;
					for (int i = 0; i < len; i++) {
						p = list2.optJSONObject(i);
						Map map = new HashMap();
						String namevalue = p.optString("name");
						map.put("name", namevalue);
						String phonevalue = p.optString("phone");
						map.put("phone", phonevalue);
						// optInt yields 0 for a missing or non-numeric uid or is_follow, so such
						// entries carry "0".
						String uidvalue = String.valueOf(p.optInt("uid"));
						map.put("uid", uidvalue);
						String attendvalue = String.valueOf(p.optInt("is_follow"));
						map.put("attend", attendvalue);
						
						list.add(map);
						Logger.logDebug(TAG,"parse json name:"+namevalue +"  phone: " +phonevalue+"  uid:"+uidvalue+" attend:"+attendvalue);
					}
				}
			}
		}

		return list;
	}

	private void sortContacts(List list) {
		Collections.sort(list, new ContactUidComparator(this));
	}

	/**
	 * Sends one batch of list: the entries from (uploadPage - 1) * 20 up to the next multiple of
	 * 20 or the list's end. It records in uploadedCount how many contacts that reaches, and
	 * uploadPage must stay within the list so the start index is valid. With 45 contacts, pages 1,
	 * 2 and 3 send indexes 0 to 19, 20 to 39 and 40 to 44, leaving uploadedCount at 20, 40 and 45.
	 */
	void uploadContacts(List list, String type) {

		if (list != null) {
			List names = new ArrayList();
			List phones = new ArrayList();

			int count = list.size();
			List sub;

			Logger.logInfo(TAG, "当前上传次数---------》" + uploadPage + "  上传人数-----》" + count);
			// contacts are uploaded in batches of 20
			if (count > 0 && count < uploadPage * 20) {
				sub = list.subList((uploadPage - 1) * 20, count);

				uploadedCount = count;
			} else {
				sub = list.subList((uploadPage - 1) * 20, uploadPage * 20);
				uploadedCount = uploadPage * 20;
			}
			Map map;
			for (Object o : sub) {
				map = (Map) o;
				names.add((String) map.get("name"));
				phones.add((String) map.get("phone"));
				Logger.logDebug(TAG, "上传联系人    " + "name：" + (String) map.get("name") + "    phone："+ (String) map.get("phone"));
			}

			// type is passed through unchanged; onResult sends the later batches as "append".
			WanshaApi.updatePhoneList(this, type, phones, names);
		}

	}

	/**
	 * After a follow or unfollow, sets the attend flag of the entry at the server's item_id. This
	 * happens only if some value of that map, not just its uid, equals follow_uid; the adapter is
	 * told to redraw either way.
	 */
	private void updateAttendState(JSONObject jsonObject, boolean attend) {
		String uid = jsonObject.optString("follow_uid");
		int position = jsonObject.optInt("item_id");
		Logger.logDebug(TAG, "position--------->"+position+"  uid--------->"+uid);
		Map contact;
		contact = (Map) contactList.get(position);
		if(contact.containsValue(uid)){
		Logger.logDebug(TAG, "contains value------>"+uid);
			if(attend){
				contact.put("attend", "1");
			}else{
				contact.put("attend", "0");
			}
			contactList.set(position, contact);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Posts the count to handler on its thread; onResult sends 0 after a failed or missing answer.
	 */
	void sendUploadCount(int count) {
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = count;
		msg.sendToTarget();
	}
	
	private void showToast2(String msg) {
		if (msg != null && !"".equals(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the adapter over contactList, stamps the list with the current time and shows the
	 * load-more footer.
	 */
	final void initAdapter() {

		adapter = new ContactListAdapter(this,this, contactList);
		lstvContacts.setAdapterWithTime(adapter);
		lstvContacts.setUpdateTime(TimeUtils.now());
		lstvContacts.showLoadMore();
	}

	final void setListeners() {
		lstvContacts.setOnRefreshListener(new ContactsRefreshListener(this));
		lstvContacts.setOnLoadMoreListener(new ContactsPageListener(this));
	}

	void prepareContactList() {
		lstvContacts.startRefresh();
		setListeners();
	}

	/**
	 * Reads every contact whose has_phone_number is positive and adds one map per phone row, so a
	 * contact with two numbers yields two entries under the same name. Each number passes through
	 * Tools.stripNonDigits, and the result count also sets uploadTotalPages.
	 */
	List loadPhoneContacts() {
		List list = new ArrayList();
		ContentResolver resolver = getContentResolver();
		String[] projection = {"_id", "display_name", "has_phone_number"};
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String contactId = cursor.getString(0);
				String name = cursor.getString(1);
				if (cursor.getInt(2) > 0) {
					Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							"contact_id = ?", new String[]{contactId}, null);
					if (phoneCursor != null) {
						while (phoneCursor.moveToNext()) {
							Map map = new HashMap();
							String phone = Tools.stripNonDigits(phoneCursor.getString(phoneCursor.getColumnIndex("data1")));
							map.put("name", name);
							map.put("phone", phone);
							list.add(map);
						}
						phoneCursor.close();
					}
				}
			}
			cursor.close();
		}
		// Ceiling division by the batch size: 45 numbers give (45 + 19) / 20 = 3 batches, and 0
		// numbers give 0.
		uploadTotalPages = (list.size() + 19) / 20;
		Logger.logDebug(TAG, "   电话号码数量：" + list.size());
		return list;
	}

	/**
	 * Marks an upload as running, lets batches continue and shows a horizontal progress dialog
	 * that the back key does not close. Its maximum is the number of rows in the phone data table,
	 * counted by an unfiltered query.
	 */
	void showUploadProgress() {
		uploading = true;
		appending = true;
		progressDlg = new ProgressDialog(this);
		Cursor cursor = getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		progressDlg.setMax(cursor != null ? cursor.getCount() : 0);
		if (cursor != null) {
			cursor.close();
		}
		progressDlg.setCancelable(false);
		progressDlg.setTitle(R.string.contact_syncing);
		progressDlg.setProgress(0);
		progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDlg.setIcon(0);
		progressDlg.setButton(DialogInterface.BUTTON_NEGATIVE, loadString(R.string.dialog_btn_cancel), new ContactsCancelClickListener(this));
		progressDlg.setOnDismissListener(new ContactsDismissListener(this));
		progressDlg.show();
	}

	void dismissUploadProgress() {
		if (progressDlg != null && progressDlg.isShowing()) {
			// cancel() also dismisses the dialog, so the dismiss listener set in
			// showUploadProgress runs.
			progressDlg.cancel();
		}
	}

	/** Stops the batches: the next successful answer sends no further one. */
	static void cancelUploadTasks(ContactsActivity activity) {
		activity.appending = false;
	}

	/** The list is requested from page 1 again, and the next upload starts with its first batch. */
	static void resetSyncState(ContactsActivity activity) {
		activity.currentPage = 1;
		activity.uploadPage = 1;
	}

	/** The progress dialog is gone, so the sync button may start another upload. */
	static void onDialogDismissed(ContactsActivity activity) {
		activity.uploading = false;
	}

	/**
	 * If the contact extra holds Bundles with name, phone, attend and uid, shows that list. With
	 * no such list, it reads the sync extra and posts a ContactsSyncRunnable to run later on the
	 * main thread's queue.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		uploadButton = (Button) findViewById(R.id.sync_btn);
		uploadButton.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		lstvContacts = (PullListView) findViewById(R.id.lstvContacts);
		userId = getUserAccount();
		
		ArrayList list = this.getIntent().getParcelableArrayListExtra("contact"); 
		if(list!=null && list.size()>0){
			totalPage = this.getIntent().getIntExtra("page", 0);
			Logger.logDebug(TAG,"totalPage---------->"+totalPage);
			setListeners();
			
			Bundle bundle;
			Map map;
			for(Object o: list){
				bundle=(Bundle)o;
				map = new HashMap();
				map.put("name", bundle.getString("name"));
				map.put("phone", bundle.getString("phone"));
				map.put("attend", bundle.getString("attend"));
				map.put("uid", bundle.getString("uid"));
				contactList.add(map);
			}
			//联系人重新排序
			sortContacts(contactList);
			
			// Page 1 came with the intent, so the next load-more request asks for page 2.
			currentPage++;
			initAdapter();
		}else{
			syncEnabled = getIntent().getBooleanExtra("sync", false);
			uploadButton.post(new ContactsSyncRunnable(this));
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// A showing popup takes the first back press instead of the activity.
		if(PopupWindowDialog.isShowing()){
			PopupWindowDialog.dismiss();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:{
			PopupWindowDialog.dismiss();
			finish();
		}
			break;
		case R.id.sync_btn:
			// The count restarts even when an upload is already running.
			uploadedCount = 0;
			if (!uploading) {
				ContactLoadTask task = new ContactLoadTask(this, false);
				task.execute(this);
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		PopupWindowDialog.dismiss();
	}
	
	/**
	 * Asks the same permission question as the start screen, under id 1; other ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id){
		case 1:{
			AlertDialog.Builder bulider=new AlertDialog.Builder(this);
			dialog=bulider.setMessage(R.string.contact_sync_notify)
			.setPositiveButton(R.string.contact_sync_allowed, new ContactsSyncConfirmListener(this))
			.setNegativeButton(R.string.contact_sync_not_allowed, new ContactsNoopClickListener(this)).show();
			
		}
		default:
			break;
		}
		return dialog;
	}

	/**
	 * resultArray[0] is the JSON answer or null, and resultArray[1] is the request tag as an
	 * Integer. Nothing is done once the activity is finishing.
	 */
	@Override
	public final void onResult(Object... resultArray) {
		if (isFinishing()) {
			return;
		}
		JSONObject jsonObject = (JSONObject) resultArray[0];
		String updateTime = new Date().toLocaleString();
		int reqTag = (Integer) resultArray[1];
		// A missing answer reports a count of 0, and it ends the pull-to-refresh only for a list
		// request (2022).
		if (jsonObject == null) {
			sendUploadCount(0);
			Toast.makeText(this, loadString(R.string.net_error), Toast.LENGTH_SHORT).show();
			if (reqTag == 2022) {
				lstvContacts.completeRefresh(true, updateTime);
			}
		} else {
			String msg = jsonObject.optString("err_msg");
			switch (reqTag) {
			case 1031: // 添加好友
				int success = jsonObject.optInt("success");
				if (success == 1) {
					updateAttendState(jsonObject, true);
				} else {
					showToast2(msg);
				}
				break;
			case 1032: // 删除好友
				success = jsonObject.optInt("success");
				if (success == 1) {
					updateAttendState(jsonObject, false);
				} else {
					showToast2(msg);
				}
				break;
			case 2022: // 获取通讯录列表
				success = jsonObject.optInt("success");
				if (success == 1) {
					Logger.logInfo(TAG,"返回第-------"+currentPage+"-----页通讯录");
					// The page counter rises before the entries are parsed, so it moves on even
					// when the page is empty.
					currentPage++;
					List list = parseContactList(jsonObject);
					// An empty page ends the refresh and marks the list as having no more pages.
					if (list == null || list.size() == 0) {
						lstvContacts.completeRefresh(true, updateTime);
						lstvContacts.setNoMore(true);
					} else {
						if (contactList != null) {
							// requestContacts leaves refreshing false, so its answer replaces the
							// whole list.
							if (!refreshing) {
								contactList.clear();
							}
							contactList.addAll(list);
							
							if(list.size()>0){
								lstvContacts.setFooterEnabled(true);
								lstvContacts.completeRefresh(false, updateTime);
								lstvContacts.setNoMore(false);
							}
							
							//联系人重新排序
							sortContacts(contactList);
							
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					showToast2(msg);
				}
				break;
			case 2023: // 上传通讯录
				success = jsonObject.optInt("success");
				if (success == 1) {
					Logger.logDebug(TAG, "已上传人数---"+uploadedCount);
					sendUploadCount(uploadedCount);
					uploadPage++;
					// After the count is reported and uploadPage advanced, a single-batch upload,
					// or one past its last batch, asks for the list. Otherwise the next batch goes
					// out while appending holds. With 3 batches, the answers to batches 1 and 2
					// send batches 2 and 3, and the third answer, with uploadPage at 4, requests
					// the list.
					if (uploadTotalPages < 2) {
						requestContacts();
					} else if (uploadPage > uploadTotalPages) {
						requestContacts();
					} else if (appending) {
						uploadContacts(pendingList, "append");
					}
				} else {
					// A failed batch reports 0 and sends nothing further, which ends the chain.
					sendUploadCount(0);
				}
				break;
			}
		}
	}

	@Override
	public final void onFinish() {

	}
	
	/**
	 * Asks for page 1 and resets refreshing and currentPage, so the answer replaces contactList
	 * and the page counter restarts.
	 */
	private void requestContacts() {
		
		WanshaApi.loadPhoneList(this, 1);
		refreshing = false;
		currentPage = 1;
	}

}
