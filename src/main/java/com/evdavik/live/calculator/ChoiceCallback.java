package com.evdavik.live.calculator;

/**
 * Handles the per-entry action menu: 0 calls showInput with false for this position, 1 shows
 * detail, 2 edits the memo. Other indexes do nothing.
 */
final class ChoiceCallback extends IndexCallback {
        final int position;
        final AnniversaryFragment owner;

        ChoiceCallback(AnniversaryFragment owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        @Override
        public final void onIndex(int index) {
            switch (index) {
                case 0:
                    owner.showInput(false, position);
                    break;
                case 1:
                    owner.showDetail(position);
                    break;
                case 2:
                    owner.editMemo(position);
                    break;
            }
        }
    }
