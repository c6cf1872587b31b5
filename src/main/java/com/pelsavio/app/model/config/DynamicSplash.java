package com.pelsavio.app.model.config;

import java.io.Serializable;

/**
 * The config's dynamic splash section; only stored, none of its content is read.
 */
public class DynamicSplash implements Serializable {
}
