package com.valtetor.dm78

import com.tencent.tinker.loader.app.TinkerApplication

/**
 * The app's [android.app.Application]: the Tinker loader, which creates [SampleApplicationLike] and hands it every
 * lifecycle call. 7 turns on every patch kind (dex, native libraries, resources).
 */
class SampleApplication : TinkerApplication(7, "com.valtetor.dm78.SampleApplicationLike")
