/*
 * Lists favorite calculators above the remaining ones and lets the user add, remove and reorder
 * favorites. onActivityCreated wires the drawer back listener and the action bar, reads the theme,
 * attaches the adapter to a shared item list and calls loadFavorites. The runnables and listeners
 * reach into its package-private fields for context, theme, adapter and items. They run database
 * work on loadThread or removeThread, and onDestroy waits for both.
 */
package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment class: Favorite manager.
 */
public final class FavoriteEditFragment extends Fragment {
	
	private SharedPreferences prefs;
	/**
	 * Theme index read from the "dlc_theme" preference; every ThemeColors call in this feature
	 * passes it.
	 */
	int theme;
	private LinearLayout listLayout;
	private ListView listView;
	FavEditAdapter adapter;
	/**
	 * Shared with the adapter. LoadFavoritesRunnable clears and refills it, so it has to stay the
	 * same instance the adapter holds.
	 */
	ArrayList items;
	private HashMap labels;
	Context context;
	/**
	 * Kept from onCreateView to serve as the layout parent when the reorder dialog is inflated.
	 */
	ViewGroup container;
	Thread loadThread;
	/**
	 * Shared by the add, remove and reorder-save work. Each starter interrupts a live thread
	 * before replacing it.
	 */
	Thread removeThread;
	
	/* FRAGMENT BASE METHODS */
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;
		return inflater.inflate ( R.layout.fragment_favedit, container, false );
	}
	
	@Override
	public void onAttach ( Context context ) {
		super.onAttach ( context );
		this.context = context;
	}
	
	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate ( savedInstanceState );
		setHasOptionsMenu(false);
	}
	
	@Override
	public void onActivityCreated ( Bundle savedInstanceState ) {
		super.onActivityCreated ( savedInstanceState );
		
		/* Register callbacks. */
		( (MainActivity)context ).getMenuFragment ().setClickListener (
			new FavEditBackClickListener (this)
		);
		
		/* Set action bar properties. */
		final ActionBar bar = ( (MainActivity)context).getActionBar();
		if ( bar != null ) {
			bar.setTitle ( R.string.pre_ecl );
			bar.setHomeButtonEnabled ( true );
			bar.setDisplayHomeAsUpEnabled ( true );
		}
		
		/* Load shared preferences. */
		prefs = PreferenceManager.getDefaultSharedPreferences ( context.getApplicationContext () );
		final SharedPreferences prefs = PreferenceManager .getDefaultSharedPreferences ( context.getApplicationContext () );
		// A missing or unparsable value falls back to theme 0.
		this.theme = AppUtils.parseIntOr ( prefs.getString ( "dlc_theme", Integer.toString ( 0 ) ), 0);
		
		/* Set tile background color, and prepare list view. */
		listLayout = ( LinearLayout ) ( (MainActivity)context ).findViewById ( R.id.favedit_alllayout );
		listLayout.setBackgroundColor ( ThemeColors.getCardColor ( theme ) );
		listView = ( ListView ) ( (MainActivity)context ).findViewById ( R.id.list_favedit );
		listView.setDivider ( new ColorDrawable ( ThemeColors.getSurfaceColor ( theme ) ) );
		listView.setDividerHeight ( 1 );
		
		/* Clear list and attach adapter. */
		items = new ArrayList<FavEditItem> ();
		items.clear ();
		adapter = new FavEditAdapter ( this, context, items );
		listView.setAdapter ( adapter );
		
		/* Load favorites in background thread. */
		loadFavorites ();
	}
	
	@Override
	public void onStart () {
		super.onStart ();
	}
	
	@Override
	public void onStop () {
		super.onStop ();
	}
	
	/** Waits for running background threads. */
	@Override
	public void onDestroy () {
		// Joins both workers so that neither is still writing when the fragment goes away. An
		// interrupted join is ignored.
		if ( loadThread != null ) {
			try {
				loadThread.join ();
			} catch ( InterruptedException e ) { }
		}
		if ( removeThread != null ) {
			try {
				removeThread.join ();
			} catch ( InterruptedException e ) { }
		}
		super.onDestroy ();
	}
	
	/* CUSTOM METHODS */
	
	/** Reloads the item list in a background thread. */
	final void loadFavorites () {
		// Interrupts any live loader, then starts a new one and waits for it, so items is filled
		// when this returns. The adapter is notified afterwards by a NotifyAdapterRunnable posted
		// to the main looper.
		if ( loadThread != null && loadThread.isAlive () ) {
			loadThread.interrupt ();
		}
		loadThread = new Thread ( new LoadFavoritesRunnable ( this ) );
		loadThread.start ();
		try {
			loadThread.join ();
		} catch ( InterruptedException e ) { }
	}

	/** Perform quick navigation. */
	public void navigateBack () {
		( (MainActivity)context ).getFragmentManager().popBackStack();
	}
	
	/** Calculators dictionary. */
	final HashMap getLabels () {
		// Built once and then cached. It maps each resource entry's first token, trimmed, to its
		// second token, trimmed, so every entry needs two tokens.
		if ( labels == null ) {
			String[] temp = context.getResources ().getStringArray (
				R.array.list_calculator
			);
			labels = new HashMap ();
			labels.clear ();
			
			for ( String label : temp ) {
				String[] parts = AppUtils.splitTokens ( label, "\\:", 2 );
				labels.put ( parts[0].trim (), parts[1].trim () );
			}
		}
		return labels;
	}
	
}
