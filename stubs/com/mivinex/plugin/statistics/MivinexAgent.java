// Stand-in for the maker's statistics SDK, which can't be had: it records and sends nothing.
package com.mivinex.plugin.statistics;

import android.content.Context;

public class MivinexAgent {
	public static void onCreate(Context context) {
	}
}
