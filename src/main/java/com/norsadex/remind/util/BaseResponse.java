package com.norsadex.remind.util;

import java.io.Serializable;

/**
 * Superclass of the server response beans.
 */
public class BaseResponse implements Serializable {
}
