package com.pritatec.launcher.service;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;
import com.pritatec.launcher.widget.tools.controllers.FlashlightController;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture lock screen's menu: steps back and forth through the lock pictures, stops or resumes
 * their change at each lock, and switches the flashlight.
 */
public class MenuController {

	private final LockScreenService service;
	private final ArrayList<String> paths = new ArrayList<String>();
	private int index;
	private String chosenPath;
	private boolean stopped = true;
	private FlashlightController flashlight;

	MenuController(LockScreenService service) {
		this.service = service;
	}

	/**
	 * Reads the pictures and shows a newly chosen one, else the one shown last, or the next one
	 * while the change runs.
	 */
	void load(LockScreenSettings settings) {
		String chosen = settings.getCurrentPath();
		boolean newChoice = paths.isEmpty() || !TextUtils.equals(chosen, chosenPath);
		String current = newChoice ? chosen : paths.get(index);
		chosenPath = chosen;
		paths.clear();
		List<LockScreenSettings.LockScreenItem> items = settings.getItems();
		for (LockScreenSettings.LockScreenItem item : items) {
			if (item.path != null) {
				paths.add(item.path);
			}
		}
		index = Math.max(0, paths.indexOf(current));
		if (!stopped && !newChoice && paths.size() > 1) {
			index = (index + 1) % paths.size();
		}
		service.lockView.setUpDownEnabled(paths.size() > 1);
		service.lockView.setStopButton(paths.size() > 1, stopped);
		showCurrent();
	}

	private void showCurrent() {
		service.lockView.setWallpaper(paths.isEmpty() ? null : BitmapFactory.decodeFile(paths.get(index)));
	}

	public void up() {
		if (!paths.isEmpty()) {
			index = (index + paths.size() - 1) % paths.size();
			showCurrent();
		}
	}

	public void down() {
		if (!paths.isEmpty()) {
			index = (index + 1) % paths.size();
			showCurrent();
		}
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void toggleLight(LockScreenService service) {
		if (flashlight == null) {
			flashlight = new FlashlightController(service, null);
		}
		flashlight.toggle();
		service.lockView.setLightSelected(flashlight.isEnabled());
	}

	void release() {
		if (flashlight != null && flashlight.isEnabled()) {
			flashlight.turnOff();
		}
	}
}
