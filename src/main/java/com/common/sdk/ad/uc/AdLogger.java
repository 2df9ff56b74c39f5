/*
 * Logs messages with a fixed prefix through the inherited log helper, but only when the debug flag
 * is set.
 */
package com.common.sdk.ad.uc;

import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.Constants;
import com.common.sdk.open.utils.OUtils;

public class AdLogger extends OUtils {

	public static void log(String message) {
		if (Constants.isDebug) {
			OUtils.log(C.o("")+message);
		}
	}

}
