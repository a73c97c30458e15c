// Stand-in for Firebase instance id: there is no Firebase here, so no token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public String getToken() {
		return null;
	}
}
