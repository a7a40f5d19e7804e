/*
 * Keeps MenuController's tabs and bottom line in step with the pager. On each page selection it
 * restyles the tab being left and the new one, then slides the line from the old tab's offset to
 * the new one's. It reads the controller's currentIndex, widths, tab views, colours and bottomLine
 * and writes currentIndex back. The switch has cases for page indexes 0 to 4.
 */
package com.jalmetix.banner;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MenuPageListener implements ViewPager.OnPageChangeListener {
	final MenuController menu;

	public MenuPageListener(MenuController menuController) {
		menu=menuController;
	}
	
	/**
	 * Scroll progress and state changes are ignored; the line moves only when a page is selected.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Each branch builds a TranslateAnimation along x. The start is indent when leaving tab 0 and
	 * itemWidth * currentIndex otherwise, and the end is itemWidth * arg0, so tab 0 ends at 0.
	 */
	@Override
	public void onPageSelected(int arg0) {
		Animation animation = null;
		switch (arg0) {
		case 0:
			// Example: with itemWidth 270, going from tab 1 to tab 0 slides the line from x 270 to
			// 0.
			if (menu.currentIndex == 1) {
				animation = new TranslateAnimation(menu.itemWidth,0, 0, 0);
				// The tab being left returns to the unselected style from buildMenuTabs,
				// normalColor at 13.5sp.
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 2) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, 0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 3) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, 0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 4) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, 0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			}		
			// The newly selected tab takes selectedColor at 15sp.
			menu.tabViews[arg0].setTextColor(menu.selectedColor);
			menu.tabViews[arg0].setTextSize(15f);
			break;
		case 1:
			if (menu.currentIndex == 0) {
				// Leaving tab 0 starts from indent, which is 0 with two or more tabs, so the line
				// slides from 0 to itemWidth.
				animation = new TranslateAnimation(menu.indent, menu.itemWidth, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 2) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 3) {
				// Moving left from tab 3 to tab 1 with itemWidth 270 slides the line from 810 back
				// to 270.
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 4) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			}						
			menu.tabViews[arg0].setTextColor(menu.selectedColor);
			menu.tabViews[arg0].setTextSize(15f);
			break;
		case 2:
			if (menu.currentIndex == 0) {
				// Example: with itemWidth 270, going from tab 0 to tab 2 slides the line from
				// indent to 540.
				animation = new TranslateAnimation(menu.indent, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 1) {
				// Tab 1 to tab 2 with itemWidth 270 runs from x 270 to 540.
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 3) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 4) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			}					
			menu.tabViews[arg0].setTextColor(menu.selectedColor);
			menu.tabViews[arg0].setTextSize(15f);
			break;
		case 3:
			if (menu.currentIndex == 0) {
				// Tab 0 to tab 3 with itemWidth 270 ends at x 810.
				animation = new TranslateAnimation(menu.indent, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 1) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 2) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 4) {
				// From tab 4 to tab 3 the line moves back from 1080 to 810 when itemWidth is 270.
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			}				
			menu.tabViews[arg0].setTextColor(menu.selectedColor);
			menu.tabViews[arg0].setTextSize(15f);
			break;
		case 4:
			if (menu.currentIndex == 0) {
				// Tab 0 to tab 4 with itemWidth 270 ends at x 1080.
				animation = new TranslateAnimation(menu.indent, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 1) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 2) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			} else if (menu.currentIndex == 3) {
				animation = new TranslateAnimation(menu.itemWidth * menu.currentIndex, menu.itemWidth * arg0, 0, 0);
				menu.tabViews[menu.currentIndex].setTextColor(menu.normalColor);
				menu.tabViews[menu.currentIndex].setTextSize(13.5f);
			}
			menu.tabViews[arg0].setTextColor(menu.selectedColor);
			menu.tabViews[arg0].setTextSize(15f);
			break;

		}
		// currentIndex changes only after the switch, because every branch reads the tab being
		// left from it.
		menu.currentIndex = arg0;
		// Fill-after keeps the line at its end x, which is where the next selection's animation
		// assumes it starts.
		animation.setFillAfter(true);
		// Each slide lasts 300 milliseconds.
		animation.setDuration(300);
		menu.bottomLine.startAnimation(animation);
	}

}
