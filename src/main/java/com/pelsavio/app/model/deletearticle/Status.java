package com.pelsavio.app.model.deletearticle;

/**
 * The delete reply's status; same block as the common one.
 */
public class Status extends com.pelsavio.app.model.common.Status {
}
