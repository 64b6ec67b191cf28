/*
 * Sorts launcher items by folding container, screen, row and column into one number whose weights
 * come from the grid size and the screen count, then comparing the two numbers.
 */
package com.pritatec.launcher.model;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.apps.ItemInfo;

import java.util.Comparator;

class AppInfoComparator implements Comparator{
	final LauncherModel.LoaderThread model;
	
	AppInfoComparator(LauncherModel.LoaderThread loaderThread){
		model = loaderThread;
	}
    public int compare(Object first, Object second) {
    	return compareAppInfo((ItemInfo)first,(ItemInfo)second);
    }
    
    // Orders items by container, then screen, then row, then column.
    public int compareAppInfo(ItemInfo highlightInfo1, ItemInfo highlightInfo2){
    	int t_a = LauncherModel.getCellCountX();
    	int t_b = LauncherModel.getCellCountY()*t_a;
    	// Example: a 4x4 grid with screenCount 5 gives weights 4, 16 and 96, so container 0,
    	// screen 1, row 2, column 3 maps to 16 + 8 + 3 = 27.
    	int t_c = (Launcher.screenCount+1)*t_b;
    	long l_1 = highlightInfo1.container*t_c+highlightInfo1.screen*t_b+highlightInfo1.y*t_a+highlightInfo1.x;
    	long l_2 = highlightInfo2.container*t_c+highlightInfo2.screen*t_b+highlightInfo2.y*t_a+highlightInfo2.x;
    	return (int)(l_1-l_2);
    }    
}
