/*
 * Timer task that, when its delay ends, posts showInviteDialog for one campaign to the given
 * handler, so the popup is built on that handler's looper (the main looper, as invite creates it)
 * instead of the timer thread.
 */
package com.ixvora.ixvora;

import android.os.Handler;

import java.util.TimerTask;

import org.json.JSONObject;

class InviteTimerTask extends TimerTask
{
    final IxvoRaImpl owner;
    final Handler handler;
    final int campaignId;
    final JSONObject campaignInfo;

    InviteTimerTask(final IxvoRaImpl owner, Handler handler, int campaignId, JSONObject campaignInfo)
    {
        this.owner = owner;
        this.handler = handler;
        this.campaignId = campaignId;
        this.campaignInfo = campaignInfo;
    }

    @Override
    public void run()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                owner.showInviteDialog(campaignId, campaignInfo);
            }
        });
    }
}
