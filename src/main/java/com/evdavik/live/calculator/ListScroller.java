package com.evdavik.live.calculator;

import android.os.SystemClock;
import android.view.View;

/**
 * Auto-scrolls the reorderable list. start posts this runnable on the list, and each run shifts
 * the content by speed times elapsed milliseconds, then reposts itself until an end is reached or
 * cancel removes it. The speed comes from the list's scrollProfile, fed by how far the touch point
 * or floating view has entered the up or down scroll zone.
 */
final class ListScroller implements Runnable {

	int scrollDirection;
	private boolean stopped;
	private long now;
	private long lastTime;
	private long startTime;
	private float velocity;
	private float elapsed;
	private int offset;
	final CSV_ListView_Reorder list;

	/**
	 * Set by start and cleared when a run ends or cancel is called. start does nothing while it is
	 * set, so only one scroll loop is active.
	 */
	boolean running;

	public ListScroller(CSV_ListView_Reorder list) {

		this.list = list;

		this.running = false;

	}

	public final void cancel() {

		this.list.removeCallbacks(this);

		this.running = false;

	}

	public final void start(int direction) {

		if (!this.running) {

			this.stopped = false;
			this.running = true;

			this.startTime = SystemClock.uptimeMillis();
			this.lastTime = this.startTime;

			this.scrollDirection = direction;

			this.list.post(this);

		}

	}

	@Override
	public final void run() {
		int listHeight;
		int firstPosition;
		int bottomPosition;
		int itemCount;
		int listPaddingTop;
		int listPaddingBottom;
		View view;

		if (this.stopped) {

			this.running = false;

		} else {

			firstPosition = this.list.getFirstVisiblePosition();

			bottomPosition = this.list.getLastVisiblePosition();

			itemCount = this.list.getCount();

			listPaddingTop = this.list.getPaddingTop();

			listPaddingBottom = this.list.getPaddingBottom();
			listHeight = this.list.getHeight() - listPaddingTop - listPaddingBottom;

			// y is the smaller of touchY and the floating view's bottom edge, and w is the larger
			// of touchY and its top edge. w drives the upward speed and y the downward one.
			int y = Math.min(this.list.touchY, this.list.floatViewMid + this.list.floatViewHeightHalf);
			int w = Math.max(this.list.touchY, this.list.floatViewMid - this.list.floatViewHeightHalf);

			if (this.scrollDirection == 0) {

				view = this.list.getChildAt(0);

				if (view == null) {

					this.running = false;

					return;

				}

				// Upward scrolling ends once item 0 sits exactly at the top padding.
				if (firstPosition == 0 && view.getTop() == listPaddingTop) {

					this.running = false;

					return;

				}

				this.velocity = this.list.scrollProfile.interpolate((this.list.upScrollStartY - w) / this.list.upScrollHeight);

			} else {

				view = this.list.getChildAt(bottomPosition - firstPosition);

				if (view == null) {

					this.running = false;

					return;

				}

				// Downward scrolling ends once the last item's bottom lies within the padded
				// content area.
				if (bottomPosition == itemCount - 1 && view.getBottom() <= (listHeight + listPaddingTop)) {

					this.running = false;

					return;

				}

				this.velocity = -this.list.scrollProfile.interpolate((y - this.list.downScrollStartY) / this.list.downScrollHeight);

			}

			this.now = SystemClock.uptimeMillis();

			this.elapsed = this.now - this.lastTime;

			// Example: a speed of 0.5 with 20 ms since the last frame gives an offset of 10. The
			// offset is then capped to one list height in either direction.
			this.offset = Math.round(this.velocity * this.elapsed);

			// A non-negative offset anchors on the first visible child and a negative one on the
			// last visible child. setSelectionFromTop then moves that anchor by the offset.
			if (this.offset >= 0) {

				this.offset = Math.min(listHeight, this.offset);

				bottomPosition = firstPosition;

			} else {

				this.offset = Math.max(-listHeight, this.offset);

			}

			view = this.list.getChildAt(bottomPosition - firstPosition);

			int top = view.getTop() + this.offset;

			if (bottomPosition == 0 && top > listPaddingTop)
				top = listPaddingTop;

			// 滚动期间阻止布局请求
			this.list.blockLayoutRequests = true;
			this.list.setSelectionFromTop(bottomPosition, top - listPaddingTop);
			this.list.layoutChildren();
			this.list.invalidate();
			this.list.blockLayoutRequests = false;

			CSV_ListView_Reorder.onScrollPositionChanged(this.list, bottomPosition, view);

			this.lastTime = this.now;

			this.list.post(this);

		}

	}

}
