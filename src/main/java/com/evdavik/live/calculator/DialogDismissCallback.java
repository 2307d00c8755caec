/*
 * Closes the given dialog when an index-based button fires, whatever index is reported.
 */
package com.evdavik.live.calculator;

final class DialogDismissCallback extends IndexCallback {
	final CvaDialog numberBuilder;
	
	DialogDismissCallback(CvaDialog numberBuilder) {
		this.numberBuilder = numberBuilder;
	}
	
	@Override
	public final void onIndex(int which) {
		numberBuilder.dismiss();
	}
	
}
