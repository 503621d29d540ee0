/*
 * Empty subclass of the SDK's PushService that inherits all behavior unchanged.
 */
package com.quavavo.pztranslate.push;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService {

}
