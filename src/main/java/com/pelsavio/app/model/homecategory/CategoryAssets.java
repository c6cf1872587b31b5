package com.pelsavio.app.model.homecategory;

/**
 * Body of the header menu reply; same shape as a news listing.
 */
public class CategoryAssets extends com.pelsavio.app.model.homenewscontent.NewsAssets {
}
