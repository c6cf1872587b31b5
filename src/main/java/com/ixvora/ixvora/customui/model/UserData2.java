/*
 * Holds one user's profile and per-campaign referral data read from a JSON object: create()
 * returns an empty instance and parse() fills it. Top-level keys give the id, email, name and
 * referral code. The link, unique code and totals come from userStats2, under the campaign id
 * written as text. parse returns true even when that campaign entry is missing, false for null or
 * empty input or any exception, and fields set before a failure stay set.
 */
package com.ixvora.ixvora.customui.model;

import com.ixvora.ixvora.utils.Logger;
import com.ixvora.ixvora.utils.Logger.LogLevel;

import org.json.JSONObject;

public class UserData2
{
	private int userId;
	private String email;
	private String firstName;
	private String referralCode;
	private String referralLink;
	private String uniqueCode;
	private String referralStats;
	/**
	 * The totals are kept as the strings from the JSON, not as numbers.
	 */
	private String totalConverts;
	private String totalInvites;
	private String totalClicks;

	public static UserData2 create()
	{
		return new UserData2();
	}

	/**
	 * campaignID selects which userStats2 entry is read; with no matching entry only the top-level
	 * fields are filled.
	 */
	public boolean parse(JSONObject json_UserData, int campaignID)
	{
		try 
		{
			if(json_UserData != null && json_UserData.length() > 0)
			{
				if(json_UserData.has("userID"))
					setUserId(json_UserData.getInt("userID"));
				if(json_UserData.has("email"))
					setEmail(json_UserData.getString("email"));
				if(json_UserData.has("fname"))
					setFirstName(json_UserData.getString("fname"));
				if(json_UserData.has("referral_code"))
					setReferralCode(json_UserData.getString("referral_code"));

				if(json_UserData.has("userStats2"))
				{
					JSONObject json_userStats2 = json_UserData.getJSONObject("userStats2");
					// The key is the id as text, so campaignID 42 looks up "42".
					if(json_userStats2.length() > 0 && json_userStats2.has(String.valueOf(campaignID)))
					{
						JSONObject json_campData = json_userStats2.getJSONObject(String.valueOf(campaignID));
						if(json_campData.length() > 0)
						{
							if(json_campData.has("referral_link"))
								setReferralLink(json_campData.getString("referral_link"));
							if(json_campData.has("unique_code"))
								setUniqueCode(json_campData.getString("unique_code"));
							if(json_campData.has("referral_stats"))
								setReferralStats(json_campData.getString("referral_stats"));

							if(json_campData.has("stats"))
							{
								// stats holds JSON text inside a string and is parsed again; an
								// empty string is skipped, and malformed text throws and returns
								// false.
								String stats = json_campData.getString("stats");
								if(!stats.isEmpty())
								{
									JSONObject json_stats = new JSONObject(stats);
									if(json_stats.length() > 0)
									{
										if(json_stats.has("totalConverts"))
											setTotalConverts(json_stats.getString("totalConverts"));
										if(json_stats.has("totalInvites"))
											setTotalInvites(json_stats.getString("totalInvites"));
										if(json_stats.has("totalClicks"))
											setTotalClicks(json_stats.getString("totalClicks"));

									}
								}
							}
						}
					}
				}
				// Reaching this point means the user object was non-empty; the campaign fields may
				// still be unset.
				return true;
			}
			else
			{
				Logger.log(LogLevel.INFO, "IR-PUD", "Error1 = Parsing Failed!! User details parsing error occurred!", 0);
				return false;
			}
		} catch (Exception e)
		{
			Logger.log(LogLevel.ERROR, "IR-PUD", "Error2 = "+e, 0);
		}
		return false;
	}

	public int getUserId()
	{
		return userId;
	}

	private void setUserId(int userId)
	{
		this.userId = userId;
	}

	public String getEmail()
	{
		return email;
	}

	private void setEmail(String email)
	{
		this.email = email;
	}

	public String getFirstName()
	{
		return firstName;
	}

	private void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getReferralCode()
	{
		return referralCode;
	}

	private void setReferralCode(String referralCode)
	{
		this.referralCode = referralCode;
	}

	public String getReferralLink()
	{
		return referralLink;
	}

	private void setReferralLink(String referralLink)
	{
		this.referralLink = referralLink;
	}

	public String getUniqueCode() {
		return uniqueCode;
	}

	private void setUniqueCode(String uniqueCode) {
		this.uniqueCode = uniqueCode;
	}

	public String getReferralStats() {
		return referralStats;
	}

	private void setReferralStats(String referralStats) {
		this.referralStats = referralStats;
	}

	public String getTotalConverts() {
		return totalConverts;
	}

	private void setTotalConverts(String totalConverts) {
		this.totalConverts = totalConverts;
	}

	public String getTotalInvites() {
		return totalInvites;
	}

	private void setTotalInvites(String totalInvites) {
		this.totalInvites = totalInvites;
	}

	public String getTotalClicks() {
		return totalClicks;
	}

	private void setTotalClicks(String totalClicks) {
		this.totalClicks = totalClicks;
	}
}
