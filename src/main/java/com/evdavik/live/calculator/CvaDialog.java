/*
 * A DialogFragment whose look and content are set through chained setters, each of which stores
 * its value in a field and also applies it to the views when they already exist. onCreateView
 * inflates the layout, looks up every view, then calls each setter again with the stored fields,
 * so setters used before the dialog is shown take effect once the views are built. The body is
 * filled by a custom view, a message, or a ListView fed by one of four adapters, and the
 * package-level click-listener classes read the listener fields at click time. onStart applies a
 * stored window size, and onResume can dismiss the dialog.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lint's API-level checks are suppressed; calls that need newer APIs are guarded by
 * Build.VERSION.SDK_INT branches below.
 */
@SuppressLint("NewApi")
public final class CvaDialog extends DialogFragment {

    /**
     * Assigned only in create(); getString, getResources and the divider sizing all dereference
     * it.
     */
    private Context context;
    /**
     * These view references stay null until onCreateView looks them up, which is why every setter
     * null-checks them before touching a view.
     */
    private LinearLayout titleLayout;
    private TextView titleView;
    private ImageButton titleButton;
    private FrameLayout contentFrame;
    private ListView listView;
    TextView messageView;
    private LinearLayout buttonLayout;
    private TextView positiveButton, negativeButton, neutralButton;

    /**
     * Empty defaults make AppUtils.isBlank treat unset texts as blank, which hides the matching
     * view or button.
     */
    private CharSequence title = "", message = "";
    private CharSequence positiveText = "", negativeText = "", neutralText = "";
    private View contentView = null;
    /**
     * An icon resource of 0 means no title button. The button color, alpha 48 of 255 over black,
     * is the highlight used while the button is pressed or selected.
     */
    private int titleIconRes = 0, titleButtonColor = Color.argb(48, 0, 0, 0);
    /**
     * The arrays keep what the caller passed so onCreateView can replay them; the ArrayList copies
     * below are what the adapters receive.
     */
    private CharSequence[] items = null, singleChoiceItems = null, multiChoiceItems = null;
    /**
     * The caller's own array reference is kept, not a copy.
     */
    boolean[] checkedItems = null;
    int selectedIndex = 0, mode = 0;
    private ArrayList simpleItems = null, singleItems = null, multiItems = null;
    private SimpleListAdapter simpleAdapter = null;
    RadioListAdapter singleAdapter = null;
    CheckListAdapter multiAdapter = null;
    private ListAdapter adapter = null;
    /**
     * These callbacks are read when a click happens by ItemClickListener, ItemLongClickListener
     * and the button listener classes. itemListener is shared by setItems, setSingleChoiceItems
     * and setAdapter, so whichever is called last decides it.
     */
    IndexCallback itemListener = null, positiveListener = null, negativeListener = null, neutralListener = null, titleButtonListener = null;
    IndexLongClickHandler itemLongListener = null;
    CheckChangeListener multiListener = null;
    IndexLongClickHandler multiLongListener = null;
    private Drawable positiveBackground = null, negativeBackground = null, neutralBackground = null;
    /**
     * onResume calls dismissListener.onCancel() and onCancel calls cancelListener.onConfirm(); the
     * method names are used as they stand.
     */
    ActionCallback dismissListener = null;
    ClickCallback cancelListener = null;
    /**
     * A size of 0 by 0 means onStart leaves the window layout alone.
     */
    private int windowWidth = 0, windowHeight = 0;
    /**
     * Read only in onCreate, so it must be set before the fragment is created.
     */
    boolean fullScreen = false;
    private int titleBackgroundColor = Color.WHITE, titleTextColor = Color.BLACK, contentBackgroundColor = Color.WHITE, messageTextColor = Color.BLACK, buttonBarColor = Color.WHITE, positiveTextColor = Color.WHITE, neutralTextColor = Color.WHITE, negativeTextColor = Color.WHITE;
    /**
     * itemMode stays -1 until setItemColor sets it to 0. The default item color is an opaque light
     * gray.
     */
    int itemColor = 0xffeeeeee, itemMode = -1, itemTextColor = Color.BLACK;
    private int dividerColor = Color.WHITE;

    /**
     * The factory is the only place that sets context; the fragment is built with no arguments
     * Bundle.
     */
    public static CvaDialog create(Context context) {
        CvaDialog cvaDialog = new CvaDialog();
        cvaDialog.context = context;
        return cvaDialog;
    }

