/*
 * Exposes two custom permission names as public string constants inside a nested permission class.
 */
package com.dranevo.gifdazzle;

public final class Manifest {

	public static final class permission {

		/**
		 * Permission to receive sdk broadcast
		 */
		public static final String KW_SDK_BROADCAST="example.app.permission.KW_SDK_BROADCAST";

		public static final String TT_PANGOLIN="example.app.openadsdk.permission.TT_PANGOLIN";
	}
}
