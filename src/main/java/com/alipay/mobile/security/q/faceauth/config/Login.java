/*
 * Lists the login modes and maps integer codes back to them.
 */
package com.alipay.mobile.security.q.faceauth.config;

public class Login {
	public enum Mode {
		ONLYNOD(0), BLINKNOD(1), MOUTHNOD(2), RANDOMNOD(3);

		private int value = 0;

		private Mode(int value) {
			this.value = value;
		}

		public int value() {
			return this.value;
		}

		/**
		 * Linear search over values(). An unknown code such as 7 falls back to ONLYNOD instead of
		 * returning null, while 2 gives MOUTHNOD.
		 */
		public static Mode getMode(int value) {
			Mode rc = ONLYNOD;
			for (Mode m : values()) {
				if (m.value() == value) {
					rc = m;
					break;
				}
			}
			return rc;
		}
	}
}
