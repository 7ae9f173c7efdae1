// Stand-in for the Bugly upgrade module (com.tencent.bugly.beta.Beta), written for this project: only the settings the app sets.
package com.tencent.bugly.beta;

import java.util.ArrayList;
import java.util.List;

public class Beta {
	public static boolean autoInit = true;
	public static boolean autoCheckUpgrade = true;
	public static long initDelay = 3000;
	/** Activities on which an upgrade dialog may be shown. */
	public static List<Class<?>> canShowUpgradeActs = new ArrayList<Class<?>>();
}
