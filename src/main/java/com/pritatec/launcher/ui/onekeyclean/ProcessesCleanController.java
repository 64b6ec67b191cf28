/*
 * Measures device memory in MB and kills the background processes of other apps, showing the
 * result on a WaveProgressDrawable and in a toast. As a BroadcastReceiver it reacts to screen and
 * custom actions: screen-on and update refresh the gauge and start a timer that refreshes it every
 * two minutes; screen-off and cancel stop that timer; the clean action kills processes on a new
 * thread and toasts the change in available memory. A tap on the view starts a clean through
 * CleanResultTask instead. The cleaning flag holds off gauge refreshes and repeat taps until
 * setCleaning(false) is called through CleanStateListener, and totalMemory is read from
 * /proc/meminfo before its first use.
 */
package com.pritatec.launcher.ui.onekeyclean;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.components.WaveProgressDrawable;
import com.pritatec.launcher.util.StatsReporter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * clean the process and notify the clean result
 * 
 */
@SuppressWarnings("deprecation")
public class ProcessesCleanController extends android.content.BroadcastReceiver implements View.OnClickListener, CleanStateListener{
	
	/**
	 * Total RAM in MB, 0 until a path that needs it reads it first.
	 */
	long totalMemory = 0;
	Context context;
	private boolean cleaning = false;
	/**
	 * Created and cleared only while holding this object's lock.
	 */
	private Timer memoryTimer;
	/**
	 * Last percentage stored by setProgress and returned through getProgress.
	 */
	private int progress;
	WaveProgressDrawable progressWidget;
	/**
	 * One toast is reused: each new result cancels it and gives it a new view.
	 */
	Toast toast;
	
	
	public ProcessesCleanController(Context context) {
		this.context = context;
	}
	/**
	 * Only this constructor sets progressWidget, which onClick uses without a null check.
	 */
	public ProcessesCleanController(Context context, Drawable progress) {
		this.context = context;
		this.progressWidget = (WaveProgressDrawable)progress;
	}
	/**
	 * receive screen and update broadcasts to control the memory poller,
	 * and the clean request to clean and show the result
	 */

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		StatsReporter.logDebug("ProcessesCleanController", "action:"+action);
		
