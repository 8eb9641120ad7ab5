/*
 * Note subtype that adds no fields or methods; only its type sets it apart.
 */
package com.norsadex.remind.ad.facebook.bean;

import com.norsadex.remind.note.bean.Note;

public class FacebookNote extends Note {
}
