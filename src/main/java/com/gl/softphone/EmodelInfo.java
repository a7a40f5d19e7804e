/*
 * Mutable holder of one metric's count, current, average, extremes and total, filled by native
 * calls.
 */
package com.gl.softphone;

public class EmodelInfo {
	public int count;
	public double current;
	public double average;
	public double max;
	public double min;
	public double total;
}
