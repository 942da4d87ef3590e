/*
 * Extends JPush's JCommonService without overriding anything, so all behavior is inherited.
 */
package com.valtetor.dm78.common.service;

import cn.jpush.android.service.JCommonService;

public final class GachaJPushService extends JCommonService {}
