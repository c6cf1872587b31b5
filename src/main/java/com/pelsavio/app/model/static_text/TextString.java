package com.pelsavio.app.model.static_text;

import java.io.Serializable;

/**
 * One text string of a static text language; none of its content is read.
 */
public class TextString implements Serializable {
}
