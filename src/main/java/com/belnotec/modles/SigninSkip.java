/*
 * Plain holder for tip text, button labels and content; fields start null.
 */
package com.belnotec.modles;

public class SigninSkip {
	
	public String tips;
	
	public String[] button;

	public String content;
	
	public SigninSkip() {
		super();
	}

}
