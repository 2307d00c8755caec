/*
 * Index callback holding an index fixed at construction; on each call it forwards that index
 * together with the received value to the fragment's price dialog.
 */
package com.evdavik.live.calculator;

final class InterestIndexSelectListener extends IndexCallback {
    private final InterestFragment interestFragment;
    final int index;

    InterestIndexSelectListener(InterestFragment interestfragment, int i) {
        this.interestFragment = interestfragment;
        this.index = i;
    }

    @Override
    public final void onIndex(int value) {
        InterestFragment.showPriceDialog(this.interestFragment, this.index, value);
    }
}
