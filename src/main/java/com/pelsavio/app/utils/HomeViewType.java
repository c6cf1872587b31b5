package com.pelsavio.app.utils;

/**
 * View types of home and listing rows: the server's view_type text and the RecyclerView type.
 */
public enum HomeViewType {
    CAROUSEL("carousel", 0),
    CATEGORY("category", 1),
    NEWS_TRAY("news_tray", 2),
    POLL("poll", 3),
    QUIZ("quiz", 4),
    JOSH("josh", 5),
    FEED("Home_Feed", 6),
    FEED_CAROUSEL("feed_carousel", 7),
    FEED_BANNER("feed_banner", 8),
    FEED_CATEGORY("feed_category", 9),
    BLANK_VIEW("blank_view", 10);

    private final String type;
    private final int value;

    HomeViewType(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
