/*
 * Holds the custom C2D_MESSAGE permission name as a string constant for code to reference.
 */
package com.weldarel.navi.flygame;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.weldarel.navi.flygame.permission.C2D_MESSAGE";
	}
}
