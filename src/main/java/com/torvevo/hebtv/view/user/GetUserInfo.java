/*
 * Background task that fetches the latest profile for a user id and, when the reply's status is
 * "000", writes it to SharedUser storage. It shows nothing and reports to no caller, so callers
 * start it and move on. Any failure or other status leaves the stored profile unchanged.
 */
package com.torvevo.hebtv.view.user;

import android.content.Context;
import android.util.Log;

import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.api.UserApi;
import com.torvevo.hebtv.bean.Result;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.MyAsyncTask;

public class GetUserInfo extends MyAsyncTask {

	private int userId;
	private SharedUser sharedUser;
	/**
	 * doInBackground stores the parsed reply here as well as returning it, so onPostExecute's
	 * result is this same object.
	 */
	private User user;

	public GetUserInfo(int userId, Context mContext) {
		this.userId = userId;
		// SharedUser is built from the caller's context when the task is created, before any work
		// starts.
		sharedUser = new SharedUser(mContext);
	}

	@Override
	protected Object doInBackground() {
		try {
			String json = UserApi.getLastestInfo(userId);
			// An exception in the request or parse leads to a null result, which onPostExecute
			// ignores.
			user = JsonParser.getuserinfo(json);
			Log.d("idLogin", json);
			return user;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			User user = (User) result;
			Result r = user.getResult();
			// Storage is written only on status "000".
			if (r.getStatus().equals("000")) {
				GetUserInfo.this.user.setUserId(user.getUserId());
				GetUserInfo.this.user.setUsername(user.getUsername());
				GetUserInfo.this.user.setUsernikename(user.getUsernikename());
				GetUserInfo.this.user.setGender(user.getGender());
				GetUserInfo.this.user.setPhone(user.getPhone());
				GetUserInfo.this.user.setPhotoUrl(user.getPhotoUrl());
				GetUserInfo.this.user.setName(user.getName());
				GetUserInfo.this.user.setQq(user.getQq());
				GetUserInfo.this.user.setEmail(user.getEmail());
				GetUserInfo.this.user.setLevel(user.getLevel());
				GetUserInfo.this.user.setIntegral(user.getIntegral());
				// Writes the profile to SharedUser storage.
				sharedUser.writeUserInfo(GetUserInfo.this.user);
			}
		}
	}

}
