/*
 * Reapplies the oil price fragment's menu item visibility whenever the navigation drawer opens or
 * closes.
 */
package com.evdavik.live.calculator;

//抽屉开合时更新活动菜单
final class OilPriceListener implements DrawerStateListener {
	final OilPriceFragment fragment;
	OilPriceListener(OilPriceFragment fragment) {this.fragment=fragment;}
	@Override public final void onOpened() {fragment.updateMenuVisibility();}
	@Override public final void onClosed() {fragment.updateMenuVisibility();}
}
