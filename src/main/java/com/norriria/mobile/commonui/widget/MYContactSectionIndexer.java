/*
 * Maps list positions to section headers from the number of items in each section. The constructor
 * turns the counts into each section's start position and a total; the lookups read those arrays,
 * with getSectionForPosition binary-searching the starts.
 */
package com.norriria.mobile.commonui.widget;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class MYContactSectionIndexer implements SectionIndexer
{
  private final String[] mSections;
  private final int[] mPositions;
  private final int mCount;

  public MYContactSectionIndexer(String[] sections, int[] counts) {
    if ((sections == null) || (counts == null)) {
      throw new NullPointerException();
    }

    if (sections.length != counts.length) {
      throw new IllegalArgumentException("The sections and counts arrays must have the same length");
    }

    // The caller's array is kept and its entries are trimmed in place, with null becoming empty.
    mSections = sections;
    mPositions = new int[counts.length];
    int i = 0;
    for (int j = 0; j < counts.length; j++) {
      if (mSections[j] == null)
        mSections[j] = "";
      else {
        mSections[j] = mSections[j].trim();
      }

      // Start positions are running sums, so counts {2, 3} give starts {0, 2} and a total of 5.
      mPositions[j] = i;
      i += counts[j];
    }
    mCount = i;
  }

  public Object[] getSections()
  {
    return this.mSections;
  }

  public int getPositionForSection(int sectionIndex)
  {
      if (sectionIndex < 0)
        return -1;

      if (sectionIndex >= mSections.length) {
          return -1;
      } else {
          return mPositions[sectionIndex];
      }
  }

  public int getSectionForPosition(int position)
  {
    if (position < 0) {
      return -1;
    }

    if (position >= mCount) {
      return -1;
    }

    // For position 3 with starts {0, 2}, the search returns -3, which maps to section 1.
    int index = Arrays.binarySearch(mPositions, position);

    // A miss yields the section whose start position precedes the given position
    return index >= 0 ? index : -index - 2;
  }
}
