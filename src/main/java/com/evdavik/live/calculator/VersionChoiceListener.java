/*
 * Handles the two App_Version dialog entries. Index 0 passes a new switch-style dialog to
 * MainActivity's helper through onAdLoaded, index 1 opens fragment 900, and any other index does
 * nothing.
 */
package com.evdavik.live.calculator;

final class VersionChoiceListener extends IndexCallback {

        final PreferenceFragment fragment;

        VersionChoiceListener(PreferenceFragment owner) {
            super();
            fragment = owner;
        }

        @Override
        public final void onIndex(int which) {
            switch (which) {
                case 0:
                    ((MainActivity) fragment.context2).helper.onAdLoaded(DialogFactory
                            .createSwitchBuilder(fragment.context2, fragment.themeIndex), false);
                    break;
                case 1:
                    ((MainActivity) fragment.context2).openFragmentById(900);
                    break;
            }
        }
    }
