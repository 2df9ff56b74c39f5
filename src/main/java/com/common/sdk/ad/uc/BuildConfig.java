package com.common.sdk.ad.uc;

import com.common.sdk.open.utils.C;

public final class BuildConfig {

    public final static String buildConfig = C.o("");
}
