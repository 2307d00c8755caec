package com.evdavik.live.calculator;

import android.content.SharedPreferences;

/**
 * Persists AdManager state off the main thread. Any exception skips apply and drops the whole
 * batch.
 */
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

            edit.putLong("AppTime_First", owner.firstAppTime)
                    .putLong("AppTime_Last", owner.lastAppTime)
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
            // AppOptionLine is the only line removed when blank; the other lines keep their stored
            // value.
            if(!(AppUtils.isBlank(owner.appOptionLine)))
            {
                edit.putString("AppOptionLine", owner.appOptionLine);
            }
            else
            {
                edit.remove("AppOptionLine");
            }

            if(!(AppUtils.isBlank(owner.msgChannel)))
            {
                // All three flags are reset before the current channel is set, so at most one
                // Msg_ch_ flag is true.
                edit.putBoolean("Msg_ch_a", false)
                        .putBoolean("Msg_ch_b", false)
                        .putBoolean("Msg_ch_c", false)
                        .putBoolean("Msg_ch_" + owner.msgChannel, true);
            }
            if(!(AppUtils.isBlank(owner.advUrl)))
            {
                edit.putString("CVAADS_ADVURL", owner.advUrl);
            }
            if(owner.dialogToShow != 0)
            {
                edit.putInt("CVAADS_TOSHOWDLG", owner.dialogToShow);
            }

            // A zero count is not written, so the previously stored count stays.
            if(owner.autoFireNoFillCount != 0)
            {
                edit.putString("AFA_NOFILLCOUNT", String.valueOf(owner.autoFireNoFillCount));
            }
            if(!(AppUtils.isBlank(owner.autoFireTodayTry)))
            {
                edit.putString("AFA_TODAYTRY", owner.autoFireTodayTry);
            }
            if(!(AppUtils.isBlank(owner.autoFireWeekTemp)))
            {
                edit.putString("AFA_THISWEEK_TEMP", owner.autoFireWeekTemp);
            }

            edit.apply();
        }
        catch (final Exception ignored)
        {

        }
    }
}
