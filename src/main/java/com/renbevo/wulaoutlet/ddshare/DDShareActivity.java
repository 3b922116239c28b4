/*
 * Adds nothing of its own; all behavior is inherited from DingCallBack in the Umeng social
 * library.
 */
package com.renbevo.wulaoutlet.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
