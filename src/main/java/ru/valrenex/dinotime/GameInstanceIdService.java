/*
 * On token refresh, calls FirebaseInstanceId.a().e() and then subscribes to the "news" topic. The
 * topic name is stripped of a "/topics/" prefix, checked against the pattern a.a, and passed as
 * "S!" plus the name to firebaseMessaging.b.a.
 */
package ru.valrenex.dinotime;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.a;

public class GameInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.a().e();

        a firebaseMessaging = a.a();
        String aTopic = "news";
        // The prefix is 8 characters long, so "/topics/news" becomes "news". A name that fails the
        // pattern throws IllegalArgumentException out of onTokenRefresh.
        if (aTopic.startsWith("/topics/")) {
            Log.w("FirebaseMessaging", "Format /topics/topic-name is deprecated. Only 'topic-name' should be used in subscribeToTopic.");
            aTopic = aTopic.substring(8);
        }

        if (aTopic != null && a.a.matcher(aTopic).matches()) {
            firebaseMessaging.b.a("S!" + aTopic);
        } else {
            throw new IllegalArgumentException("Invalid topic name: " + aTopic + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
        }
    }
}
