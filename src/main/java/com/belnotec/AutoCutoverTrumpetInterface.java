/*
 * Single-method callback that hands implementers a boolean isTrumpet flag.
 */
package com.belnotec;

public interface AutoCutoverTrumpetInterface {
	public void autoCutoverTrumpet(boolean isTrumpet);
}
