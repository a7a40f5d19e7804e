/*
 * Moves a tab indicator and restyles tab labels when a ViewPager page is selected, for indices 0
 * to 4. The host's currentIndex holds the selected tab between calls: each selection builds a
 * horizontal slide from the old tab's offset to the new one, returns the old label to normal
 * style, enlarges and colors the new one, then stores the new index. Offsets are multiples of
 * itemWidth, except that leaving tab 0 starts from initialOffset.
 */
package com.jalmetix.banner;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * Holds the shared state: itemWidth, initialOffset, colors and tab views are read, and
	 * currentIndex is written.
	 */
	final TabPagerHost tabHost;

	public TabPageChangeListener(TabPagerHost host) {
		this.tabHost = host;
	}

	/**
	 * Scroll progress and scroll state are ignored; the indicator moves only in onPageSelected.
	 */
	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Each case picks the start offset from currentIndex and the end from index, both in pixels
	 * along x, with y fixed at 0. Example with itemWidth 120: going from tab 3 to tab 1 slides
	 * from 360 to 120.
	 */
	public void onPageSelected(int index) {
		Animation animation = null;
		switch (index) {
		// Returning to tab 0 slides back to offset 0; from tab 2, with itemWidth 120, the slide
		// runs from 240 to 0.
		case 0:
			if (tabHost.currentIndex == 1) {
				animation = new TranslateAnimation(tabHost.itemWidth, 0.0F,
						0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				// The tab being left returns to the normal color at 13.5 sp.
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 2) {
				// From tab 2, 3 or 4 the start is the old index times itemWidth.
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, 0.0F, 0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 3) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, 0.0F, 0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 4) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, 0.0F, 0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			}
			// The new tab gets the selected color at 15 sp.
			tabHost.tabViews[index].setTextColor(tabHost.selectedColor);
			tabHost.tabViews[index].setTextSize(15.0F);

			break;
		// Tab 1 ends at one itemWidth; from tab 0 the slide starts at initialOffset instead of 0,
		// so with initialOffset 20 and itemWidth 120 it runs from 20 to 120.
		case 1:
			if (tabHost.currentIndex == 0) {
				animation = new TranslateAnimation(tabHost.initialOffset,
						tabHost.itemWidth, 0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 2) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth, 0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 3) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth, 0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 4) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth, 0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			}
			tabHost.tabViews[index].setTextColor(tabHost.selectedColor);
			tabHost.tabViews[index].setTextSize(15.0F);

			break;
		// Tab 2 ends at twice itemWidth: from tab 4 with itemWidth 120 the slide runs from 480 to
		// 240.
		case 2:
			if (tabHost.currentIndex == 0) {
				animation = new TranslateAnimation(tabHost.initialOffset,
						tabHost.itemWidth * index, 0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 1) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth * index,
						0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 3) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth * index,
						0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 4) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth * index,
						0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			}
			tabHost.tabViews[index].setTextColor(tabHost.selectedColor);
			tabHost.tabViews[index].setTextSize(15.0F);

			break;
		// Tab 3 ends at three itemWidths, starting from initialOffset when leaving tab 0, else
		// from the old tab's multiple.
		case 3:
			if (tabHost.currentIndex == 0) {
				animation = new TranslateAnimation(tabHost.initialOffset,
						tabHost.itemWidth * index, 0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 1) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth * index,
						0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 2) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth * index,
						0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 4) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth * index,
						0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			}
			tabHost.tabViews[index].setTextColor(tabHost.selectedColor);
			tabHost.tabViews[index].setTextSize(15.0F);

			break;
		// Tab 4 ends at four itemWidths: from tab 1 with itemWidth 120 the slide runs from 120 to
		// 480.
		case 4:
			if (tabHost.currentIndex == 0) {
				animation = new TranslateAnimation(tabHost.initialOffset,
						tabHost.itemWidth * index, 0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 1) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth * index,
						0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 2) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth * index,
						0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			} else if (tabHost.currentIndex == 3) {
				animation = new TranslateAnimation(tabHost.itemWidth
						* tabHost.currentIndex, tabHost.itemWidth * index,
						0.0F, 0.0F);
				tabHost.tabViews[tabHost.currentIndex]
						.setTextColor(tabHost.normalColor);
				tabHost.tabViews[tabHost.currentIndex].setTextSize(13.5F);
			}
			tabHost.tabViews[index].setTextColor(tabHost.selectedColor);
			tabHost.tabViews[index].setTextSize(15.0F);

			break;
		}
		// Stored before animating so the next selection measures its start offset from this tab.
		tabHost.currentIndex = index;
		// Fill-after keeps the indicator at the end offset once the 300 ms slide finishes, instead
		// of snapping back to its laid-out place.
		animation.setFillAfter(true);
		animation.setDuration(300L);
		tabHost.indicatorView.startAnimation(animation);
	}
}
