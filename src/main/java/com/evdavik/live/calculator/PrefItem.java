/*
 * Holds one row of the preference screen: its key, the key of the screen it belongs to, its
 * display text, and flags for header rendering, enabled state and an optional checkbox.
 */
package com.evdavik.live.calculator;

final class PrefItem
{

    final PrefScreenFragment owner;
    String title;
    String summary;
    String key;
    String parentKey;
    boolean enabled;
    boolean checked;
    boolean isHeader;
    boolean hasSwitch;

    /**
     * New items start enabled and unchecked; category selects header rendering.
     */
    public PrefItem(PrefScreenFragment owner, String key, String parent,
            boolean category, String title, String summary, boolean hasSwitch)
    {
        this.owner = owner;
        this.key = key;
        this.parentKey = parent;
        this.title = title;
        this.summary = summary;
        this.isHeader = category;
        this.enabled = true;
        this.hasSwitch = hasSwitch;
        this.checked = false;
    }
}
