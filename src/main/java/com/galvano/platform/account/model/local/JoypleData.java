/*
 * Holds the current user's profile, friends and last user-search results in one shared instance.
 * Callers hand any JoypleObject to castAndStoreJoypleObject, which files it by runtime type, read
 * it back through the getters and wipe it with clear.
 */
package com.galvano.platform.account.model.local;

import com.galvano.platform.account.model.JoypleFriends;
import com.galvano.platform.account.model.JoypleFriendsInfo;
import com.galvano.platform.account.model.JoypleProfile;
import com.galvano.platform.account.model.JoypleUsers;
import com.galvano.platform.account.model.common.JoypleObject;

import java.util.List;

/**
 * 	사용자 정보를 담고 있는 클래스.
 *
 */
public class JoypleData {

	private JoypleProfile profile;
	private JoypleFriends friends;
	private List<JoypleFriendsInfo> searchedUsers;

	/**
	 * The nested holder class is initialized on first call, so exactly one instance is created
	 * lazily without explicit locking.
	 */
	public static JoypleData getInstance() {
		return JoypleDataHolder.instance;
	}

	/**
	 * Unmatched subtypes and null fall through every instanceof check and change nothing.
	 */
	public <T extends JoypleObject> void castAndStoreJoypleObject(T joypleObject) {
		if (joypleObject instanceof JoypleProfile) {
			profile = (JoypleProfile) joypleObject;
		}
		else if (joypleObject instanceof JoypleFriends) {
			friends = (JoypleFriends) joypleObject;
		}
		else if (joypleObject instanceof JoypleUsers) {
			searchedUsers = ((JoypleUsers) joypleObject).getSearchedUsers();
		}
	}

	public void clear() {
		profile = null;
		friends = null;
		// Empties the stored list in place instead of nulling it, so getSearchedUsers then returns
		// an empty list, or null if no search was ever stored.
		if (searchedUsers != null) {
			searchedUsers.clear();
		}
	}

	public JoypleFriends getFriends() {
		return friends;
	}

	public JoypleProfile getProfile() {
		return profile;
	}

	private static final class JoypleDataHolder {
		public static final JoypleData instance = new JoypleData();
	}

	public List<JoypleFriendsInfo> getSearchedUsers() {
		return searchedUsers;
	}
}
