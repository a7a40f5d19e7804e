/*
 * Holds constants for the city table of the content provider: its content URI as both a Uri and a
 * string, the authority, the table name, the path and the column names.
 */
package com.belnotec.db;

import android.net.Uri;

public class City {


public static final Uri CONTENT_URI = Uri.parse("content://com.belnotec.provider.customprovider/city");

public static final String STR="content://com.belnotec.provider.customprovider/city";
//city表的表名
public static final String TABLE_NAME_CITY="city";
public static final String AUTHORITY="com.belnotec.provider.customprovider";

public static final String ID = "_id";

// city表的城市名字段名
public static final String CITY_NAME = "city_name";

//所属省份的字段名
public static final String PROVINCE_ID = "ofprovince";

public static final String PATH_MULTIPLE="city";


}
