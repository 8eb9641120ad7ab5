package com.norsadex.remind.util;

/**
 * Superclass of the server response beans.
 */
public class BaseResponse {
}
