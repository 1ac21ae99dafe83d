/*
 * Orders Priority objects by getPriority() ascending, so smaller values sort first and equal
 * values compare as 0.
 */
package android.taobao.util;

import java.util.Comparator;

public class PriorityComparator implements Comparator<Priority>{

	@Override
	public int compare(Priority o1, Priority o2) {
		int p1 = o1.getPriority();
		int p2 = o2.getPriority();
		if(p1>p2){
			return 1;
		}
		if(p1<p2){
			return -1;
		}
		return 0;
	}

}
