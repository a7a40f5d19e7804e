/*
 * Pairs a label with a related person's name; valueOf reads the keys "lable" and "name" into a new
 * instance.
 */
package com.belnotec.contact_net_sync;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationLable {

	public String lable;
	public String name;

	public RelationLable() {
	}

	public RelationLable(String lable, String name) {
		this.lable = lable;
		this.name = name;
	}

	/**
	 * Missing keys give null fields; on a JSONException the trace is printed and null comes back.
	 */
	public RelationLable valueOf(JSONObject relation) {
		RelationLable rl = null;
		try {
			rl = new RelationLable(relation.has("lable") ? relation
					.getString("lable") : null,
					relation.has("name") ? relation.getString("name") : null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rl;
	}
}
