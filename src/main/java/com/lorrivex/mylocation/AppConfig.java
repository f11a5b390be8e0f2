/*
 * Holds app-wide settings as mutable static fields that the activities and listeners share, plus
 * an icon size derived from the current screen.
 */
package com.lorrivex.mylocation;

import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.e.SystemUtils;

public class AppConfig {
	 public static boolean providerEnabled = false;
	 
	 public static LocationPoint trace = null;

	 public static String filePath = null;

	 /**
	  * Gives a tenth of the smaller screen side of the registered activity, with integer division,
	  * so 720 gives 72; AppState must already hold an activity.
	  */
	 public static int getIconSize() {
		 return SystemUtils.getMinScreenDimension(AppState.getCurrentActivity()) / 10;
	 }

	 public static boolean isChina = false;
	 
	 public static boolean autoStart = true;
	
}
