/*
 * Holds constant strings naming two custom permissions defined under this app's package.
 */
package com.jaltanex.ourconfidant;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.jaltanex.ourconfidant.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE="com.jaltanex.ourconfidant.permission.MAPS_RECEIVE";
	}}
