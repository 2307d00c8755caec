package com.evdavik.live.calculator;

final class MenuRefreshDone implements Runnable {
	final MenuRefreshTask task;
	
	MenuRefreshDone(MenuRefreshTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		// On first load the adapter is built over the shared rows list. Later refreshes expect it
		// to exist and only notify it.
		if (task.openOnLoad) {
			// Create the adapter and attach it to the list view
			task.menu.adapter = new MenuAdapter(task.menu, task.menu.context, task.menu.rows);
			task.menu.menuList.setAdapter(task.menu.adapter);
			
			// Check if the setting for opening the list on load is enabled
			if (task.menu.prefs.getBoolean("OpenListWhenStart", false)) { task.menu.openMenu(); }
		} else {
			// Just notify the adapter and finish
			task.menu.adapter.notifyDataSetChanged();
		}
	}
}
