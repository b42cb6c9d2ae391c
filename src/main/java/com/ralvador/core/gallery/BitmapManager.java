/*
 * Holds only a private two-value state enum and a static instance field set to null.
 */
package com.ralvador.core.gallery;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BitmapManager {

	private enum State {
		CANCEL, ALLOW
	}

	private static BitmapManager instance = null;

}
