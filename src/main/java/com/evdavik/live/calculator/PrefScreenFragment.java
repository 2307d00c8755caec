/*
 * Shows a tree of preference screens in a single ListView, and subclasses fill and drive it. They
 * register items with addItem or addItemRes, each naming the screen it belongs to (a blank parent
 * means the root screen), then call showScreen with a screen key. showScreen copies the matching
 * items from allItems into visibleItems, refreshes the adapter, sets the title through the
 * subclass's setTitle and restores that screen's scroll position. Row clicks reach onItemClick
 * with the item key. The current and previous screen keys and the root title survive recreation
 * through the saved-instance bundle, but allItems, visibleItems, adapter and scrollPositions are
 * never created here and must be assigned before use.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("NewApi")
public abstract class PrefScreenFragment extends Fragment
{

    Context context;
    HashMap scrollPositions;
    String currentScreen;
    String previousScreen;
    CharSequence rootTitle;
    ArrayList<PrefItem> allItems;       // all items in all screens
    ArrayList<PrefItem> visibleItems;   // items in current screen
    PrefListAdapter adapter;
    ListView listView;
    private LinearLayout rootLayout;
    int textColor;            // text color
    int summaryColor;         // summary text color
    int normalColor;          // normal background
    int pressedColor;         // highlight, background when pressed
    int categoryBackground;   // category background
    private int dividerColor; // divider color
    private int backgroundColor;     // window background
    int switchTint;           // switch color
    private String onLabel;           // on text
    private String offLabel;          // off text
    /**
     * Items added with a blank parent get this parent key, and it is also the key of the top
     * screen.
     */
    private final String rootKey = "_ROOT_";
    /**
     * Forces the next showScreen to rebuild the list even when its key equals the restored
     * currentScreen.
     */
    private boolean restoreScroll;// true if being restored

    public PrefScreenFragment()
    {
        super();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Create the body of the screen
        return (View) inflater.inflate(R.layout.cvapref_layout,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null)
        {
            rootTitle = savedInstanceState.getCharSequence("cvpf_root_str");
            previousScreen = savedInstanceState.getString("cvpf_scr_sta");
            currentScreen = savedInstanceState.getString("cvpf_scr_now");
        }

        // A blank restored key becomes null, so no screen counts as current and restoreScroll
        // stays false.
        if (AppUtils.isBlank(currentScreen))
        {
            currentScreen = null;
            restoreScroll = false;
        }
        else
        {
            restoreScroll = true;
        }

        onLabel = "ON";
        offLabel = "OFF";

        // Views are looked up on the hosting Activity, so context must be an Activity and the
        // layout must already be attached.
        rootLayout = (LinearLayout) ((Activity) context)
                .findViewById(R.id.cvapref_layout);
        listView = (ListView) ((Activity) context)
                .findViewById(R.id.cvapref_list);
    }

    public final void applyTheme(int b, int states1, int states2, int divider,
            int bg, int txt, int summary, int switccolor)
    {
        backgroundColor = b;
        // Views are themed only if onActivityCreated already found them. The color fields are
        // stored either way and read by the adapter when rows bind, so rows already on screen
        // change only after a refresh.
        if (rootLayout != null)
        { rootLayout.setBackgroundColor(backgroundColor); }

        dividerColor = divider;
        if (listView != null)
        {
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(1);
        }
        normalColor = states1;
        pressedColor = states2;
        categoryBackground = bg;
        textColor = txt;
        summaryColor = summary;
        switchTint = switccolor;
    }

    public abstract void setTitle(CharSequence title);

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        outState.putCharSequence("cvpf_root_str", rootTitle);
        outState.putString("cvpf_scr_sta", previousScreen);
        outState.putString("cvpf_scr_now", currentScreen);

        super.onSaveInstanceState(outState);
    }

    public abstract void onItemClick(String key);

    public final void setItemSummary(String key, String txt)
    {
        for (Iterator it = allItems.iterator(); it.hasNext();)
        {
            PrefItem item = (PrefItem) it.next();
            // Updates only the first item whose trimmed key equals key exactly. The change appears
            // after the adapter refreshes, e.g. when showScreen is called with the current key.
            if (item.key.trim().equals(key))
            {
                item.summary = txt;
                break;
            }
        }
    }

    public final void addItemRes(String key, String parent, boolean category,
            int titleRes, int summaryRes, boolean hasSwitch)
    {

        // A resource id of 0 yields an empty string instead of a resource lookup.
        addItem(key, parent, category, (titleRes == 0) ? "" : context
                .getString(titleRes), (summaryRes == 0) ? "" : context
                .getString(summaryRes), hasSwitch);
    }

    public final void addItem(String key, String parent, boolean category,
            String title, String summary, boolean hasSwitch)
    {

        // Items keep insertion order, which is the order showScreen lists them in.
        allItems.add(new PrefItem(this, key, AppUtils.isBlank(parent) ? rootKey
                : parent, category, title, summary, hasSwitch));
    }

    public final void setItemChecked(String key, boolean checked)
    {
        for (Iterator it = allItems.iterator(); it.hasNext();)
        {
            PrefItem item = (PrefItem) it.next();
            // Follows the same first-match rule as setItemSummary.
            if (item.key.trim().equals(key))
            {
                item.checked = checked;
                break;
            }
        }
    }

    public final void showCurrentScreen()
    {
        // Falls back to previousScreen when no current screen is set, e.g. after a restore with a
        // blank saved key.
        showScreen(AppUtils.isBlank(currentScreen) ? previousScreen
                : currentScreen);
    }

    public final void showScreen(String key)
    {
        // For the same screen when not restoring, only item content may have changed, so the list
        // is just redrawn and the scroll position is kept.
        if (!restoreScroll && (currentScreen != null)
                && currentScreen.equals(key))
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            if (!key.equals(currentScreen))
            { // Save list view scroll position
                // Saves the first visible row of the screen being left, keyed by that screen's
                // key, before the list contents change.
                if ((listView != null) && (scrollPositions != null))
                { scrollPositions.put(currentScreen, listView.getFirstVisiblePosition()); }
            }

            visibleItems.clear();
            // Example: with items net (parent _ROOT_) and proxy (parent net), showScreen("net")
            // lists only proxy, and the title comes from net.
            for (Iterator it = allItems.iterator(); it.hasNext();)
            {
                PrefItem item = (PrefItem) it.next();
                if (item.parentKey.trim().equals(key))
                { visibleItems.add(item); }
            }

            adapter.notifyDataSetChanged();

            // Update currentScreen
            currentScreen = key;

            // Update title
            if (!currentScreen.equals(rootKey))
            {
                // A sub-screen takes the title of the item whose key opens it. If no item matches,
                // the title is left unchanged.
                for (Iterator it = allItems.iterator(); it.hasNext();)
                {
                    PrefItem item = (PrefItem) it.next();
                    if (item.key.trim().equals(key))
                    {
                        setTitle(item.title);
                        break;
                    }
                }
            }
            else
            {
                setTitle(rootTitle);
            }

            // Restore list view position
            restoreScroll = false;
            // Screens never visited, or a missing position map, start at the top.
            if ((scrollPositions != null)
                    && (scrollPositions.get(currentScreen) != null))
            {
                listView.setSelectionFromTop((Integer) scrollPositions.get(currentScreen), 0);
            }
            else
            {
                listView.setSelectionFromTop(0, 0);
            }
        }
    }
}
