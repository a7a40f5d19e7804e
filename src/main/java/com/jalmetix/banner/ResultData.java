package com.jalmetix.banner;

import java.util.List;

/**
 * The server's answer for interest groups or categories, with its result code.
 */
public class ResultData {
	private String code;
	private String message;
	private String total;
	private List<SortItem> items;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/** Interest groups come as items too: their code is the interest id. */
	public List getInterests() {
		return items;
	}

	public List<SortItem> getItems() {
		return items;
	}

	public void setItems(List<SortItem> items) {
		this.items = items;
	}

	public void release() {
		if (items != null) {
			items.clear();
		}
	}
}
