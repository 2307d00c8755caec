package com.evdavik.live.calculator;

/**
 * Drawer state listener that asks the fragment to update its menu both when the drawer opens and
 * when it closes.
 */
final class RefreshCallbackImpl implements DrawerStateListener {

	final MileageFragment owner;

	RefreshCallbackImpl(MileageFragment activity) {

		this.owner = activity;

	}

	@Override
	public final void onOpened() {

		this.owner.updateMenu();

	}

	@Override
	public final void onClosed() {

		this.owner.updateMenu();

	}

}
