package com.norsadex.remind.ad.admob.bean;

import com.norsadex.remind.note.bean.Note;

/**
 * admob的note广告
 */
public class AdmobNote extends Note {

}
