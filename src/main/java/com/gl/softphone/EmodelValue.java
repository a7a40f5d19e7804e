package com.gl.softphone;

/**
 * The five E-model statistics of a call, filled in by the native engine.
 */
public class EmodelValue {
	public EmodelInfo emodel_mos = new EmodelInfo();
	public EmodelInfo emodel_tr = new EmodelInfo();
	public EmodelInfo emodel_ppl = new EmodelInfo();
	public EmodelInfo emodel_burstr = new EmodelInfo();
	public EmodelInfo emodel_ie = new EmodelInfo();
}
