/*
 * Manages the app's scratch directory on external storage: it empties or creates that directory
 * and deletes numbered temporary raw files inside it.
 */
package com.media.zatashima.studio.utils;

import android.os.Environment;

import com.media.zatashima.studio.encoder.Compression;

import java.io.File;

public class FileHandler {
    /**
     * The leading dot follows the hidden-file convention, and the trailing slash lets file names
     * be appended directly.
     */
    public final static String workDir = Environment.getExternalStorageDirectory() + "/.gif_editor/";

    public static void clearWorkDirectory() {
        File work = new File(FileHandler.workDir);

        AppUtils.logMessage("FileHandler", "FILE: " + work.exists());
        if(work.exists() && work.isDirectory()){
             File[] files = work.listFiles();
                if(files != null)
                for(File f : files) {
                    long time = System.currentTimeMillis();
                    Compression.remove(f.getAbsolutePath());
                    AppUtils.logMessage("TAG", System.currentTimeMillis() - time +"");
                }

        } else if(!work.mkdirs()) {
            AppUtils.logMessage("FileHandler", "CREATION FAILED....");
        }
    }

	public static boolean deleteTempFile(long ID) {
        // For ID 42 this gives workDir + "tmp42.raw"; false is returned both when the file is
        // absent and when deletion fails.
        String fileName = FileHandler.workDir + "tmp" + ID + ".raw";
        File f = new File(fileName);
        if(f.exists()) {
            return f.delete();
        }
        return false;
    }
}
