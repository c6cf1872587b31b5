/*
 * Supplies the fragments for a campaign pager: a referral popup, rewards and a leaderboard, each
 * given the same argument bundle. The page count comes from the caller. Only the popup page also
 * receives the progress bar and header views.
 */
package com.ixvora.ixvora.customui;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvora.ixvora.customui.leaderboard.LeaderboardFragment;
import com.ixvora.ixvora.customui.leaderboard.ReferralPopupFragment;
import com.ixvora.ixvora.customui.leaderboard.RewardsFragment;

public class CampaignPagerAdapter extends FragmentStatePagerAdapter {

    private int pageCount;
    private Bundle args;
    private ProgressBar progressBar;
    private RelativeLayout header;

    CampaignPagerAdapter(FragmentManager fm,
                         int pageCount,
                         Bundle args,
                         ProgressBar progressBar,
                         RelativeLayout header) {
        super(fm);
        this.pageCount = pageCount;
        this.args = args;
        this.header = header;
        this.progressBar = progressBar;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for a position; only positions 0, 1 and
        // 2 map to a fragment.
        switch (position) {
            case 0:
                Fragment popupFragment = new ReferralPopupFragment(progressBar, header);
                popupFragment.setArguments(args);
                return popupFragment;
            case 1:
                Fragment rewardsFragment = new RewardsFragment();
                rewardsFragment.setArguments(args);
                return rewardsFragment;
            case 2:
                Fragment leaderboardFragment = new LeaderboardFragment();
                leaderboardFragment.setArguments(args);
                return leaderboardFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Returns the count given to the constructor; the pager asks getItem only for positions
        // below it.
        return pageCount;
    }

}
