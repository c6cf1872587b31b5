/*
 * Describes one language block: a langId, a Label pair and a list of TextString entries. Gson maps
 * the snake_case "text_string" key onto the camelCase field. Hi has exactly the same fields and
 * keys, so JSON for either binds the same way.
 */
package com.pelsavio.app.model.static_text;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Model class to handle English Text content.
 */
public class En implements Serializable{

    @SerializedName("langId")
    @Expose
    private String langId;

    @SerializedName("label")
    @Expose
    private Label label;

    /**
     * Left null, not an empty list, when text_string is absent, so null-check it before iterating.
     */
    @SerializedName("text_string")
    @Expose
    private List<TextString> textString = null;

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    /**
     *
     * @return
     * The label
     */
    public Label getLabel() {
        return label;
    }

    /**
     *
     * @param label
     * The label
     */
    public void setLabel(Label label) {
        this.label = label;
    }

    /**
     *
     * @return
     * The textString
     */
    public List<TextString> getTextString() {
        return textString;
    }

    /**
     *
     * @param textString
     * The text_string
     */
    public void setTextString(List<TextString> textString) {
        this.textString = textString;
    }

}
