/*
 * Represents one feed or list item, deserialized by Gson from a flat JSON object whose keys cover
 * news text, author, media, upload, poll, quiz and notification data. Any one item fills only some
 * of these fields and leaves the rest null. Besides the JSON fields it keeps three UI flags for
 * like, dislike and expanded. Items cross Android components as Parcelables: writeToParcel and the
 * Parcel constructor walk the same fields in one fixed order, and CREATOR rebuilds instances from
 * that stream. The class is also Serializable, which requires ArticleTag, MediaImages and
 * AnsOption to be serializable at runtime.
 */
package com.pelsavio.app.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelsavio.app.model.homefeed.ArticleTag;
import com.pelsavio.app.model.newsdetails.MediaImages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//model for feed posts items using in resful api
public class ContentData implements Serializable, Parcelable {
    /**
     * Not written to the parcel or read from it; after unparceling it is a fresh empty list.
     */
    @SerializedName("article_tags")
    @Expose
    private ArrayList<ArticleTag> article_tags;
    @SerializedName("mcategoryId")
    @Expose
    private String mcategoryId;
    @SerializedName("mplace")
    @Expose
    private String mplace;
    @SerializedName("mcityId")
    @Expose
    private String mcityId;
    @SerializedName("mdate")
    @Expose
    private String mdate;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("upload_url")
    @Expose
    private String upload_url;
    @SerializedName("uri")
    @Expose
    private String uri;
    /**
     * Boxed Integer, like the other numeric fields, so an absent key stays null. The parcel code
     * therefore uses writeValue and readValue for these fields, because writeInt cannot carry
     * null.
     */
    @SerializedName("isFalied")
    @Expose
    private Integer isFalied;
    @SerializedName("news_id")
    @Expose
    private Integer newsId;
    @SerializedName("news_name_hindi")
    @Expose
    private String newsNameHindi;
    @SerializedName("news_name_english")
    @Expose
    private String newsNameEnglish;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("image_path")
    @Expose
    private String imagePath;
    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("news_content")
    @Expose
    private String newsContent;
    @SerializedName("thumb_path")
    @Expose
    private String thumbPath;
    /**
     * Gson fills this from the key "1000X563". Java identifiers cannot start with a digit, so the
     * field name carries a leading underscore.
     */
    @SerializedName("1000X563")
    @Expose
    private String _1000X563;
    @SerializedName("1000X752")
    @Expose
    private String _1000X752;
    @SerializedName("500X500")
    @Expose
    private String _500X500;
    /**
     * Kept as the raw string from the reply; no date parsing happens in this class.
     */
    @SerializedName("publish_time")
    @Expose
    private String publishTime;
    @SerializedName("author_id")
    @Expose
    private String authorId;
    @SerializedName("author_name")
    @Expose
    private String authorName;
    @SerializedName("author_img")
    @Expose
    private String authorImg;
    @SerializedName("next_page_api")
    @Expose
    private String nextPageApi;
    @SerializedName("author_category")
    @Expose
    private String authorCategory;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("is_video")
    @Expose
    private Integer isVideo;
    @SerializedName("video_path")
    @Expose
    private String videoPath;
    @SerializedName("thumbnail_path")
    @Expose
    private String thumbnailPath;
    /**
     * The JSON key is capitalised "Reason". Gson matches keys case-sensitively, so a lowercase
     * "reason" key would leave this null.
     */
    @SerializedName("Reason")
    @Expose
    private String reason;
    @SerializedName("author_verified")
    @Expose
    private Integer authorVerified;
    /**
     * Parceled with writeList, which sends each element through writeValue, so MediaImages must be
     * a type that Parcel can write.
     */
    @SerializedName("images")
    @Expose
    private List<MediaImages> imageList;
    /**
     * Written with writeStringList and read with createStringArrayList, which keeps a null list
     * null across the parcel.
     */
    @SerializedName("uriPathList")
    @Expose
    private ArrayList<String> uriPathList;

    @SerializedName("view_type")
    @Expose
    private String viewType;
    @SerializedName("poll_id")
    @Expose
    private Integer pollId;

    @SerializedName("quiz_id")
    @Expose
    private Integer quizId;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("ans_options")
    @Expose
    private List<AnsOption> ansOptionList;

    @SerializedName("poll_status")
    @Expose
    private String pollStatus;

    @SerializedName("notification_type")
    @Expose
    private String notificationType;

    /**
     * JSON "title" lands here and is reached through getTitle and setTitle rather than accessors
     * named after the field.
     */
    @SerializedName("title")
    @Expose
    private String notificationtitle;


