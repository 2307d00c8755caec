/*
 * Positive-button handler of the reorder dialog. Whatever index arrives, it saves the new order
 * through a SaveReorderRunnable on the fragment's removeThread.
 */
package com.evdavik.live.calculator;

/**
 * Saves the new order once OK is pressed.
 */
final class ReorderDialogCallback2 extends IndexCallback {
	final ShowReorderDialogRunnable owner;
	final CvaDialog dialogBuilder;
	
	ReorderDialogCallback2 ( ShowReorderDialogRunnable owner, CvaDialog dialogBuilder ) {
		this.owner = owner;
		this.dialogBuilder = dialogBuilder;
	}
	
	@Override
	public void onIndex ( final int index ) {
		
		/* Save reordered view in background thread. */
		if ( owner.loader.fragment.removeThread != null 
				&& owner.loader.fragment.removeThread.isAlive () ) {
			owner.loader.fragment.removeThread.interrupt ();
		}
		owner.loader.fragment.removeThread = new Thread ( new SaveReorderRunnable ( this ) );
		owner.loader.fragment.removeThread.start ();
	}
}
