/*
 * Persists AdManager's launch times, version and config-derived state to its preferences on a
 * background thread, gathering every change in one editor that is applied once at the end. Blank
 * strings and zero counters are skipped so values saved earlier survive, while an exception
 * anywhere before apply drops the whole batch.
 */
package com.evdavik.live.calculator;

import android.content.SharedPreferences;

final class SaveStateThread extends Thread
{
    final AdManager owner;

    SaveStateThread(final AdManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        try
        {
            SharedPreferences.Editor edit = owner.prefs.edit();

            edit.putLong("AppTime_First", owner.firstLaunchTime)
                    .putLong("AppTime_Last", owner.startTime)
                    .putInt("Version_Last", AppUtils.getVersionCode(owner.context));

            if(!(AppUtils.isBlank(owner.bannerLine)))
            {
                edit.putString("BannerLine", owner.bannerLine);
            }
            if(!(AppUtils.isBlank(owner.fullLine)))
            {
                edit.putString("FullLine", owner.fullLine);
            }
            if(!(AppUtils.isBlank(owner.autoFireLine)))
            {
                edit.putString("AutoFireLine", owner.autoFireLine);
            }
            if(!(AppUtils.isBlank(owner.extraLine)))
            {
                edit.putString("AppOptionLine", owner.extraLine);
            }
            else
            {
                // Unlike the other lines, a blank extraLine removes the stored option line instead
                // of keeping the old one.
                edit.remove("AppOptionLine");
            }

            if(!(AppUtils.isBlank(owner.msgChannel)))
            {
                // Clears all three channel flags, then sets the shown one; with msgChannel "b", a
                // and c end false and b true, the flag AdConfigFetchThread checks before offering
                // that channel again.
                edit.putBoolean("Msg_ch_a", false)
                        .putBoolean("Msg_ch_b", false)
                        .putBoolean("Msg_ch_c", false)
                        .putBoolean("Msg_ch_" + owner.msgChannel, true);
            }
            if(!(AppUtils.isBlank(owner.advUrl)))
            {
                edit.putString("CVAADS_ADVURL", owner.advUrl);
            }
            // A zero dialogToShow never overwrites a dialog that is already stored.
            if(owner.dialogToShow != 0)
            {
                edit.putInt("CVAADS_TOSHOWDLG", owner.dialogToShow);
            }

            if(owner.noFillCount != 0)
            {
                // Stored as text, not as an int.
                edit.putString("AFA_NOFILLCOUNT", String.valueOf(owner.noFillCount));
            }
            if(!(AppUtils.isBlank(owner.todayTry)))
            {
                edit.putString("AFA_TODAYTRY", owner.todayTry);
            }
            if(!(AppUtils.isBlank(owner.thisWeekTry)))
            {
                edit.putString("AFA_THISWEEK", owner.thisWeekTry);
            }
            if(!(AppUtils.isBlank(owner.lastFireDate)))
            {
                edit.putString("AFA_LASTFIRE", owner.lastFireDate);
            }

            edit.apply();
        }
        catch (final Exception ignored)
        {

        }
    }
}
