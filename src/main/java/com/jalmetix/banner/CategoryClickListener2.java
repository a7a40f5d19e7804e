/*
 * Opens JZADCateFragActivity from the controller's activity when the view this listener is
 * attached to is clicked.
 */
package com.jalmetix.banner;

import android.content.Intent;
import android.view.View;

import com.jalmetix.appshop.views.JZADCateFragActivity;

class CategoryClickListener2 implements View.OnClickListener{
	private final MenuController owner;
	
	CategoryClickListener2(MenuController controller){
		owner = controller;
	}
	
    public void onClick(View source)
    {   
		// The intent carries no extras.
		Intent intent = new Intent(owner.activity, JZADCateFragActivity.class);
		owner.activity.startActivity(intent);  
    }
}
