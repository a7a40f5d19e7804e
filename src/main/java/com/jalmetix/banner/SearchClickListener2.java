/*
 * Clicking the search button passes the activity and the fixed section value "28" to the finder's
 * openSection.
 */
package com.jalmetix.banner;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener{
	private final MenuController owner;
	
	SearchClickListener2(MenuController controller){
		owner = controller;
	}
    public void onClick(View source)
    {
        owner.finder.openSection(owner.activity, "28");
    }
}
