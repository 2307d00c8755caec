/*
 * Downloads a key=value ads configuration on a background thread, picks banner, fullscreen and
 * autofire lines for the network country, and decides which dialog, if any, the owner AdManager
 * should show next. Results are written straight into owner's fields, and the promotion checks
 * read owner state and the Msg_ch_ preference flags that SaveStateThread writes. However the fetch
 * ends, the finally block posts AdConfigApplyRunnable to the main looper, so owner.onConfigLoaded
 * runs on the UI thread after every attempt, failed ones included.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

final class AdConfigFetchThread extends Thread
{
    final AdManager owner;

    AdConfigFetchThread(final AdManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // Created before the try so the finally block can post the completion callback even when
        // building the URL or connecting throws.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        BufferedReader rd = null;
        try
        {
            final URL url = new URL(owner.context.getString(R.string.ads_config_url));
            final URLConnection conn = url.openConnection();
            conn.setUseCaches(false);
            // Waits at most 3 s to connect and 1 s per read; a timeout throws into the catch,
            // which skips every assignment after the loop.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(1000);
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            String[] res;

            String banner = "";
            String fullscreen = "";
            String autofire = "";

            int showMsg = 0;
            String ra = "";
            String ad_url = "";
            int ad_interval = 0;
            String ad_channel = "";

            // Network country code, compared case-sensitively with the country field of ba, fa and
            // af lines.
            final String country = ((TelephonyManager)owner.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
            // Each line is "key=value[=value...]"
            while((line = rd.readLine()) != null)
            {
                res = AppUtils.splitTokens(line, "\\=", 5);
                switch (res[0])
                {
                case "vc": showMsg = AppUtils.parseIntOr(res[1].trim(), 0); break;
                // A later valid ra line replaces an earlier one; channels other than a, b or c are
                // ignored.
                case "ra":
                    if(res[1].equals("a") || res[1].equals("b") || res[1].equals("c"))
                    {
                        ad_channel = res[1].trim();
                        ra = res[2].trim();
                        ad_url = res[3].trim();
                        // Fields are channel, action, target and interval, with 100000 passed as
                        // the interval fallback.
                        ad_interval = AppUtils.parseIntOr(res[4].trim(), 100000);
                    }
                    break;
                // A line for the network country always wins, while "def" fills only an empty
                // slot; with country "us", "ba=us=X" then "ba=def=Y" keeps X, and the reverse
                // order also ends with X.
                case "ba": if(res[1].trim().equals("def") && (AppUtils.isBlank(banner))) { banner = res[2].trim(); } else if(res[1].trim().equals(country)) { banner = res[2].trim(); } break;
                case "fa": if(res[1].trim().equals("def") && (AppUtils.isBlank(fullscreen))) { fullscreen = res[2].trim(); } else if(res[1].trim().equals(country)) { fullscreen = res[2].trim(); } break;
                case "af": if(res[1].trim().equals("def") && (AppUtils.isBlank(autofire))) { autofire = res[2].trim(); } else if(res[1].trim().equals(country)) { autofire = res[2].trim(); } break;
                // The last op line wins and, unlike the other lines, reaches owner even when
                // blank.
                case "op": owner.extraLine = res[1].trim(); break;
                }
            }
            rd.close();

            // Blank results leave the owner's current lines in place instead of clearing them.
            if(!(AppUtils.isBlank(banner)))
            {
                owner.bannerLine = banner;
            }
            if(!(AppUtils.isBlank(fullscreen)))
            {
                owner.fullLine = fullscreen;
            }
            if(!(AppUtils.isBlank(autofire)))
            {
                owner.autoFireLine = autofire;
            }

            // A promotion needs a recorded first launch, a channel whose flag in prefs is not yet
            // set, an n or r action, a non-empty target and a passing interval check since first
            // launch.
            if(owner.firstLaunchTime != 0L
                    && ad_channel.length() == 1
                    && (ad_channel.equals("a") || ad_channel.equals("b") || ad_channel.equals("c"))
                    && !(owner.prefs.getBoolean("Msg_ch_" + ad_channel, false))
                    && (ra.equals("n") || ra.equals("r"))
                    && !ad_url.equals("")
                    && AdManager.isIntervalElapsed(owner.firstLaunchTime, owner.startTime, ad_interval))
            {
                // "n": promote an app that is not installed yet
                if(ra.equals("n") && !(AppUtils.isPackageInstalled(owner.context, ad_url)) && AdManager.isAppPackage(ad_url))
                {
                    owner.dialogToShow = 2; owner.advUrl = ad_url;
                    owner.msgChannel = ad_channel;
                }
                // "r": open the given target
                else if(ra.equals("r") && AdManager.isIntervalElapsed(owner.reviewTime, owner.startTime, 150000))
                {
                    // The r action also needs 150000 to pass isIntervalElapsed from
                    // owner.reviewTime.
                    owner.dialogToShow = 3; owner.advUrl = ad_url;
                    owner.msgChannel = ad_channel;
                }
            }

            // The update notice is chosen only when no dialog is already set, the vc value exceeds
            // the installed version code, and lastUpTime passes the 3000 interval check.
            if(owner.dialogToShow == 0 && showMsg > AppUtils.getVersionCode(owner.context) && AdManager.isIntervalElapsed(owner.lastUpTime, owner.startTime, 3000))
            {
                owner.dialogToShow = 1;
            }

        }
        catch (final Exception ignored)
        {

        }
        finally
        {
            if(rd != null)
            {
                try { rd.close(); } catch (final Exception ignored) { }
            }
            mainHandler.post(new AdConfigApplyRunnable(this));
        }
    }
}