    /**
     * A blank title hides the whole title bar once it exists. A later non-blank title sets the
     * text but does not make the bar visible again.
     */
    public final CvaDialog setTitle(CharSequence title) {
        this.title = title;
        if (AppUtils.isBlank(this.title) && this.titleLayout != null) {
            this.titleLayout.setVisibility(View.GONE);
        }
        if (this.titleView != null)
            this.titleView.setText(this.title);
        return this;
    }

    public final CvaDialog setTitle(int titleRes) {
        return this.setTitle(this.context.getString(titleRes));
    }

    /**
     * The icon is tinted with the title text color current at this call. onCreateView calls
     * setTitleTextColor first, so a stored text color is used.
     */
    public final CvaDialog setTitleButton(int iconRes, IndexCallback titleButtonListener) {
        this.titleIconRes = iconRes;
        this.titleButtonListener = titleButtonListener;
        if (this.titleIconRes != 0 && this.titleButton != null) {
            this.titleButton.setVisibility(View.VISIBLE);
            this.titleButton.setColorFilter(this.titleTextColor, PorterDuff.Mode.MULTIPLY);
            this.titleButton.setImageResource(this.titleIconRes);
            // Index 0 is the highlight for pressed or selected, and index 1 is transparent for
            // every other state.
            Drawable[] drawables = new Drawable[]{new ColorDrawable(this.titleButtonColor), new ColorDrawable(Color.TRANSPARENT)};
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, drawables[0]);
            background.addState(new int[]{android.R.attr.state_selected}, drawables[0]);
            // The empty state set matches any state. StateListDrawable uses the first matching
            // entry, so it must be added after the pressed and selected entries.
            background.addState(new int[]{}, drawables[1]);
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                this.titleButton.setBackground(background);
            } else {
                this.titleButton.setBackgroundDrawable(background);
            }
            this.titleButton.setPadding(0, 0, 0, 0);
            this.titleButton.setOnClickListener(new TitleButtonClickListener(this));
        }
        return this;
    }

    /**
     * The message is shown only when no custom content view is set, so a content view takes
     * precedence over the message.
     */
    public final CvaDialog setMessage(CharSequence message) {
        this.message = message;
        if (this.contentView == null && this.messageView != null && !AppUtils.isBlank(this.message)) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(this.message);
            // Lets long message text scroll inside the TextView.
            this.messageView.setMovementMethod(new ScrollingMovementMethod());
        }
        return this;
    }

    public final CvaDialog setMessage(int messageRes) {
        return this.setMessage(this.context.getString(messageRes));
    }

    /**
     * removeAllViews makes a repeated call replace the earlier view instead of adding a second
     * one. A null view leaves the frame as it is.
     */
    public final CvaDialog setContentView(View contentView) {
        this.contentView = contentView;
        if (this.contentFrame != null && this.contentView != null) {
            this.contentFrame.setVisibility(View.VISIBLE);
            this.contentFrame.removeAllViews();
            this.contentFrame.addView(this.contentView);
        }
        return this;
    }

    /**
     * With null items the earlier list and adapter are kept, so the replay from onCreateView with
     * nothing set does nothing. Unlike setAdapter, no click listener is registered on the list
     * view here.
     */
    public final CvaDialog setItems(CharSequence[] items, IndexCallback itemListener, IndexLongClickHandler itemLongListener) {
        this.items = items;
        this.itemListener = itemListener;
        this.itemLongListener = itemLongListener;
        if (this.items != null) {
            this.simpleItems = new ArrayList();
            this.simpleItems.clear();
            Collections.addAll(this.simpleItems, this.items);
        }
        if (this.simpleItems != null)
            this.simpleAdapter = new SimpleListAdapter(this, context, this.simpleItems);
        if (this.listView != null && this.simpleAdapter != null) {
            this.listView.setVisibility(View.VISIBLE);
            this.listView.setAdapter(this.simpleAdapter);
            // ListView takes the divider height from the drawable's intrinsic height, which a
            // ColorDrawable lacks. The height is therefore set right after the divider.
            this.listView.setDivider(new ColorDrawable(this.dividerColor));
            // The converted 0.75 value is truncated to an int and raised to at least 1. A result
            // of 0.75 truncates to 0 and becomes a 1-pixel divider, while 2.25 becomes 2.
            this.listView.setDividerHeight(Math.max((int) AppUtils.dpToPx(context, 0.75f), 1));
        }
        return this;
    }

    public final CvaDialog setSingleChoiceItems(CharSequence[] singleChoiceItems, int selectedIndex, IndexCallback itemListener) {
        // The public form passes no long-click handler.
        return this.setSingleChoiceItems(singleChoiceItems, selectedIndex, itemListener, null);
    }

    /**
     * Only an index past the end is reset. For example, with 5 items an index of 7 becomes 0,
     * while a negative index is kept as given.
     */
    private CvaDialog setSingleChoiceItems(CharSequence[] singleChoiceItems, int selectedIndex, IndexCallback itemListener, IndexLongClickHandler itemLongListener) {
        this.singleChoiceItems = singleChoiceItems;
        this.selectedIndex = selectedIndex;
        this.itemListener = itemListener;
        this.itemLongListener = itemLongListener;
        if (this.singleChoiceItems != null) {
            this.singleItems = new ArrayList();
            this.singleItems.clear();
            Collections.addAll(this.singleItems, this.singleChoiceItems);
            if (this.selectedIndex >= this.singleChoiceItems.length) {
                this.selectedIndex = 0;
            }
        }
        if (this.singleItems != null)
            this.singleAdapter = new RadioListAdapter(this, context, this.singleItems);
        if (this.listView != null && this.singleAdapter != null) {
            this.listView.setVisibility(View.VISIBLE);
            this.listView.setAdapter(this.singleAdapter);
            this.listView.setDivider(new ColorDrawable(this.dividerColor));
            this.listView.setDividerHeight(Math.max((int) AppUtils.dpToPx(context, 0.75f), 1));
            // Scrolls the list so the selected row is shown.
            this.listView.setSelection(this.selectedIndex);
        }
        return this;
    }

    /**
     * The list and adapter are built only when both the item array and the checked array are
     * non-null.
     */
    public final CvaDialog setMultiChoiceItems(CharSequence[] multiChoiceItems, boolean[] checkedItems, CheckChangeListener listener, IndexLongClickHandler multiLongListener) {
        this.multiChoiceItems = multiChoiceItems;
        this.checkedItems = checkedItems;
        this.multiListener = listener;
        this.multiLongListener = multiLongListener;
        if (this.multiChoiceItems != null && this.checkedItems != null) {
            this.multiItems = new ArrayList();
            this.multiItems.clear();
            Collections.addAll(this.multiItems, this.multiChoiceItems);
        }
        if (this.multiItems != null)
            this.multiAdapter = new CheckListAdapter(this, context, this.multiItems);
        if (this.listView != null && this.multiAdapter != null) {
            this.listView.setVisibility(View.VISIBLE);
            this.listView.setAdapter(this.multiAdapter);
            this.listView.setDivider(new ColorDrawable(this.dividerColor));
            this.listView.setDividerHeight(Math.max((int) AppUtils.dpToPx(context, 0.75f), 1));
        }
        return this;
    }

    /**
     * In onCreateView this runs after the three item setters and uses the same ListView, so a
     * non-null caller adapter replaces any of theirs. Click and long-click handlers are registered
     * only for non-null listeners.
     */
    public final CvaDialog setAdapter(ListAdapter adapter, IndexCallback itemListener, IndexLongClickHandler itemLongListener) {
        this.adapter = adapter;
        this.itemListener = itemListener;
        this.itemLongListener = itemLongListener;
        if (this.listView != null && this.adapter != null) {
            this.listView.setVisibility(View.VISIBLE);
            this.listView.setAdapter(this.adapter);
            this.listView.setDivider(new ColorDrawable(this.dividerColor));
            this.listView.setDividerHeight(Math.max((int) AppUtils.dpToPx(context, 0.75f), 1));
            if (this.itemListener != null) {
                this.listView.setOnItemClickListener(new ItemClickListener(this));
            }
            if (this.itemLongListener != null) {
                this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
            }
        }
        return this;
    }

    public final CvaDialog setNeutralButton(int textRes, IndexCallback neutralListener) {
        return this.setNeutralButton(this.context.getString(textRes), neutralListener);
    }

    /**
     * Blank text hides this button. When all three button texts are blank, the whole button bar is
     * hidden. The click handler is attached even with a null listener and falls back to dismiss().
     */
    public final CvaDialog setNeutralButton(CharSequence neutralText, IndexCallback neutralListener) {
        this.neutralText = neutralText;
        this.neutralListener = neutralListener;
        if (this.buttonLayout != null && AppUtils.isBlank(this.positiveText) && AppUtils.isBlank(this.neutralText) && AppUtils.isBlank(this.negativeText)) {
            this.buttonLayout.setVisibility(View.GONE);
        }
        if (this.neutralButton != null && !AppUtils.isBlank(this.neutralText)) {
            this.neutralButton.setVisibility(View.VISIBLE);
            this.neutralButton.setText(this.neutralText);
            this.neutralButton.setOnClickListener(new NeutralClickListener(this));
        } else if (this.neutralButton != null) {
            this.neutralButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Uses the platform's "OK" string as the button text.
     */
    public final CvaDialog setPositiveButton(IndexCallback positiveListener) {
        return this.setPositiveButton(this.context.getString(android.R.string.ok), positiveListener);
    }

    public final CvaDialog setPositiveButton(CharSequence positiveText, IndexCallback positiveListener) {
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        // The bar check appears in all three button setters because any of them may run last. It
        // only hides the bar and never shows it again.
        if (this.buttonLayout != null && AppUtils.isBlank(this.positiveText) && AppUtils.isBlank(this.neutralText) && AppUtils.isBlank(this.negativeText)) {
            this.buttonLayout.setVisibility(View.GONE);
        }
        if (this.positiveButton != null && !AppUtils.isBlank(this.positiveText)) {
            this.positiveButton.setVisibility(View.VISIBLE);
            this.positiveButton.setText(this.positiveText);
            this.positiveButton.setOnClickListener(new PositiveClickListener(this));
        } else if (this.positiveButton != null) {
            this.positiveButton.setVisibility(View.GONE);
        }
        return this;
    }

    public final CvaDialog setNegativeButton(IndexCallback negativeListener) {
        // Uses the platform's "Cancel" string as the button text.
        return this.setNegativeButton(this.context.getString(android.R.string.cancel), negativeListener);
    }

    public final CvaDialog setNegativeButton(int textRes, IndexCallback negativeListener) {
        return this.setNegativeButton(this.context.getString(textRes), negativeListener);
    }

    public final CvaDialog setNegativeButton(CharSequence negativeText, IndexCallback negativeListener) {
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
        if (this.buttonLayout != null && AppUtils.isBlank(this.positiveText) && AppUtils.isBlank(this.neutralText) && AppUtils.isBlank(this.negativeText)) {
            this.buttonLayout.setVisibility(View.GONE);
        }
        if (this.negativeButton != null && !AppUtils.isBlank(this.negativeText)) {
            this.negativeButton.setVisibility(View.VISIBLE);
            this.negativeButton.setText(this.negativeText);
            this.negativeButton.setOnClickListener(new NegativeClickListener(this));
        } else if (this.negativeButton != null) {
            this.negativeButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Applied only when the button exists, has non-blank text and a drawable is given. The cast
     * assumes the button's parent is a LinearLayout.
     */
    public final CvaDialog setPositiveBackground(Drawable drawable, int textColor) {
        this.positiveBackground = drawable;
        this.positiveTextColor = textColor;
        if (this.positiveButton != null && !AppUtils.isBlank(this.positiveText) && this.positiveBackground != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                this.positiveButton.setBackground(this.positiveBackground);
            } else {
                this.positiveButton.setBackgroundDrawable(this.positiveBackground);
            }
            this.positiveButton.setPadding(0, 0, 0, 0);
            this.positiveButton.setTextColor(this.positiveTextColor);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.positiveButton.getLayoutParams();
            int margin = this.context.getResources().getDimensionPixelSize(R.dimen.cvd_bmr);
            // The same cvd_bmr dimension is used as the margin on all four sides.
            layoutParams.topMargin = layoutParams.bottomMargin = layoutParams.leftMargin = layoutParams.rightMargin = margin;
            this.positiveButton.setLayoutParams(layoutParams);
        }
        return this;
    }

    public final CvaDialog setNeutralBackground(Drawable drawable, int textColor) {
        this.neutralBackground = drawable;
        this.neutralTextColor = textColor;
        if (this.neutralButton != null && !AppUtils.isBlank(this.neutralText) && this.neutralBackground != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                this.neutralButton.setBackground(this.neutralBackground);
            } else {
                this.neutralButton.setBackgroundDrawable(this.neutralBackground);
            }
            this.neutralButton.setPadding(0, 0, 0, 0);
            this.neutralButton.setTextColor(this.neutralTextColor);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.neutralButton.getLayoutParams();
            int margin = this.context.getResources().getDimensionPixelSize(R.dimen.cvd_bmr);
            layoutParams.topMargin = layoutParams.bottomMargin = layoutParams.leftMargin = layoutParams.rightMargin = margin;
            this.neutralButton.setLayoutParams(layoutParams);
        }
        return this;
    }

    public final CvaDialog setNegativeBackground(Drawable drawable, int textColor) {
        this.negativeBackground = drawable;
        this.negativeTextColor = textColor;
        if (this.negativeButton != null && !AppUtils.isBlank(this.negativeText) && this.negativeBackground != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                this.negativeButton.setBackground(this.negativeBackground);
            } else {
                this.negativeButton.setBackgroundDrawable(this.negativeBackground);
            }
            this.negativeButton.setPadding(0, 0, 0, 0);
            this.negativeButton.setTextColor(this.negativeTextColor);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.negativeButton.getLayoutParams();
            int margin = this.context.getResources().getDimensionPixelSize(R.dimen.cvd_bmr);
            layoutParams.topMargin = layoutParams.bottomMargin = layoutParams.leftMargin = layoutParams.rightMargin = margin;
            this.negativeButton.setLayoutParams(layoutParams);
        }
        return this;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects a dialog not yet created, so onCreate is where it has to run.
        if (this.fullScreen) {
            // frameless style with a translucent full-screen theme
            this.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cvaDialogLayout = inflater.inflate(R.layout.cvadialog_layout, container, false);
        // The title feature must be requested before the dialog's content is set up.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.titleLayout = (LinearLayout) cvaDialogLayout.findViewById(R.id.cvadialog_layout_title);
        // The color is applied right after the title bar is found, before setTitle may hide the
        // bar.
        this.setTitleBackgroundColor(this.titleBackgroundColor);

        this.titleView = (TextView) cvaDialogLayout.findViewById(R.id.cvadialog_layout_title_text);
        this.setTitle(this.title);
        this.setTitleTextColor(this.titleTextColor);

        this.titleButton = (ImageButton) cvaDialogLayout.findViewById(R.id.cvadialog_layout_title_button);
        // Hidden first because setTitleButton only ever makes it visible, and only for a nonzero
        // icon.
        this.titleButton.setVisibility(View.GONE);
        this.setTitleButton(this.titleIconRes, this.titleButtonListener);

        this.contentFrame = (FrameLayout) cvaDialogLayout.findViewById(R.id.cvadialog_layout_content);
        // All three content areas start hidden; each replayed setter below shows only the area it
        // fills.
        this.contentFrame.setVisibility(View.GONE);
        this.listView = (ListView) cvaDialogLayout.findViewById(R.id.cvadialog_layout_items);
        this.listView.setVisibility(View.GONE);
        this.messageView = (TextView) cvaDialogLayout.findViewById(R.id.cvadialog_layout_message);
        this.messageView.setVisibility(View.GONE);
        this.setContentView(this.contentView);
        this.setItems(this.items, this.itemListener, this.itemLongListener);
        this.setSingleChoiceItems(this.singleChoiceItems, this.selectedIndex, this.itemListener, this.itemLongListener);
        this.setMultiChoiceItems(this.multiChoiceItems, this.checkedItems, this.multiListener, this.multiLongListener);
        this.setAdapter(this.adapter, this.itemListener, this.itemLongListener);
        this.setMessage(this.message);
        // This runs after setContentView and setMessage because it chooses which view to color
        // from contentView and message.
        this.setContentBackgroundColor(this.contentBackgroundColor);
        this.setMessageTextColor(this.messageTextColor);

        this.buttonLayout = (LinearLayout) cvaDialogLayout.findViewById(R.id.cvadialog_layout_button);
        // Each button's background setter runs after its text setter because it requires non-blank
        // text.
        this.setButtonBarColor(this.buttonBarColor);
        this.positiveButton = (TextView) cvaDialogLayout.findViewById(R.id.cvadialog_layout_button_posi);
        this.setPositiveButton(this.positiveText, this.positiveListener);
        this.setPositiveBackground(this.positiveBackground, this.positiveTextColor);
        this.neutralButton = (TextView) cvaDialogLayout.findViewById(R.id.cvadialog_layout_button_neut);
        this.setNeutralButton(this.neutralText, this.neutralListener);
        this.setNeutralBackground(this.neutralBackground, this.neutralTextColor);
        this.negativeButton = (TextView) cvaDialogLayout.findViewById(R.id.cvadialog_layout_button_nega);
        this.setNegativeButton(this.negativeText, this.negativeListener);
        this.setNegativeBackground(this.negativeBackground, this.negativeTextColor);

        return cvaDialogLayout;
    }

    /**
     * The window size is applied here because the dialog window is ready by onStart. Both values
     * pass through unchanged, so -1 for MATCH_PARENT also counts as a set size.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (this.windowWidth != 0 || this.windowHeight != 0) {
            this.getDialog().getWindow().setLayout(this.windowWidth, this.windowHeight);
        }
    }

    /**
     * dismissListener runs on every resume, before the empty check. The dialog dismisses itself
     * when the title and message are blank and no content view is set; item lists are not part of
     * that test.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.dismissListener != null) {
            this.dismissListener.onCancel();
        }
        if (AppUtils.isBlank(this.title) && AppUtils.isBlank(this.message) && this.contentView == null) {
            this.dismiss();
        }
    }

    /**
     * The cancel callback runs before the superclass handles the cancel.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.cancelListener != null) {
            this.cancelListener.onConfirm();
        }
        super.onCancel(dialog);
    }

    /**
     * Only stored here. The size is applied later, in onStart().
     */
    public final CvaDialog setWindowSize(int width, int height) {
        this.windowWidth = width;
        this.windowHeight = height;
        return this;
    }

    public final CvaDialog setTitleBackgroundColor(int titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
        if (this.titleLayout != null) {
            this.titleLayout.setBackgroundColor(this.titleBackgroundColor);
        }
        return this;
    }

    public final CvaDialog setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        if (this.titleView != null) {
            this.titleView.setTextColor(this.titleTextColor);
        }
        return this;
    }

    /**
     * The frame is colored only when a custom view is set, and the message view only when it is
     * shown. The list view is colored whenever there is no custom view.
     */
    public final CvaDialog setContentBackgroundColor(int contentBackgroundColor) {
        this.contentBackgroundColor = contentBackgroundColor;
        if (this.contentFrame != null && this.contentView != null) {
            this.contentFrame.setBackgroundColor(this.contentBackgroundColor);
        }
        if (this.contentView == null && this.messageView != null && !AppUtils.isBlank(this.message)) {
            this.messageView.setBackgroundColor(this.contentBackgroundColor);
        }
        if (this.contentView == null && this.listView != null) {
            this.listView.setBackgroundColor(this.contentBackgroundColor);
        }
        return this;
    }

    /**
     * A new ColorDrawable is built each call, and the height is set again because setDivider
     * replaces it.
     */
    public final CvaDialog setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        if (this.listView != null) {
            this.listView.setDivider(new ColorDrawable(this.dividerColor));
            this.listView.setDividerHeight(Math.max((int) AppUtils.dpToPx(context, 0.75f), 1));
        }
        return this;
    }

    public final CvaDialog setMessageTextColor(int messageTextColor) {
        this.messageTextColor = messageTextColor;
        if (this.contentView == null && this.messageView != null && !AppUtils.isBlank(this.message)) {
            this.messageView.setTextColor(this.messageTextColor);
        }
        return this;
    }

    public final CvaDialog setButtonBarColor(int buttonBarColor) {
        this.buttonBarColor = buttonBarColor;
        if (this.buttonLayout != null) {
            this.buttonLayout.setBackgroundColor(this.buttonBarColor);
        }
        return this;
    }

    /**
     * Switches itemMode from -1 to 0. Only the plain-items adapter is refreshed, not the radio or
     * check adapters.
     */
    public final CvaDialog setItemColor(int itemColor) {
        this.itemColor = itemColor;
        this.itemMode = 0;
        if (simpleAdapter != null) {
            simpleAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Only the plain-items adapter is asked to redraw with the new text color.
     */
    public final CvaDialog setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        if (this.simpleAdapter != null) {
            this.simpleAdapter.notifyDataSetChanged();
        }
        return this;
    }
}
