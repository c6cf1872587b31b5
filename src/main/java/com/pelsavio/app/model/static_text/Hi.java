/*
 * Binds a language block with the same three keys as En: langId, label and text_string. The two
 * classes share no supertype, so code handling both must treat them as separate types.
 */
package com.pelsavio.app.model.static_text;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Hi implements Serializable{

    /**
     * Kept as the String the JSON sends, with no conversion.
     */
    @SerializedName("langId")
    @Expose
    private String langId;

    @SerializedName("label")
    @Expose
    private Label label;

    /**
     * The JSON key is "text_string", not the field name. An absent key leaves this null rather
     * than empty.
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
