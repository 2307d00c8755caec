/*
 * Applies a theme picked in the preference dialog. It stores the index under dlc_theme and updates
 * the fragment's themeIndex. It then restyles the activity, status bar, ad background, menu panel
 * and preference list, refreshes the summaries and dismisses the dialog.
 */
package com.evdavik.live.calculator;

final class ThemeChoiceListener extends IndexCallback {

        final PreferenceFragment fragment;

        final CvaDialog dialog;

        ThemeChoiceListener(PreferenceFragment owner, CvaDialog builder) {
            super();
            fragment = owner;
            dialog = builder;
        }

        @Override
        public final void onIndex(int which) {
            // Stored as a decimal string because dlc_theme is read back with getString and
            // parseIntOr.
            fragment.prefs.edit().putString("dlc_theme", String.format("%d", which)).apply();
            // Must be set before the ThemeColors lookups below, which all read
            // fragment.themeIndex.
            fragment.themeIndex = which;
            fragment.context2.setTheme(ThemeColors.getThemeStyle(fragment.themeIndex));
            ThemeColors.applyStatusBarTheme((MainActivity) fragment.context2, fragment.themeIndex);
            ((MainActivity) fragment.context2).applyAdBackground();
            ((MainActivity) fragment.context2).getMenuFragment().initViews();
            // Same eight-color order as in PreferenceFragment.onActivityCreated.
            fragment.applyTheme(ThemeColors.getCardColor(fragment.themeIndex),
                    ThemeColors.getHighlightColor(fragment.themeIndex, false),
                    ThemeColors.getHighlightColor(fragment.themeIndex, true),
                    ThemeColors.getSurfaceColor(fragment.themeIndex),
                    ThemeColors.getShadowColor(fragment.themeIndex),
                    ThemeColors.getTextColor(fragment.themeIndex, true),
                    ThemeColors.getTextColor(fragment.themeIndex, false),
                    ThemeColors.getControlColor(fragment.themeIndex));
            fragment.refreshSummaries();
            dialog.dismiss();
        }
    }
