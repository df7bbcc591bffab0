/*
 * Empty subclass of JPush's JCommonService; all behavior comes from the library.
 */
package com.telvora.working.lock.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
