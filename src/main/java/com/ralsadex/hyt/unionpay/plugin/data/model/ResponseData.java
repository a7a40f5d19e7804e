package com.ralsadex.hyt.unionpay.plugin.data.model;

/**
 * A successful answer of the card service; its callers need nothing from it but the success.
 */
public class ResponseData {
}
