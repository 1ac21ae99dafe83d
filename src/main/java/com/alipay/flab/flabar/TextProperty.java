/*
 * Reads all lines from a reader into a fixed 1024-slot array and splits each line longer than
 * PRE_LINE_LENGTH into chunks, with height counting the slots used. The reader is closed even if
 * reading fails.
 */
package com.alipay.flab.flabar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TextProperty {

    /**
     * Holds at most 1024 entries; slots at or past height stay null.
     */
    private String[] context = new String[1024];

    private int      heigt;

    public TextProperty(int PRE_LINE_LENGTH, InputStreamReader bis) throws IOException {
        BufferedReader br = new BufferedReader(bis);
        String lineText = null;
        int index = 0;
        try {
        while ( (lineText = br.readLine()) != null) {
            // Split long lines into chunks of PRE_LINE_LENGTH characters
            if (lineText.length() > PRE_LINE_LENGTH) {
                int start = 0;
                int end = PRE_LINE_LENGTH;
                int i = index;
                // Cuts full chunks, then stores the remainder. With length 10 and a 25-character
                // line, this gives 0-10, 10-20 and 20-25 (three slots). A 20-character line gives
                // two chunks plus an empty string.
                while (start + PRE_LINE_LENGTH <= lineText.length()) {
                    context[i] = lineText.substring(start, end);
                    start = end;
                    end = start + PRE_LINE_LENGTH;
                    i++;
                }
                context[i] = lineText.substring(start, lineText.length());
                index = i + 1;
            } else {
                context[index] = lineText;
                index += 1;
            }
        }
        heigt = index;
        } finally {
            bis.close();
            br.close();
        }
    }

    public int getHeigt() {
        return heigt;
    }

    /**
     * Returns the internal array itself, including its trailing null slots.
     */
    public String[] getContext() {
        return context;
    }
}
