package com.pelsavio.app.model.homeschema;

import java.io.Serializable;

/**
 * One home schema entry; none of its content is read.
 */
public class HomeSchemaAsset implements Serializable {
}
