package com.evdavik.live.calculator;

/**
 * Reorders the list.
 */
final class ReorderDropListener4 implements SizeChangeListener {
	final ShowReorderDialogRunnable dialog;
	
	ReorderDropListener4 ( ShowReorderDialogRunnable dialog ) {
		this.dialog = dialog;
	}
	
	/**
	 * The target index refers to the list after the removal. Example: A, B, C moved from 0 to 2
	 * gives B, C, A.
	 */
	@Override
	public void onSizeChanged ( final int from, final int to ) {
		ReorderItem item = ( ReorderItem ) dialog.adapter.getItem ( from );
		
		/* Remove at original position. */
		dialog.adapter.remove ( item );
		
		/* Insert into desired position. */
		dialog.adapter.insert ( item, to );
	}
}
