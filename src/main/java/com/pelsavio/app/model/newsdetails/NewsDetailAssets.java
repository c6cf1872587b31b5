/*
 * Holds one article from the "assets" object of a detail reply: two title fields, full and
 * shortened content, timestamps, media paths, a nested contributor and a tag list. Gson fills each
 * annotated field by reflection, so a field without a setter, such as article_tags, is still
 * populated; absent keys leave their field null. Java serialization of an instance succeeds only
 * if every non-null nested object (MediaImages, Publisher, ArticleTag) is Serializable as well.
 */
package com.pelsavio.app.model.newsdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.homefeed.ArticleTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailAssets implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("news_name_hindi")
    @Expose
    private String newsNameHindi;

    @SerializedName("news_name_english")
    @Expose
    private String newsNameEnglish;

    @SerializedName("news_content")
    @Expose
    private String newsContent;

    @SerializedName("news_content_100")
    @Expose
    private String newsContent100;

    @SerializedName("slug")
    @Expose
    private String slug;

    /**
     * Both timestamps are raw server strings with no parsing here; comparing them as text orders
     * them correctly only if the server's format sorts lexically.
     */
    @SerializedName("publish_datetime")
    @Expose
    private String publishDatetime;

    @SerializedName("updated_datetime")
    @Expose
    private String updatedDatetime;

    /**
     * Gson fills the "images" list and the single "image_path" string independently, and either
     * may be null when its key is missing, so display code must handle each case.
     */
    @SerializedName("images")
    @Expose
    private List<MediaImages> imageList;

    @SerializedName("image_path")
    @Expose
    private String newsImage;

    @SerializedName("thumbnail_path")
    @Expose
    private String thumbnailImage;

    /**
     * The JSON key is "contributor" while the Java name is publisher; renaming the field keeps the
     * mapping, but changing the SerializedName value breaks it.
     */
    @SerializedName("contributor")
    @Expose
    private Publisher publisher;

    @SerializedName("state")
    @Expose
    private String state;

    /**
     * An Integer, not a boolean: unboxing it into an int throws NullPointerException when
     * "is_video" is absent, so null-check it first; the video path is a separate field.
     */
    @SerializedName("is_video")
    @Expose
    private Integer isVideo;

    @SerializedName("video_path")
    @Expose
    private String video;

    /**
     * A String field accepts both a JSON string and a JSON number.
     */
    @SerializedName("author_id")
    @Expose
    private String authorId;

    /**
     * Declared as ArrayList rather than List and exposed through a getter only; Gson still sets it
     * reflectively, and it stays null when "article_tags" is missing.
     */
    @SerializedName("article_tags")
    @Expose
    private ArrayList<ArticleTag> article_tags;

    public ArrayList<ArticleTag> getArticle_tags() {
        return article_tags;
    }

    /**
     * Unlike Publisher.authorId, this copy of "author_id" is a String, so converting between the
     * two needs Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public List<MediaImages> getImageList() {
        return imageList;
    }

    public void setImageList(List<MediaImages> imageList) {
        this.imageList = imageList;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNewsNameHindi() {
        return newsNameHindi;
    }

    public void setNewsNameHindi(String newsNameHindi) {
        this.newsNameHindi = newsNameHindi;
    }

    public String getNewsNameEnglish() {
        return newsNameEnglish;
    }

    public void setNewsNameEnglish(String newsNameEnglish) {
        this.newsNameEnglish = newsNameEnglish;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsContent100() {
        return newsContent100;
    }

    public void setNewsContent100(String newsContent100) {
        this.newsContent100 = newsContent100;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getPublishDatetime() {
        return publishDatetime;
    }

    public void setPublishDatetime(String publishDatetime) {
        this.publishDatetime = publishDatetime;
    }

    public String getUpdatedDatetime() {
        return updatedDatetime;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(Integer isVideo) {
        this.isVideo = isVideo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }
}
