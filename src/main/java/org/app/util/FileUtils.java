/*
 * Filesystem helpers for recursive deletion, existence checks and directory creation, built on
 * java.io.File. The two deleters differ. deleteFile stops at the first child it cannot remove and
 * then deletes the top directory itself. deleteFileTree keeps going after failures, reports any
 * failure in its return value, and removes a directory's contents but not the directory passed in.
 * Both log each step through Logger.
 */
package org.app.util;

import com.caltedex.wansha.util.Logger;

import java.io.File;

/**
 * 文件操作相关工具类
 * 
 */
public final class FileUtils {
    /**
     * 删除文件夹
     * 
     * @param dir
     *            文件夹
     * @return 是否删除
     */
    public static boolean deleteFile(File dir) {
    	// Deletion is depth-first: each child is removed recursively before its directory, because
    	// a non-empty directory cannot be deleted.
    	if (dir.isDirectory()) {
    		String[] children = dir.list(); 
	   		 int childrenLen = children.length;
	        for (int i = 0; i < childrenLen; i++) {
	            boolean success = deleteFile(new File(dir, children[i]));
	            if (!success) {
	            	Logger.logInfo("FileUtils", "delete dir["+ i + "] --- failed");
	            	
	                // Stops at the first failure, leaving later children and the directory itself
	                // in place.
	                return false;
	            } else
	            	Logger.logInfo("FileUtils", "delete dir["+ i + "] --- success");
	            
	        }
	    } 
        // The directory is now empty so delete it
        return dir.delete();		
    }
    
    /**
     * 文件是否已经存在
     * @param fileName 默认保存路径
     */
    public static boolean exists2(String fileName) {
    	// Returns true for existing files and directories alike.
    	File f=new File(fileName);
     	if (f.exists()){ // 文件已经存在
    		return true;
    			
       	}else{ // 文件不存在
       		return false;
        		
       	}
	}
    
    /**
     * 文件夹是否存在，不存在则创建对应的文件夹
     * 
     * @param imagePath
     *            文件夹路径
     */
    public static void createDirectory(String imagePath) {
        File fPath = new File(imagePath);
        if (!fPath.exists()) {
            // mkdirs also creates any missing parent directories.
            fPath.mkdirs();
        }
    }

    /**
     * 删除文件树
     * 
     * @param file
     *            文件树
     * @return 是否删除
     */
    public static boolean deleteFileTree(File file) {
        boolean flag = true;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Each child is first emptied recursively and then deleted itself below. For a plain
            // file the recursive call already removes it, so the exists check skips a second
            // delete.
            for (File f : files) {
                if (f.exists()) { // check if the file is exists
                    if (deleteFileTree(f)) {
                        Logger.logInfo("FileUtils", "delete file" + file.toString()
                                + "--- Success");
                    } else {
                        Logger.logInfo("FileUtils", "delete file" + file.toString()
                                + "--- failed");
                        // A failure is recorded, but the loop continues with the remaining
                        // children.
                        flag = false;
                    }
                    if (!f.exists() || f.delete()) {
                        Logger.logInfo("FileUtils", "delete file" + file.toString()
                                + "--- Success");
                    } else {
                        Logger.logInfo("FileUtils", "delete file" + file.toString()
                                + "--- failed");
                        flag = false;
                    }
                }
            }
        } else {
            // A missing non-directory path deletes nothing and returns true.
            if (file.exists()) { // delete the file
                flag = file.delete();
                if (flag) {
                    Logger.logInfo("FileUtils", "delete file" + file.toString() + "--- Success");
                } else {
                    Logger.logInfo("FileUtils", "delete file" + file.toString() + "--- failed");
                }
            }
        }
        return flag;
    }
}
