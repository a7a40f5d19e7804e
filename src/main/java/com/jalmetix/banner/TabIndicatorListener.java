/*
 * Drives HomeController's tab row from a ViewPager. When a page is selected, it returns the
 * previous tab to normalColor at 13.5sp and gives the new tab selectedColor at 15sp. It then
 * slides bottomLine between the two tabs' x offsets, reading currentPage, pageWidth and lineOffset
 * from the host. currentPage is written back once the animation is built, and the switch has cases
 * for page indexes 0 to 4.
 */
package com.jalmetix.banner;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabIndicatorListener implements ViewPager.OnPageChangeListener {
	/**
	 * Holds the tab views, colours, widths, bottomLine and currentPage that each selection reads
	 * and updates.
	 */
	final HomeController host;
	public TabIndicatorListener(HomeController hostcontroller) {
		host = hostcontroller;
	}
	
	/**
	 * Neither scroll callback does anything; only a completed selection restyles tabs and moves
	 * the line.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * The line starts at lineOffset when leaving page 0 and at pageWidth * currentPage otherwise.
	 * It ends at pageWidth * arg0, so page 0 ends at x 0.
	 */
	@Override
	public void onPageSelected(int arg0) {
		Animation animation = null;
		switch (arg0) {
		case 0:
			// Example: with pageWidth 360, returning from page 1 to page 0 slides the line from
			// 360 to 0.
			if (host.currentPage == 1) {
				animation = new TranslateAnimation(host.pageWidth,0, 0, 0);
				// The old page's tab drops back to the normal style before the new tab is
				// highlighted after the inner branches.
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 2) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, 0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 3) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, 0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 4) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, 0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			}		
			host.menuTextViews[arg0].setTextColor(host.selectedColor);
			host.menuTextViews[arg0].setTextSize(15f);
			break;
		case 1:
			if (host.currentPage == 0) {
				// Leaving page 0 starts the slide from lineOffset rather than from pageWidth * 0.
				animation = new TranslateAnimation(host.lineOffset, host.pageWidth, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 2) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 3) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 4) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			}						
			host.menuTextViews[arg0].setTextColor(host.selectedColor);
			host.menuTextViews[arg0].setTextSize(15f);
			break;
		case 2:
			if (host.currentPage == 0) {
				// Example: with pageWidth 360 and lineOffset 0, going from page 0 to page 2 slides
				// the line from 0 to 720.
				animation = new TranslateAnimation(host.lineOffset, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 1) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 3) {
				// Moving left from page 3 to page 2 with pageWidth 360 goes from x 1080 to 720.
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 4) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			}					
			host.menuTextViews[arg0].setTextColor(host.selectedColor);
			host.menuTextViews[arg0].setTextSize(15f);
			break;
		case 3:
			if (host.currentPage == 0) {
				// Page 0 to page 3 with pageWidth 360 ends at x 1080.
				animation = new TranslateAnimation(host.lineOffset, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 1) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 2) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 4) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			}				
			host.menuTextViews[arg0].setTextColor(host.selectedColor);
			host.menuTextViews[arg0].setTextSize(15f);
			break;
		case 4:
			if (host.currentPage == 0) {
				// Page 0 to page 4 with pageWidth 360 ends at x 1440.
				animation = new TranslateAnimation(host.lineOffset, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 1) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 2) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			} else if (host.currentPage == 3) {
				animation = new TranslateAnimation(host.pageWidth * host.currentPage, host.pageWidth * arg0, 0, 0);
				host.menuTextViews[host.currentPage].setTextColor(host.normalColor);
				host.menuTextViews[host.currentPage].setTextSize(13.5f);
			}
			host.menuTextViews[arg0].setTextColor(host.selectedColor);
			host.menuTextViews[arg0].setTextSize(15f);
			break;

		}
		// currentPage changes only after the switch, because every branch reads the page being
		// left from it.
		host.currentPage = arg0;
		// Fill-after leaves the line at its end x, which the next selection uses as its start.
		animation.setFillAfter(true);
		// Each slide lasts 300 milliseconds.
		animation.setDuration(300);
		host.bottomLine.startAnimation(animation);
	}

}
