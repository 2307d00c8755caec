/*
 * Runs a 165 ms eased animation by reposting itself to the list view's message queue until the
 * elapsed time reaches the duration. start records the start time and calls onStart; each run
 * feeds eased progress to onProgress, and the last frame reports exactly 1 before onFinish.
 * Subclasses override the three hooks, and setting stopped ends the loop at the next run.
 */
package com.evdavik.live.calculator;

import android.os.SystemClock;

class InterpolatedAnimator implements Runnable {

	protected long startTime;
	final CSV_ListView_Reorder listView;

	private float duration, easing;

	//Easing
	private float easeInCoeff, easeOutCoeff;
	private float linearOffset, linearSlope;
	boolean stopped;

	public InterpolatedAnimator(CSV_ListView_Reorder slof) {
		this.listView = slof;

		easing = 0.5f;
		duration = 165f;

		//Quadratic easing
		easeInCoeff = easeOutCoeff = 1f / (2f*easing*(1f-easing));
		linearOffset = easing / (2f*(easing-1f));
		linearSlope = 1f / (1f-easing);
	}
	
	public void onStart() { }
	public void onProgress(float progress) {  }
	public void onFinish() {  }

	public final void start() {
		startTime = SystemClock.uptimeMillis();
		stopped = false;

		onStart();
		listView.post(this);
	}

	@Override
	public void run() {
		if(stopped) return;
		float progress = (SystemClock.uptimeMillis() - startTime)
				/ duration ;
		if(progress >= 1) {
			onProgress(1);
			onFinish();
			return;
		} else {
			if(progress < easing)
				progress = easeInCoeff * progress * progress;
			else if(progress < 1f-easing)
				progress = linearSlope * progress + linearOffset;
			else
				progress = 1f-easeOutCoeff * (progress-1f) * (progress-1f);
			
			onProgress(progress);
			listView.post(this);
		}
		
	}

}
