/*
 * Pairs a String key with one ResponseAD; both public fields start null.
 */
package com.ralrino.common.bean;

public class Downapp{
	public String key;
	public ResponseAD ad;
}
