package com.bank.android.python.sync.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
  /**
   * 
   * @param files fileName/fileContent map
   * @param f the zip file to create.
   */
  public static void createZipFile( Map< String,byte[]>files, File f ){
    try {
      ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
      try {
  
      // Entries follow the map's key order, so the archive order depends on the map type passed
      // in.
      String[] filesN = files.keySet().toArray( new String[]{ });
      for( int i=0; i<filesN.length; i++) {
          ZipEntry zEntry = new ZipEntry( filesN[i] );
		  out.putNextEntry( zEntry );
		  
		  // Transfer bytes from the file to the ZIP file
		  out.write( files.get( filesN[i] ));
		  
		  // Complete the entry
		  out.closeEntry();
      }
  
      } finally {
        // Complete the ZIP file
        out.close();
      }
    } catch (IOException e) {
    	// Any IOException reaches callers as an unchecked RuntimeException with only its message.
    	throw new RuntimeException( e.getMessage() );
    }
  }
  
}
