/*
 * Logout packet with no call id; toJSON returns null instead of a body.
 */
package com.belnotec.data_pack;

public class LogoutPacket extends DataPack {

	protected LogoutPacket() {
		super(false);
	}

	@Override
	public String toJSON() {
		return null;
	}

}
