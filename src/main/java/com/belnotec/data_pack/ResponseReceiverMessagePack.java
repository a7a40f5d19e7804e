package com.belnotec.data_pack;

/**
 * The client's acknowledgement of a pushed message list: a result, as ResponseCallPacket sends
 * it, without a call id.
 */
public class ResponseReceiverMessagePack extends ResponseCallPacket {
}
