/*
 * Holds campaign settings read from one JSON object: create() returns an empty instance and
 * parse() fills it. parse copies each key that is present through private setters and returns
 * true, or false when the object is null or empty or any read throws. When a read throws, fields
 * set before it stay set. home_form_type is read before description because it decides whether
 * description is plain text or a nested object. Callers read the values through the getters.
 */
package com.ixvora.ixvora.customui.model;

import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.Logger.LogLevel;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignData
{
	private String shareText;
	private String whatsapp;
	private String tnc;
	private JSONArray shareBtns;
	private String shareCustom;
	private String description;
	private String homeHeadText;
	private String homeDescText;
	private String homeSimpleBanner;
	private int homeFormType;
	private int campaignId;
	private String inviteMailSubject;
	
	public static CampaignData create()
	{
		return new CampaignData();
	}
	
	/**
	 * Absent keys leave their fields at null or 0, so callers must handle unset values.
	 */
	public boolean parse(JSONObject json_CampaignData)
	{
		try
		{
			if(json_CampaignData != null && json_CampaignData.length() > 0)
			{
				if(json_CampaignData.has("shareText"))
					setShareText(json_CampaignData.getString("shareText"));
				if(json_CampaignData.has("whatsapp"))
					setWhatsapp(json_CampaignData.getString("whatsapp"));
				if(json_CampaignData.has("tnc"))
					setTnc(json_CampaignData.getString("tnc"));
				if(json_CampaignData.has("shareBtns"))
					setShareBtns(json_CampaignData.getJSONArray("shareBtns"));
				// Must come before the description step, which branches on this value.
				if(json_CampaignData.has("home_form_type")) {
					setHomeFormType(json_CampaignData.getInt("home_form_type"));
				}
				// share_custom is JSON text nested inside a string. It is parsed a second time
				// here, and an empty value falls back to referral statistics "1".
				if(json_CampaignData.has("share_custom"))
				{
					setShareCustom(json_CampaignData.getString("share_custom"));
					if(getShareCustom() != null && !getShareCustom().isEmpty())
					{
						JSONObject json_custom = new JSONObject(getShareCustom());
						if(json_custom.length() > 0)
						{
							if(json_custom.has("referralStatistics"))
								setReferralStatistics(json_custom.getString("referralStatistics"));
						}
					}
					else
						setReferralStatistics("1");
				}
				if(json_CampaignData.has("description"))
				{
					// If home_form_type was absent the type stays 0, so description is read as a
					// string; a non-zero type with a string description throws and parse returns
					// false.
					if(getHomeFormType() == 0) //formType == 0
					{
						setDescription(json_CampaignData.getString("description"));
					}else
					{
						JSONObject json_description = json_CampaignData.getJSONObject("description");
						if(json_description.has("home_head_text")) {
							setHomeHeadText(json_description.getString("home_head_text"));
						}
						if(json_description.has("home_desc_text")) {
							setHomeDescText(json_description.getString("home_desc_text"));
						}
						if(json_description.has("home_simple_banner")) {
							setHomeSimpleBanner(json_description.getString("home_simple_banner"));
						}
					}
				}
				if(json_CampaignData.has("campaignID")) {
					setCampaignId(json_CampaignData.getInt("campaignID"));
				}
				if (json_CampaignData.has("inviteMailSubj")) {
					setInviteMailSubject(json_CampaignData.getString("inviteMailSubj"));
				}
				return true;
			}
			else
			{
				Logger.log(LogLevel.INFO, "IR-PCD", "Parsing Failed!! No CampaignData found to parse!", 1);
				return false;
			}
		} catch (Exception e)
		{
			Logger.log(LogLevel.ERROR, "IR-PCD", "Error1 = "+e, 0);
		}
		// Reached only after an exception has been caught and logged.
		return false;
	}
	
	public String getShareText()
	{
		return shareText;
	}

	private void setShareText(String shareText)
	{
		this.shareText = shareText;
	}

	public String getTnc()
	{
		return tnc;
	}
	
	private void setReferralStatistics(String referralStatistics)
	{
		// The value is parsed but not stored.
	}

	private void setWhatsapp(String whatsapp)
	{
		this.whatsapp = whatsapp;
	}

	public String getWhatsapp()
	{
		return whatsapp;
	}

	private void setTnc(String tnc)
	{
		this.tnc = tnc;
	}

	public String getShareCustom()
	{
		return shareCustom;
	}

	private void setShareCustom(String shareCustom)
	{
		this.shareCustom = shareCustom;
	}
	
	public String getDescription()
	{
		return description;
	}

	private void setDescription(String description)
	{
		this.description = description;
	}

	public String getHomeHeadText() {
		return homeHeadText;
	}

	private void setHomeHeadText(String homeHeadText) {
		this.homeHeadText = homeHeadText;
	}

	public String getHomeDescText() {
		return homeDescText;
	}

	public void setHomeDescText(String homeDescText) {
		this.homeDescText = homeDescText;
	}

	public String getHomeSimpleBanner() {
		return homeSimpleBanner;
	}

	private void setHomeSimpleBanner(String homeSimpleBanner) {
		this.homeSimpleBanner = homeSimpleBanner;
	}

	public int getHomeFormType() {
		return homeFormType;
	}

	private void setHomeFormType(int homeFormType) {
		this.homeFormType = homeFormType;
	}

	public JSONArray getShareBtns() {
		return shareBtns;
	}

	private void setShareBtns(JSONArray shareBtns) {
		this.shareBtns = shareBtns;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	public String getInviteMailSubject() {
		return inviteMailSubject;
	}

	private void setInviteMailSubject(String inviteMailSubject) {
		this.inviteMailSubject = inviteMailSubject;
	}
}
