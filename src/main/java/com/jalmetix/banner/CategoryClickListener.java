/*
 * Click handler for an InterestPage view. It opens JZADCateFragActivity from the page's activity
 * with a plain intent that carries no extras.
 */
package com.jalmetix.banner;

import android.content.Intent;
import android.view.View;

import com.jalmetix.appshop.views.JZADCateFragActivity;

class CategoryClickListener
        implements View.OnClickListener {
    final InterestPage owner;

    CategoryClickListener(InterestPage paramInterestPage) {
        this.owner = paramInterestPage;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.owner.activity, JZADCateFragActivity.class);
        this.owner.activity.startActivity(localIntent);
    }
}
