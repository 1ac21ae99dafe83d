/*
 * Unpacks a zip archive held in memory into a map from entry name to content, and downloads the
 * full body of a URL into a byte array. unzipBytes walks the entries in stream order, sharing one
 * output buffer that is cleared after each entry. getByteArrayFromUrl reads until the end of the
 * stream, logs and returns null on any exception, and closes the stream in its finally block. The
 * two methods share only the buffer size constant.
 */
package com.bank.android.python.sync.unzip;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utilities for unzipping archives.
 */
public class UnZipUtils
{ 
    /**
     * 6 KB, used both as the initial output capacity and as the size of each read chunk.
     */
    static private int DFLT_BUFFER_SIZE = 6*1024;

    /**
     * Unzip a zip file in a buffer.
     * 
     * @param zip the zipped file buffer
     * @return a map with fileNames and content.
     * @throws IOException If some I/O error occurs.
     */
    static public Map< String,byte[] > unzipBytes( byte[] zip ) throws IOException
    {
        Map< String,byte[] > map = new HashMap< String,byte[] >();
        
        ByteArrayInputStream bis = new ByteArrayInputStream( zip );
        ByteArrayOutputStream byOS = new ByteArrayOutputStream( DFLT_BUFFER_SIZE );
        ZipInputStream zis = new ZipInputStream(bis);
        ZipEntry ze = zis.getNextEntry();
        while( ze != null )
        {  
            int count;
            byte[] buffer = new byte[DFLT_BUFFER_SIZE]; 
            while( ( count = zis.read( buffer ) ) > 0 )
            {
            	byOS.write(buffer, 0, count);
            }
            byte[] bufferF = byOS.toByteArray();         
            // Without this reset, each entry's bytes would also contain the bytes of every entry
            // before it.
            byOS.reset(); //empty the buffer 
            if ( bufferF != null ){
            	// If two entries have the same name, the later one replaces the earlier one in the
            	// map.
            	map.put( ze.getName(), bufferF );
            }
            ze = zis.getNextEntry();
        }
        return  map;
    }   

	public static byte[] getByteArrayFromUrl(String url){
		InputStream instream = null;
		byte[] buffer = null;
		try {
			instream = (new URL(url)).openConnection().getInputStream();
			ByteArrayOutputStream byOS = new ByteArrayOutputStream( );
			buffer = new byte[DFLT_BUFFER_SIZE]; 
			while( true )
			{
				int count = instream.read( buffer );
				// At end of stream, buffer is replaced by the collected bytes, so the same
				// variable becomes the return value.
				if ( count == -1){
					buffer = byOS.toByteArray();
					break;
				}
				byOS.write(buffer, 0, count);
			}
		} catch (Exception e) {
			Log.d("ImageManager", "Error: " + e.toString());
			return null;
		} finally {
			if ( instream != null ){
				try {
					instream.close();
				} catch (IOException e) {
					Log.d("ImageManager", "Error: " + e.toString());
				}
			}
		}

		return buffer;
	}
}
