/*
 * Alarm subtype that adds no fields or methods; only its type sets it apart.
 */
package com.norsadex.remind.ad.admob.bean;

import com.norsadex.remind.alarm.bean.Alarm;

public class AdmobAlarm extends Alarm {
}
