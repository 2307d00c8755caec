/*
 * Reapplies the fragment's menu-item visibility each time the menu fragment reports that it opened
 * or closed.
 */
package com.evdavik.live.calculator;

final class MenuUpdateListener implements DrawerStateListener {
	final NumberPatterns fragment;
	
	MenuUpdateListener(NumberPatterns fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onOpened() {
		fragment.refreshMenuItems();
	}
	
	@Override
	public final void onClosed() {
		fragment.refreshMenuItems();
	}
}
