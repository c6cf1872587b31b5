/*
 * Holds a selection flag that starts false and is changed only through setSelected.
 */
package com.pelsavio.app.model.tag;

import java.io.Serializable;

/**
 * A selectable category tag.
 */
public class CategoryItem implements Serializable {

    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
