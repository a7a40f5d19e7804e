/*
 * Packet without a call id or JSON body; toJSON returns null.
 */
package com.belnotec.data_pack;

public class PingPacket extends DataPack {

	public PingPacket() {
		super(false);
	}

	@Override
	public String toJSON() {
		return null;
	}

}
