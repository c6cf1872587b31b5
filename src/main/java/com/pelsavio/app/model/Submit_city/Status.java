package com.pelsavio.app.model.Submit_city;

/**
 * The city register reply's status; same block as the common one.
 */
public class Status extends com.pelsavio.app.model.common.Status {
}
