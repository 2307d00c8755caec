package com.evdavik.live.calculator;

/**
 * Handles the per-entry action menu: 0 opens the edit dialog for this position, 1 asks to delete
 * it, 2 reorders. Other indexes do nothing.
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
                    AnniversaryFragment.openEditDialog(owner, false, position);
                    break;
                case 1:
                    AnniversaryFragment.confirmDelete(owner, position);
                    break;
                case 2:
                    AnniversaryFragment.reorderEntry(owner, position);
                    break;
            }
        }
    }
