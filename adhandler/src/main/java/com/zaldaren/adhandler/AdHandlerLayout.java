/*
 * Shows rotating ad banners in a RelativeLayout and keeps one chain of tasks running for it.
 * InitRunnable fetches the config on a one-thread scheduler, and then showAd picks a network and
 * posts handleAd to the view's Handler. handleAd passes the network to AdHandlerAdapter, falls
 * back with rollover on failure, or shows the fallback banner and schedules RotateAdRunnable after
 * the refresh rate, which calls showAd again. The flags isInSchedule and hasWindow are shared
 * across these threads and decide when the chain stops and when window or screen events restart
 * it. Adapters give their views back through ViewAdRunnable.
 */
package com.zaldaren.adhandler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zaldaren.adhandler.adapters.AdHandlerAdapter;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.adhandler.obj.Extra;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdHandlerLayout extends RelativeLayout {

	/**
	 * A Handler made with no Looper binds to the thread that constructs this layout, so handleAd
	 * and the view changes posted here run on that thread.
	 */
	public final Handler handler = new Handler();
	/**
	 * One thread, so init and rotation tasks run one at a time and never in parallel with each
	 * other.
	 */
	public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	
	public Extra extra;
	public Adnetwork activeNetwork; // Active Network
	public Adnetwork nextNetwork;
	public AdHandlerManager adManager;
	public WeakReference<RelativeLayout> superViewReference;
	public WeakReference<Activity> activityReference;

	private int bannerResId;
	private String mName, userAgent;
	/**
	 * isInSchedule is true while a task is pending or running and is set false wherever the chain
	 * ends, so visibility and screen-on events start a new chain only when none is alive.
	 */
	private boolean isInSchedule, hasWindow, autoRefresh = true, isFirstAdDelay = false;
	private ScreenReceiver mReceiver;

	

	public AdHandlerLayout(Context context, String name) {
		this(context, name, 0);
	}
	public AdHandlerLayout(Context context, String name, int bannerBitmapResId) {
		super(context);
		this.activityReference = new WeakReference<Activity>((Activity) context);
		this.superViewReference = new WeakReference<RelativeLayout>(this);
		this.mName = name;
		this.hasWindow = true;
		this.isInSchedule = true;
		this.bannerResId = bannerBitmapResId;
		
		// The constructor already set isInSchedule true for this first task.
		scheduler.schedule(new InitRunnable(this, mName), 0, TimeUnit.SECONDS);
		Log.e("main", "INIT RUNNABLE SHOULD START");
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		try {
			WebView wv = new WebView(context);
			WebSettings ws = wv.getSettings();
			userAgent = ws.getUserAgentString();
		} catch (Exception e) {
			Log.e("main", "Cannot get/set user agent in AdHandlerLayout", e);
		}
		
		if (bannerBitmapResId != 0) {
			setBackgroundResource(bannerBitmapResId);
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Activity activity = activityReference.get();
		
		if (visibility == View.VISIBLE) {
			hasWindow = true;
			
			// Restarts the chain only if it had ended; with a config, isFirstAdDelay decides
			// whether the first ad waits a refresh period.
			if (!isInSchedule) {
				isInSchedule = true;
				
				if (extra == null) {
					scheduler.schedule(new InitRunnable(this, mName), 0, TimeUnit.SECONDS);
				} else if (isFirstAdDelay) {
					showThreadedDelayed();
				} else {
					showThreadedNow();
				}
			}

			// A new receiver is registered each time the window becomes visible; unregistering one
			// that was never registered throws IllegalArgumentException, which is only logged.
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			mReceiver = new ScreenReceiver();
			activity.registerReceiver(mReceiver, filter);
		} else {
			hasWindow = false;
			try {
				activity.unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) {
				Log.e("main", "Caught IllegalArgumentException while unregistering ScreenReceiver", e);
			}
		}
	}
	
	/**
	 * Pending tasks are not cancelled; the next showAd or InitRunnable sees hasWindow false and
	 * ends the chain.
	 */
	public void killAdHandler() {
		hasWindow = false;
	}
	
	/**
	 * Moves to the manager's next fallback network; when none is left the rollover is reset, and
	 * handleAd, given a null network, shows the banner and waits a refresh period.
	 */
	public void rollover(){
		nextNetwork = adManager.getRollover();
		
		if (nextNetwork == null) {
			adManager.resetRollover();
		}

		handler.post(new HandleAdRunnable(this));
	}
	
	private void showAd() {
		Log.d("main", "SHOW AD "+hasWindow);
		// Ending here clears isInSchedule, so a later visibility or screen-on event can start a
		// new chain.
		if (!hasWindow) {
			isInSchedule = false;
			return;
		}
		
		nextNetwork = adManager.getNetwork();
		handler.post(new HandleAdRunnable(this));
	}
	
	public void showThreadedNow() {
		scheduler.schedule(new RotateAdRunnable(this), 0, TimeUnit.SECONDS);
	}
	
	public void showThreadedDelayed() {
		if (!autoRefresh) {
			isInSchedule = false;
			return;
		}
		scheduler.schedule(new RotateAdRunnable(this), extra.refreshRate, TimeUnit.SECONDS);
	}
	
	private void handleAd() {
		// The listener set through AdHandlerData is told of every request, even when no request is
		// made below.
		Handler mainHandler = AdHandlerData.getAdHandler();
		if (mainHandler != null) {
			mainHandler.sendEmptyMessage(AdHandlerData.AD_REQUESTED);
		}
		if (nextNetwork != null && AdHandlerData.isNetworkAvailable(activityReference.get())) {
			// While the layout is hidden no request is made; it only waits another refresh period.
			if (getVisibility() != View.VISIBLE && autoRefresh) {
				showThreadedDelayed();
			} else {
				try {
					AdHandlerAdapter.handle(this, nextNetwork);
				} catch (Throwable t) {
					Log.w("main", "Caught an exception in adapter:", t);
					rollover();
				}
			}
		} else {
			// With no network or no connection the fallback banner is shown and the request is
			// retried after extra.refreshRate seconds.
			setBackgroundResource(bannerResId);
			showThreadedDelayed();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ZALDAREN"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The background is set only while the fallback banner shows, because pushSubView
				// clears it, so only a touch on that banner opens the market search. Returning
				// false always lets children get the touch.
				if (this.getBackground() != null) {
					try {
						activityReference.get().startActivity(intent);
					} catch (Exception e) {
						Log.w("main", "Could not handle click to market://search?q=pub:ZALDAREN", e);
					}
				}
				return false;
		}
		return false;
	}
	
	public void pushSubView(ViewGroup subView) {
		RelativeLayout superView = superViewReference.get();
		if (superView == null) {
			return;
		}

		// The network chosen for this request becomes the active one only once its view is shown.
		activeNetwork = nextNetwork;
		if (activeNetwork.id == 120) { // Jumptap
			int childCount = superView.getChildCount();
			ArrayList<View> itemsToRemove = new ArrayList<View>();
			// Children are collected first and removed afterwards so that removing them does not
			// shift the indices of the loop.
			for (int i = 0; i < childCount; i++) {
				View jtViewContainer = superView.getChildAt(i);
				String tag = (String) jtViewContainer.getTag();
				Log.e("main", "PUSH TAG "+tag);
				if (tag != null && tag.equals("JT")) {
					Log.e("main", "Jumptap VISIBLE "); 
					jtViewContainer.setVisibility(VISIBLE);
				} else {
					itemsToRemove.add(jtViewContainer);
				}
			}
			for (int i = 0; i < itemsToRemove.size(); i++) {
				superView.removeView(itemsToRemove.get(i));
			}
		} else {
			superView.removeAllViews();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			superView.addView(subView, layoutParams);
			
		}
		
		// Clearing the background also stops the touch handler from opening the market search.
		setBackgroundDrawable(null);
	}
	
	public void prePushSubView(ViewGroup subView, Adnetwork network) {
		final RelativeLayout superView = superViewReference.get();
		if (superView == null) {
			return;
		}

		// Only network 120 is preloaded; for other networks this does nothing.
		if (network != null && network.id == 120) { // Jumptap
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			RelativeLayout container = new RelativeLayout(activityReference.get());
			
			int childCount = superView.getChildCount();
			// Walks backwards so removing a child does not shift the ones not yet visited.
			for (int i = childCount - 1; i >= 0; i--) {
				View jtViewContainer = superView.getChildAt(i);
				String tag = (String) jtViewContainer.getTag();
				if (tag != null && tag.equals("JT")) {
					superView.removeView(jtViewContainer);
				}
			}
			
			container.addView(subView, layoutParams);
			container.setTag("JT");
			// The container stays hidden until pushSubView makes tagged children visible.
			container.setVisibility(INVISIBLE);
			superView.addView(container, layoutParams);
			
		}
	}
	
	/**
	 * Lets adapters hand a view back through a posted task; runPrePush chooses the hidden preload
	 * step instead of the final display.
	 */
	public static class ViewAdRunnable implements Runnable {
		private WeakReference<AdHandlerLayout> adHandlerLayoutReference;
		private ViewGroup nextView;
		private Adnetwork network;
		private boolean runPrePush = false;

		public ViewAdRunnable(AdHandlerLayout adHandlerLayout, ViewGroup nextView) {
			this.adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
			this.nextView = nextView;
		}
		
		public ViewAdRunnable(AdHandlerLayout adHandlerLayout, ViewGroup nextView, Adnetwork network, boolean runPrePush) {
			this.adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
			this.nextView = nextView;
			this.network = network;
			this.runPrePush = runPrePush;
		}

		public void run() {
			AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
			if (runPrePush) {
				if (adHandlerLayout != null) {
					adHandlerLayout.prePushSubView(nextView, network);
				}
				return;
			}
			
			if (adHandlerLayout != null) {
				adHandlerLayout.pushSubView(nextView);
			}
		}
	}

	/**
	 * Runs on the scheduler thread; showAd posts the actual handling back to the Handler.
	 */
	private static class RotateAdRunnable implements Runnable {
		private WeakReference<AdHandlerLayout> adHandlerLayoutReference;
		
		public RotateAdRunnable(AdHandlerLayout adHandlerLayout) {
			this.adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
		}

		public void run() {
			AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
			if (adHandlerLayout != null) {
				adHandlerLayout.showAd();
			}
		}
	}
	
	private static class HandleAdRunnable implements Runnable {
		private WeakReference<AdHandlerLayout> adHandlerLayoutReference;
		
		public HandleAdRunnable(AdHandlerLayout adHandlerLayout) {
			this.adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
		}

		public void run() {
			AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
			if (adHandlerLayout != null) {
				adHandlerLayout.handleAd();
			}
		}
	}
	
	/**
	 * Holds the layout weakly, so a pending task stops, and ends the chain, once the layout is
	 * collected.
	 */
	private static class InitRunnable implements Runnable {
		private WeakReference<AdHandlerLayout> adHandlerLayoutReference;
		private String shortName;
		
		public InitRunnable(AdHandlerLayout adHandlerLayout, String shortName) {
			this.adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
			this.shortName = shortName;
		}
		
		public void run() {
			AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
			Log.i("main", "INIT RUNNABLE STARTED "+adHandlerLayout);
			if (adHandlerLayout != null) {
				Activity activity = adHandlerLayout.activityReference.get();
				Log.i("main", "INIT ACTIVITY "+activity);
				if (activity == null) {
					return;
				}
				
				if (adHandlerLayout.adManager == null) {
					adHandlerLayout.adManager = new AdHandlerManager(new WeakReference<Context>(activity.getApplicationContext()), shortName, AdHandlerData.getBannerWidth(activity), AdHandlerData.getBannerHeight(activity), AdHandlerData.getAppVersion(activity));
					adHandlerLayout.adManager.setUserAgent(adHandlerLayout.userAgent);
				}
				
				// The manager is built first so it exists even when this run stops without a
				// window.
				if (!adHandlerLayout.hasWindow) {
					adHandlerLayout.isInSchedule = false;
					return;
				}
				
				adHandlerLayout.adManager.fetchConfig();
				adHandlerLayout.extra = adHandlerLayout.adManager.getExtra();
				Log.i("main", "EXTRA "+adHandlerLayout.extra);
				if (adHandlerLayout.extra == null) {
					// Retries every 30 seconds until a config arrives; the chain stays alive while
					// it waits.
					adHandlerLayout.scheduler.schedule(this, 30, TimeUnit.SECONDS);
				} else {
					adHandlerLayout.showAd();
				}
			}
		}
	}
	
	/**
	 * With false, the next showThreadedDelayed ends the chain, so at most the current ad stays;
	 * showThreadedNow is not affected.
	 */
	public void setAutoRefresh(boolean bool) {
		this.autoRefresh = bool;
	}
	
	/**
	 * Used only when a stopped chain restarts; the first ad after construction is never delayed by
	 * this flag.
	 */
	public void setFirstAdDelayed(boolean bool) {
		isFirstAdDelay = bool;
	}
	
	/**
	 * Inner class so it can read and change this layout's flags directly; it lives only between
	 * window visible and hidden events.
	 */
	public class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {	
			// Screen off stops rotation the same way losing the window does. Screen on restarts it
			// only when no task is pending, with the config fetch while no config has arrived.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				killAdHandler();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
				hasWindow = true;
				if (!isInSchedule) {
					isInSchedule = true;
					
					if (extra == null) {
						scheduler.schedule(new InitRunnable(AdHandlerLayout.this, mName), 0, TimeUnit.SECONDS);
					} else if (isFirstAdDelay) {
						showThreadedDelayed();
					} else {
						showThreadedNow();
					}
				}
			}
		}
	}
}
