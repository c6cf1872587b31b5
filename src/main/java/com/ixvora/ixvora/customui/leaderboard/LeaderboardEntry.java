/*
 * Holds the data for one leaderboard row and orders entries by points, lowest first: 10 points
 * sorts before 20.
 */
package com.ixvora.ixvora.customui.leaderboard;

class LeaderboardEntry implements Comparable<LeaderboardEntry>{
    int serialNo;
    String name;
    String profileUrl;
    int points;
    int popperCount;
    boolean hasPoppers;

     @Override
    public int compareTo(final LeaderboardEntry entry) {
        return Long.compare(this.points, entry.points);
    }
}
