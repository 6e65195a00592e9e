/*
 * Robolectric test of the push services declared for the app package. startDeclared asks the
 * package manager for the one service that handles an action, then builds, creates and starts it.
 * The test checks which service class handles each of the two Firebase actions. After the first
 * service starts, it also checks the new entry in the list returned by a.a().b.list().
 */
package ru.valrenex.dinotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Service startDeclared(String action) throws Exception {
        Intent intent = new Intent(action).setPackage("ru.valrenex.dinotime");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0);
        // The action is the failure message; exactly one service must resolve, so a missing or a
        // doubled declaration fails here.
        assertEquals(action, 1, found.size());
        Class<? extends Service> type = Class.forName(found.get(0).serviceInfo.name).asSubclass(Service.class);
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void tokenRefreshSubscribesToNewsAndTheMessagingServiceStarts() throws Exception {
        // The size before the start is the index of the first entry the service adds, so earlier
        // entries do not affect the check.
        int before = a.a().b.list().size();
        assertTrue(startDeclared("com.google.firebase.INSTANCE_ID_EVENT") instanceof GameInstanceIdService);
        assertEquals("S!news", a.a().b.list().get(before));
        assertTrue(startDeclared("com.google.firebase.MESSAGING_EVENT") instanceof GameMessagingService);
    }
}
