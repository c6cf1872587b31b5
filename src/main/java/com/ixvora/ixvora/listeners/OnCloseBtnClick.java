package com.ixvora.ixvora.listeners;

/*triggers when done button is pressed*/
public interface OnCloseBtnClick {
    /**
     * triggers when done btn gets pressed
     */
    void HandleDoneButtonAction();
}
