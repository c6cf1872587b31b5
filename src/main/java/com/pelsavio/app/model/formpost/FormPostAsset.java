package com.pelsavio.app.model.formpost;

import java.io.Serializable;

/**
 * Body of the post upload reply; none of its content is read.
 */
public class FormPostAsset implements Serializable {
}
