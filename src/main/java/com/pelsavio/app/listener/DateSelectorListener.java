/*
 * Callback interface that hands a picked date and time to its listener as one string.
 */
package com.pelsavio.app.listener;

public interface DateSelectorListener {
    void onDateSelected(String dateNTimeStamp);
}
