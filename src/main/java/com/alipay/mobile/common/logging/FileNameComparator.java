/*
 * Orders File objects by their name alone, comparing the final path segment as plain strings.
 */
package com.alipay.mobile.common.logging;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
    FileNameComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Arguments that are not File objects throw ClassCastException.
        return compareNames((File) o1, (File) o2);
    }

    private static int compareNames(File file1, File file2) {
        return file1.getName().compareTo(file2.getName());
    }
}
