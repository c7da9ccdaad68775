/*
 * Copies a file to another path with one FileChannel transfer, returning at once when the two
 * paths match ignoring case.
 */
package com.media.zatashima.studio.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class FileCopier {

	public static void copyFile(String from, String to) {
        if(from.equalsIgnoreCase(to))
            return;
        // Any exception, such as a missing source, is swallowed, so the caller gets no sign that
        // the copy failed.
        try{
            FileInputStream istream = new FileInputStream(from);
            FileOutputStream ostream = new FileOutputStream(to);
            FileChannel ic = istream.getChannel();
            FileChannel oc = ostream.getChannel();
            ic.transferTo(0, ic.size(), oc);
            istream.close();
            ostream.close();
        }catch(Exception e){}
    }
	
}
