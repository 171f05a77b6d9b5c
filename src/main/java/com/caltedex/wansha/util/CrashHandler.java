/*
 * Replaces the process-wide default uncaught-exception handler. On a crash it shows a toast and
 * writes the app version, every Build field, the account uid and name, and the stack traces of the
 * throwable chain to a private "crash-<millis>.cr" file. It then uploads every stored .cr file and
 * kills the process. init must run before any crash, because saveCrashInfo and uploadCrashFiles
 * read the context and app it sets. uploadPendingCrashes lets callers resend stored reports at
 * other times and only logs any failure.
 */
package com.caltedex.wansha.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.caltedex.wansha.application.WanshaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.app.task.request.LoadRequest;
import org.app.task.UploadTask;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 * 
 * 需要在Application中注册，为了要在程序启动器就监控整个程序。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** 程序的Context对象 */
	Context context;
	/** 用来存储设备信息 */
	private Map deviceInfo = new HashMap();
	private WanshaApplication app;

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		// Creates the single instance lazily on the first call and returns that same object
		// afterwards.
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(WanshaApplication app) {
		this.app = app;
		context = app.getApplicationContext();
		// The previous handler is kept so a crash can still be passed to it when saving the report
		// fails.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Delegation happens only when saving failed and a previous handler exists; a saved
		// report, or a failure with no previous handler, falls through to killing the process.
		if (!saveCrashInfo(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Gives the toast thread about two seconds to run before the process is killed.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}
	
	public void uploadPendingCrashes(){
		try {
			uploadCrashFiles();
		} catch (Exception e) {
			Log.w("CrashHandler", e);
		} 
	}

	/**
	 * 自定义错误处理 , 收集错误信息 发送错误报告等操作均在此完成.
	 */
	private boolean saveCrashInfo(Throwable ex) {
		// A null throwable counts as handled, so the caller kills the process without writing a
		// file.
		if (ex == null)
			return true;
		
		// The toast runs on its own looper thread, so it does not depend on the crashing thread
		// having a Looper.
		new CrashToastThread(this).start();
		// 保存日志文件
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				deviceInfo.put("Version Name",
						pi.versionName == null ? "not set" : pi.versionName);
				deviceInfo.put("Version Code",
						String.valueOf(pi.versionCode));
			}
			// Build's fields are static, so get(null) reads them; a field whose value is null
			// throws here, which lands in the catch and makes the method return false.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
			}
			
			deviceInfo.put("UID", app.getAccount().getUid());
			deviceInfo.put("UNAME", app.getAccount().getUserName());

			// 保存信息
			final StringWriter localStringWriter = new StringWriter();
			final PrintWriter pw = new PrintWriter(localStringWriter);
			// Prints the trace of the throwable and then of each cause in turn, following getCause
			// until it is null.
			for (Throwable ex2 = ex; ex2 != null; ex2 = ex2.getCause()) {
				ex2.printStackTrace(pw);
			}
			String result = localStringWriter.toString();
			pw.close();
			
			String fileName = "crash-" + System.currentTimeMillis() + ".cr";
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// HashMap iteration order is unspecified, so the key->value lines appear in no fixed
			// order, and null values are skipped.
			for(Object key : deviceInfo.keySet()){
				Object valObj = deviceInfo.get(key);
				
				if(valObj != null){
					String value = (String) valObj;
					fos.write(((String) key).getBytes());
					fos.write("->".getBytes());
					fos.write(value.getBytes());
					fos.write("\n".getBytes());
				}
			}
			Date now = new Date();
			fos.write(now.toLocaleString().getBytes());
			fos.write("\n".getBytes());
			fos.write(result.getBytes());
			fos.flush();
			fos.close();
			
			// The upload covers this new file and any left from earlier crashes, since files are
			// not deleted here.
			uploadCrashFiles();
			
			return true;
		} catch (Exception e) {
			Log.w("CrashHandler", e);
		}
		// Reached only through the catch, which tells uncaughtException to delegate to the
		// previous handler if one exists.
		return false;
	}
	
	private void uploadCrashFiles(){
		// list can return null, for example when the directory cannot be read, which the null
		// check below covers.
		String[] crFiles = context.getFilesDir().list(new CrashFileFilter(this));
		if(crFiles != null && crFiles.length > 0){
			// The names differ only in their millisecond stamps, which have equal length for
			// current times, so TreeSet's string order uploads the oldest crash first.
			TreeSet sortedFiles = new TreeSet();
			sortedFiles.addAll(Arrays.asList(crFiles));
			Iterator iter = sortedFiles.iterator();
				
			while(iter.hasNext()){
				String currentCrfile = (String)iter.next();
				File fCrash = new File(context.getFilesDir(), currentCrfile);
				// The account's sn is read again for each file and sent with the fixed
				// debug/upload_errorlog parameters.
				String sn = app.getAccount().getSn();
				HashMap params = new HashMap();
				params.put("m", "debug");
				params.put("a", "upload_errorlog");
				params.put("sn", sn);
				LoadRequest httpPost = new LoadRequest((Activity) null,
						"http://www.sample-site.example/api/mobile.php", params);
				httpPost.applyDefaultTimeout();
				UploadTask uploadTask = new UploadTask();
				// Each file gets its own request and UploadTask.
				uploadTask.startUpload(httpPost, fCrash, 2501);
			}
		}
	}
}
