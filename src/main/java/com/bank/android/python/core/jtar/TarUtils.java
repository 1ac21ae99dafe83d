package com.bank.android.python.core.jtar;

import java.io.File;

/**
 * <p>
 * Utils methods.
 * </p>
 */
public class TarUtils {

    /**
     * Caclulate the aproximate size of the tar file.
     */
    public static long calculateTarSize( File rootFile ) {
        // The extra 1024 bytes are the two 512-byte zero blocks that end a tar archive.
        return tarSize( rootFile )+1024L;
    }

    /**
     * Calculate size of a single tar entity:
     * <ul>
     * <li>header block</li>
     * <li>content blocks (including the last, perhaps incomplete, block)</li>
     * </ul>
     */
    private static long tarSize( File rootFile ) {
        if ( rootFile.isFile() ) {
            return entrySize( rootFile.length() );
        }
        // An empty or unlistable directory counts as one 512-byte header; a non-empty one adds
        // only its children's sizes.
        long size = 512L;
        File[] children = rootFile.listFiles();
        if ( children != null && children.length > 0 ) {
            size = 0;
            for ( File child : children ) {
                if ( child.isFile() ) {
                    size += entrySize( child.length() );
                } else {
                    size += tarSize( child );
                }
            }
        }
        return size;
    }

    /**
     * Calculate size required for an entry in tar.
     * 
     * @param contentLength length of the entry content
     * @return size of the entry in tar (header + content)
     */
    private static long entrySize( long contentLength ) {
        // Content is rounded up to whole 512-byte blocks, e.g. 700 bytes gives 1212, remainder
        // 188, so 1536 in total.
        long size = 512L + contentLength;
        long mod = size % 512L;
        if ( mod > 0 )
            size += 512L - mod;
        return size;
    }

    /**
     * trim chars at the begin&end of the string.
     */
    static public String trim( String str, char chr ) {
        StringBuffer sb = new StringBuffer( str );
        while ( sb.length() > 0 && sb.charAt( 0 ) == chr ) {
            sb.deleteCharAt( 0 );
        }
        // Stops at the first character from the end that differs from chr.
        for ( int i = sb.length()-1; i >= 0 ; i-- ) {
            if ( sb.charAt( i ) == chr ){
                sb.deleteCharAt( i );
            }
            else{
                break;
            }
        }
        return sb.toString();
    }

}
