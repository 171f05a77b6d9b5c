/*
 * Holds the app's fixed storage paths, all in one folder tree on external storage, computed once
 * when the class is first loaded.
 */
package com.caltedex.wansha.common;

import android.os.Environment;

import java.io.File;

public class Constant {
    public static final String externalStorageDir = Environment
	    .getExternalStorageDirectory().toString();

    /**
     * With a storage root R this gives R/northwind/wansha/cache. The sibling directories below
     * follow the same pattern, and the four draft files all sit inside draftDir.
     */
    public static final String cacheDir = externalStorageDir + "/northwind" + "/"
	    + "wansha" + "/" + "cache";

    public static final String tempDir = externalStorageDir + "/northwind" + "/"
	    + "wansha" + "/" + "temp";
    
    public static final String cameraDir = externalStorageDir + "/northwind" + "/"
    + "wansha" + "/" + "camera";
    
    public static final String mypicDir = externalStorageDir + "/northwind" + "/"
    + "wansha" + "/" + "mypic";
    
    public static final String updateDir = externalStorageDir + "/northwind" + "/"
    + "wansha" + "/" + "update";
    
    public static final String draftDir = externalStorageDir + "/northwind" + "/"
    + "wansha" + "/" + "draft";
    
    public static final String txtDraftFile=draftDir+File.separator+"txtDraft.txt";
    
    public static final String picDraftFile=draftDir+File.separator+"picDraft.txt";
    
    public static final String draftPicFile=draftDir+File.separator+"draftPic.jpg";
    
    public static final String multiDraftFile=draftDir+File.separator+"multiDraft.df";
    
    /**
     * Mutable and starts empty; none of the paths above are derived from it.
     */
    public static String customRoot = "";

}
