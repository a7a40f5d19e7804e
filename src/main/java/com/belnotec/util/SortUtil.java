/*
 * Sorts a list of Integers in place, smallest first, with a bubble sort.
 */
package com.belnotec.util;

import java.util.ArrayList;

public class SortUtil {

	/**
	 * 冒泡排序,由小到大
	 * 
	 * @param indexList
	 */
	public static void sortIndexUtil(ArrayList<Integer> indexList){
		for (int i = 0; i < indexList.size() - 1; i++) {
			for (int j = 0; j < indexList.size() - i - 1; j++) {
				// Comparing boxed Integers with > unboxes them, so a null element throws
				// NullPointerException.
				if (indexList.get(j) > indexList.get(j + 1)) {
					int temp = indexList.get(j);
					indexList.set(j, indexList.get(j + 1));
					indexList.set(j + 1, temp);
				}
			}
		}
	}
}