    @SerializedName("external_link")
    @Expose
    private String externalLink;

    @SerializedName("list_type")
    @Expose
    private String list_type;

    /**
     * Returns the live list, not a copy, so changes made by a caller show up in this item.
     */
    public ArrayList<ArticleTag> getArticle_tags() {
        return article_tags;
    }

    public void setArticle_tags(ArrayList<ArticleTag> article_tags) {
        this.article_tags = article_tags;
    }

    public String getList_type() {
        return list_type;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getTitle() {
        return notificationtitle;
    }

    public void setTitle(String title) {
        this.notificationtitle = title;
    }

    public List<AnsOption> getAnsOptionList() {
        return ansOptionList;
    }

    public void setAnsOptionList(List<AnsOption> ansOptionList) {
        this.ansOptionList = ansOptionList;
    }

    public String getPollStatus() {
        return pollStatus;
    }

    public void setPollStatus(String pollStatus) {
        this.pollStatus = pollStatus;
    }

    public Integer getPollId() {
        return pollId;
    }

    public void setPollId(Integer pollId) {
        this.pollId = pollId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public ArrayList<String> getUriPathList() {
        return uriPathList;
    }

    public void setUriPathList(ArrayList<String> uriPathList) {
        this.uriPathList = uriPathList;
    }

    public List<MediaImages> getImageList() {
        return imageList;
    }

    public void setImageList(List<MediaImages> imageList) {
        this.imageList = imageList;
    }

    private boolean isLikeChecked = false;
    private boolean isDisLikeChecked = false;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Integer getAuthorVerified() {
        return authorVerified;
    }

    public void setAuthorVerified(Integer authorVerified) {
        this.authorVerified = authorVerified;
    }

    public boolean isLikeChecked() {
        return isLikeChecked;
    }

    public void setLikeChecked(boolean likeChecked) {
        isLikeChecked = likeChecked;
    }

    public boolean isDisLikeChecked() {
        return isDisLikeChecked;
    }

    public void setDisLikeChecked(boolean disLikeChecked) {
        isDisLikeChecked = disLikeChecked;
    }

    /**
     * Another UI-only flag, parceled first of the three trailing bytes.
     */
    private boolean isExpanded = false;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getAuthorCategory() {
        return authorCategory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAuthorCategory(String authorCategory) {
        this.authorCategory = authorCategory;
    }

    public Integer getNewsId() {
        return newsId;
    }

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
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

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String get_1000X563() {
        return _1000X563;
    }

    public void set_1000X563(String _1000X563) {
        this._1000X563 = _1000X563;
    }

    public String get_1000X752() {
        return _1000X752;
    }

    public void set_1000X752(String _1000X752) {
        this._1000X752 = _1000X752;
    }

    public String get_500X500() {
        return _500X500;
    }

    public void set_500X500(String _500X500) {
        this._500X500 = _500X500;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getNextPageApi() {
        return nextPageApi;
    }

    public void setNextPageApi(String nextPageApi) {
        this.nextPageApi = nextPageApi;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public Integer getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(Integer isVideo) {
        this.isVideo = isVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public Integer getIsFalied() {
        return isFalied;
    }

    public void setIsFalied(Integer isFalied) {
        this.isFalied = isFalied;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMcategoryId() {
        return mcategoryId;
    }

    public void setMcategoryId(String mcategoryId) {
        this.mcategoryId = mcategoryId;
    }

    public String getMplace() {
        return mplace;
    }

    public void setMplace(String mplace) {
        this.mplace = mplace;
    }

    public String getMcityId() {
        return mcityId;
    }

    public void setMcityId(String mcityId) {
        this.mcityId = mcityId;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public void setQuizId(Integer quizId) {
        this.quizId = quizId;
    }

    /**
     * Used by Gson and by code that builds items by hand; every object field starts null and the
     * three flags start false.
     */
    public ContentData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * a skipped, added or reordered read shifts every later value into the wrong field.
     */
    protected ContentData(Parcel in) {
        mcategoryId = in.readString();
        mplace = in.readString();
        mcityId = in.readString();
        mdate = in.readString();
        description = in.readString();
        upload_url = in.readString();
        uri = in.readString();
        // readValue returns the boxed value, or null when writeValue recorded null. The cast holds
        // because writeValue tagged the value as an Integer.
        isFalied = (Integer) in.readValue(Integer.class.getClassLoader());
        newsId = (Integer) in.readValue(Integer.class.getClassLoader());
        newsNameHindi = in.readString();
        newsNameEnglish = in.readString();
        slug = in.readString();
        imagePath = in.readString();
        flag = in.readString();
        name = in.readString();
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        newsContent = in.readString();
        thumbPath = in.readString();
        _1000X563 = in.readString();
        _1000X752 = in.readString();
        _500X500 = in.readString();
        publishTime = in.readString();
        authorId = in.readString();
        authorName = in.readString();
        authorImg = in.readString();
        nextPageApi = in.readString();
        authorCategory = in.readString();
        status = in.readString();
        mediaType = in.readString();
        isVideo = (Integer) in.readValue(Integer.class.getClassLoader());
        videoPath = in.readString();
        thumbnailPath = in.readString();
        reason = in.readString();
        authorVerified = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList appends into the list it is given, so an empty one is created first. A null
        // imageList was written as count -1 and reads back as this empty list rather than null.
        imageList = new ArrayList<>();
        in.readList(imageList, MediaImages.class.getClassLoader());
        uriPathList = in.createStringArrayList();
        article_tags = new ArrayList<>();
        viewType = in.readString();
        pollId = (Integer) in.readValue(Integer.class.getClassLoader());
        quizId = (Integer) in.readValue(Integer.class.getClassLoader());
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        // Same pattern as imageList. Each element is rebuilt through AnsOption's CREATOR, which
        // restores null ids and results from their presence bytes.
        ansOptionList = new ArrayList<>();
        in.readList(ansOptionList, AnsOption.class.getClassLoader());
        pollStatus = in.readString();
        notificationType = in.readString();
        notificationtitle = in.readString();
        externalLink = in.readString();
        list_type = in.readString();
        // Each boolean arrives as one byte, nonzero meaning true, in the order expanded, like,
        // dislike.
        isExpanded = in.readByte() != 0;
        isLikeChecked = in.readByte() != 0;
        isDisLikeChecked = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to rebuild ContentData from a parcel, and newArray sizes
     * typed arrays of it.
     */
    public static final Creator<ContentData> CREATOR = new Creator<ContentData>() {
        @Override
        public ContentData createFromParcel(Parcel in) {
            return new ContentData(in);
        }

        @Override
        public ContentData[] newArray(int size) {
            return new ContentData[size];
        }
    };

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the layout the Parcel constructor reads. Strings go through writeString, boxed
     * Integers through writeValue (which also records null), lists through writeList or
     * writeStringList, and the three flag bytes come last. For example, with isExpanded true and
     * both like flags false, the stream ends 1, 0, 0. A new field must be added at the same
     * position here and in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mcategoryId);
        dest.writeString(mplace);
        dest.writeString(mcityId);
        dest.writeString(mdate);
        dest.writeString(description);
        dest.writeString(upload_url);
        dest.writeString(uri);
        dest.writeValue(isFalied);
        dest.writeValue(newsId);
        dest.writeString(newsNameHindi);
        dest.writeString(newsNameEnglish);
        dest.writeString(slug);
        dest.writeString(imagePath);
        dest.writeString(flag);
        dest.writeString(name);
        dest.writeValue(count);
        dest.writeString(newsContent);
        dest.writeString(thumbPath);
        dest.writeString(_1000X563);
        dest.writeString(_1000X752);
        dest.writeString(_500X500);
        dest.writeString(publishTime);
        dest.writeString(authorId);
        dest.writeString(authorName);
        dest.writeString(authorImg);
        dest.writeString(nextPageApi);
        dest.writeString(authorCategory);
        dest.writeString(status);
        dest.writeString(mediaType);
        dest.writeValue(isVideo);
        dest.writeString(videoPath);
        dest.writeString(thumbnailPath);
        dest.writeString(reason);
        dest.writeValue(authorVerified);
        // A null imageList is written as count -1 and comes back empty, not null.
        dest.writeList(imageList);
        dest.writeStringList(uriPathList);
        dest.writeString(viewType);
        dest.writeValue(pollId);
        dest.writeValue(quizId);
        // pollId, quizId and id are three Integers written back to back. Reordering them on only
        // one side would swap their values without any error, since every read would still
        // succeed.
        dest.writeValue(id);
        dest.writeList(ansOptionList);
        dest.writeString(pollStatus);
        dest.writeString(notificationType);
        dest.writeString(notificationtitle);
        // These getters return the fields unchanged, so this is the same as writing externalLink
        // and list_type directly.
        dest.writeString(getExternalLink());
        dest.writeString(getList_type());
        dest.writeByte((byte) (isExpanded ? 1 : 0));
        dest.writeByte((byte) (isLikeChecked ? 1 : 0));
        dest.writeByte((byte) (isDisLikeChecked ? 1 : 0));
    }
}
