/*
 * Base fragment that logs each lifecycle step under a shared tag and exposes the hosting
 * application object to subclasses. The application reference is filled in during onCreate, so
 * subclasses can use it only after that point. Several callbacks are final, so subclasses can hook
 * onCreateView, onCreate, onResume, onPause and onDestroyView but not attach, activity-created,
 * destroy or detach.
 */
package com.caltedex.wansha.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.util.Logger;

import org.app.util.HttpClientUtils;

public class BaseFragment extends Fragment {
	protected static String TAG = BaseFragment.class.getSimpleName();
	
	/**
	 * Set in onCreate from the host activity's application, and null before that.
	 */
	public WanshaApplication app = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.logInfo(TAG, "onCreateView--->>>");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onAttach(Activity activity) {
		Logger.logInfo(TAG, "onAttach--->>>");
		super.onAttach(activity);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // This needs getActivity(), so it relies on the fragment already being attached when
        // onCreate runs.
        app = (WanshaApplication)getActivity().getApplication();
		super.onCreate(savedInstanceState);
		Logger.logInfo(TAG, "onCreate--->>>" + this);
	}
	
	/**
	 * Shows a short toast only for non-empty text; null or empty text returns silently.
	 */
	protected final void showToast(String text) {
		if(text==null)return;
		if(text==null || (text!=null && text.equals(""))){
			return;
		}
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {	
		Logger.logInfo(TAG, "onActivityCreated--->>>");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.logInfo(TAG, "onResume--->>>" + this);
		// Re-checks the network access point on each resume, so a connection change made while
		// paused is picked up.
		HttpClientUtils.detectApn(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.logInfo(TAG, "onPause--->>>" + this);
	}
	
	@Override
	public void onDestroyView() {
		Logger.logInfo(TAG, "onDestroyView--->>>");
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		Logger.logInfo(TAG, "onDestroy--->>>" + this);
	}

	@Override
	public final void onDetach() {
		Logger.logInfo(TAG, "onDetach--->>>");
		super.onDetach();
	}
}