		// Refreshes at once unless a clean is running, then starts the poller, which does nothing
		// if the poller is already running.
		if ("android.intent.action.SCREEN_ON".equals(action) || "process.update.action".equals(action)) {
			if (!cleaning) {
				updateProgress(context,false);
			}
			//开启定时更新内存
			startMemoryPoller(context);
		}else if("android.intent.action.SCREEN_OFF".equals(action) || "process.update.cancel.action".equals(action)){
			// Same lock as startMemoryPoller and stopMemoryPoller, so a timer cannot be started
			// and cancelled at the same time.
			synchronized (this) {
				if (memoryTimer != null) {
					memoryTimer.cancel();
					memoryTimer = null;
				}
			}
		}else if("process.Clean.Action".equals(action)){
			if (totalMemory == 0) {
				totalMemory = readTotalMemory(this.context);
			}
			// Killing runs on its own thread because it sleeps 100 ms for each package killed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final long before = getAvailableMemory(ProcessesCleanController.this.context);
					killBackgroundApps(ProcessesCleanController.this.context);
					final long after = getAvailableMemory(ProcessesCleanController.this.context);
					// The toast is built and shown on the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							showCleanToast(ProcessesCleanController.this.context, after, before);
						}
					});
				}
			}).start();
		}
	}

	//Show clean result
	final void showCleanToast(Context context, long after, long before) {
		
		final View view = createToastView(context, after, before);
		// The toast is shown 500 ms later via ToastShowRunnable, from the main thread's queue: a
		// post on the toast's own view would wait for an attach that only showing it brings.
		new Handler(Looper.getMainLooper()).postDelayed(new ToastShowRunnable(this), 500);
	}
	
	private View createToastView(Context context, long after, long before) {
		// Both values are in MB, for example 950 after and 800 before gives 150, which fills the
		// clean_toast string.
		long free = after - before;
		
		// Cancel hides any result still showing before the same toast gets the new view.
		if (toast != null) {
			toast.cancel();
		} else {
			toast = new Toast(context);
		}
		
		View view = LayoutInflater.from(context).inflate(R.layout.process_clean_toast, null);
		// When nothing was freed, the cleaned message is hidden and the not-cleaned message shown
		// instead.
		if (free > 0) {
			String toastString = String.format(context.getResources().getString(R.string.clean_toast), free);
			TextView toastView = (TextView)view.findViewById(R.id.clean_toast);
			toastView.setText(Html.fromHtml(toastString));
		}else {
			TextView cleanedMessage = (TextView)view.findViewById(R.id.not_cleaned_message);
			View cleanedCount = view.findViewById(R.id.cleaned_message);
			cleanedCount.setVisibility(view.GONE);
			cleanedMessage.setVisibility(view.VISIBLE);
			view.requestLayout();
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		// Top centre of the screen, 200 px down.
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 200);
		return view;
	}
	
	public void startCleaning(Context context, boolean isClear) {
		
		ProcessCleanTask cleanTask = new ProcessCleanTask(this);
		cleanTask.execute();
	}
	
	/**
	 * kill the background processes of other applications
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	final void killBackgroundApps(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		String[] pkgList;

		if (appProcesses != null) {
			for (int i = 0; i < appProcesses.size(); i++) {
				ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);
				pkgList = appProcess.pkgList;
				int importance = appProcess.importance;
				// Skips this app's own process and any process with importance at or below 300
				// (IMPORTANCE_SERVICE), so only lower-ranked ones such as cached processes are
				// killed.
				if (!context.getPackageName().equals(appProcess.processName) && importance > 300) {
					for (int j = 0; j < pkgList.length; j++) {
						am.killBackgroundProcesses(pkgList[j]);
						// The pause makes a clean of N packages take at least N × 100 ms, so
						// callers run this off the main thread.
						SystemClock.sleep(100);
					}
				}
			}
		}
	}

	/**
	 * get current device available memory count
	 * 
	 * @param context
	 * @return available memory in MB
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Bytes to MB, for example 536870912 bytes gives 512.
		return mi.availMem / (1024 * 1024);
	}
	/**
	 * read device's total memory
	 * 
	 * @param context
	 */
	private long readTotalMemory(Context context) {
		long memory_size = 0;
		FileReader fileReader;
		try {
			fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			// Only the first line is read, which on Linux is MemTotal, for example "MemTotal:
			// 2097152 kB".
			String line = reader.readLine();
			String[] fields = line.split("\\s+");
			for (String num : fields) {
				StatsReporter.logInfo(line, num + "\t");
			}
			// The second field is in kB, so 2097152 × 1024 bytes, which the return turns into 2048
			// MB.
			memory_size = Long.valueOf(fields[1]).longValue() * 1024; 
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the read fails, memory_size stays 0 and the method returns 0.
		return memory_size/(1024*1024);
		
	}
	/**
	 * before start clean task, entrance
	 */
	@Override
	public void onClick(View v) {
		// The flag stays true until setCleaning(false) is called, so taps in between are ignored.
		if (!cleaning) {
			cleaning = true;
			
			long before;
			long after;

			before = System.currentTimeMillis();
			
			if (totalMemory == 0) {
				totalMemory = readTotalMemory(this.context);
			}

			// Current widget percentage is the starting point for the full animation and the
			// estimate below.
			int progress = progressWidget.getPercent();
			setProgress(progress);

			progressWidget.animateToPercentFull(progress, this);
			
			//caculate how much we could release under now
			long currentUnused = (long)(((100-progress)/100.f) * totalMemory);
			after = System.currentTimeMillis();
			
			CleanResultTask cleanResultTask = new CleanResultTask(this, currentUnused);
			cleanResultTask.execute();
		}
	}
	public void updateProgress(Context context, boolean animate) {
		
		long availableMemory = getAvailableMemory(this.context);
		if (totalMemory == 0) {
			totalMemory = readTotalMemory(this.context);
		}
		// Percentage of RAM in use, for example (2048 − 512) × 100 / 2048 = 75.
		int progress = (int) ((totalMemory - availableMemory) * 100L / totalMemory);
		
		if (progressWidget != null) {
			if(animate){
				progressWidget.animateToPercent(progress, this);
			}else{
				progressWidget.setPercent(progress);
			}
			progressWidget.updateWave();
		}
	}

	/**
	 * start poll on memory ue status
	 * 
	 * @param context
	 */
	public synchronized void startMemoryPoller(Context context) {
		// At most one timer at a time; repeated screen-on or update broadcasts reuse it.
		if (memoryTimer == null) {
			memoryTimer = new Timer("Memory monitor timer");
			MemoryPollTask task = new MemoryPollTask(this.context);
			// First refresh after 100 ms, then every 120000 ms (two minutes).
			memoryTimer.schedule(task, 100, 2 * 60 * 1000);
			StatsReporter.logDebug("ProcessesCleanController", "startMemoryPoller.");
		}
	}
	/**
	 * stop poll on memory ue status
	 */
	public synchronized void stopMemoryPoller() {
		if (memoryTimer != null) {
			memoryTimer.cancel();
			// Purge drops the cancelled task from the timer's queue before the reference is
			// cleared.
			memoryTimer.purge();
			memoryTimer = null;
		}
	}
	/**
	 * Stops the memory poller.
	 */
	public void release() {
		stopMemoryPoller();
	}

	/**
	 * timed poll 
	 */
	class MemoryPollTask extends TimerTask {

		/**
		 * Kept for updateProgress, which reads memory through the outer controller's own context.
		 */
		private Context context;

		MemoryPollTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			// Runs on the timer's thread and posts the refresh to the main thread, where it is
			// skipped while a clean is in progress.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (!cleaning) {
						updateProgress(MemoryPollTask.this.context, false);
					}
				}
			});
		}
	}

	@Override
	public void setCleaning(boolean cleaning) {
		this.cleaning = cleaning;
	}

	@Override
	public Runnable createToastRunnable() {
		// Shows whatever toast the controller holds when run, and does nothing if none exists yet.
		return new ToastShower(this);
	}

	@Override
	public int getProgress() {
		return progress;
	}

	void setProgress(int progress) {
		this.progress = progress;
	}
}
