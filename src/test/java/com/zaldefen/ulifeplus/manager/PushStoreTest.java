/*
 * Tests PushStore, which keeps push messages and is queried by device uid and display time. The
 * tests cover saving, querying, marking messages read, deleting one message or all of a device's
 * messages, and telling listeners about the latter. setUp clears the singleton by reflection and
 * sets UlifeplusApp.instance to Robolectric's application, so getInstance builds a fresh store for
 * each test. The last test shows that getInstance returns null when that application is absent.
 */
package com.zaldefen.ulifeplus.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.core.data.event.DataEventListener;
import com.zaldefen.ulifeplus.core.data.event.DataResult;
import com.zaldefen.ulifeplus.entity.PushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushStoreTest {
    private PushStore store;

    /**
     * Fills every field that the first test reads back, so any field the store drops fails an
     * assertion.
     */
    private static PushMessage msg(String uid, long ts, int alarmType) {
        PushMessage m = new PushMessage();
        m.uid = uid;
        m.tsDisplay = ts;
        m.alarmType = alarmType;
        m.name = "Door";
        m.subId = "s1";
        m.channel = 2;
        m.humitureValue = 21.5;
        m.url = "20200101120000123456";
        return m;
    }

    @Before
    public void setUp() throws Exception {
        // PushStore is a static singleton; without clearing it, the previous test's store would
        // carry over into this one.
        Field instance = PushStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UlifeplusApp.instance = (UlifeplusApp) RuntimeEnvironment.getApplication();
        store = PushStore.getInstance();
    }

    @Test
    public void savesQueriesMarksReadAndDeletes() {
        // first and second share a uid and a time and differ only in alarm type; the 6000 and dev2
        // messages must not show up in query("dev1", 5000).
        PushMessage first = msg("dev1", 5000L, 22), second = msg("dev1", 5000L, 20);
        store.save(first);
        store.save(second);
        store.save(msg("dev1", 6000L, 22));
        store.save(msg("dev2", 5000L, 22));

        List<PushMessage> found = store.query("dev1", 5000L);
        assertEquals(2, found.size());
        // The later-saved second comes first in the result, and every field set by msg survives
        // the round trip.
        PushMessage newest = found.get(0);
        assertEquals(second.id, newest.id);
        assertEquals(20, newest.alarmType);
        assertEquals("Door", newest.name);
        assertEquals("s1", newest.subId);
        assertEquals(2, newest.channel);
        assertEquals(21.5, newest.humitureValue, 0);
        assertEquals("20200101120000123456", newest.url);
        assertFalse(newest.isRead);
        assertTrue(store.query("dev3", 5000L).isEmpty());

        // With false only the given message is marked read, so first, at index 1, is read while
        // second stays unread.
        first.isRead = true;
        store.updateMessage(first, false);
        found = store.query("dev1", 5000L);
        assertFalse(found.get(0).isRead);
        assertTrue(found.get(1).isRead);
        // With true every message of dev1 is marked read, at both times, while dev2's message
        // stays unread.
        store.updateMessage(first, true);
        assertTrue(store.query("dev1", 5000L).get(0).isRead);
        assertTrue(store.query("dev1", 6000L).get(0).isRead);
        assertFalse(store.query("dev2", 5000L).get(0).isRead);

        // Deleting second by its message leaves first as the only dev1 message at 5000.
        store.deleteMessage(second);
        found = store.query("dev1", 5000L);
        assertEquals(1, found.size());
        assertEquals(first.id, found.get(0).id);
    }

    @Test
    public void deletesADevicesMessagesAndTellsListeners() {
        final List<DataResult> heard = new ArrayList<>();
        DataEventListener listener = new DataEventListener() {
            @Override
            public void onDataEvent(DataResult dataResult) {
                heard.add(dataResult);
            }
        };
        store.save(msg("dev1", 5000L, 22));
        store.save(msg("dev2", 5000L, 22));
        // The listener is added twice yet heard once below, so a listener is not registered twice.
        store.addListener(listener);
        store.addListener(listener);

        store.deleteDevicePushMsg("dev1");
        // The event reaches listeners through the main looper, which must be idled before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertEquals(DataResult.DataCmd.deleteDevicePushMsg, heard.get(0).getCmd());
        assertTrue(store.query("dev1", 5000L).isEmpty());
        assertEquals(1, store.query("dev2", 5000L).size());

        // With the listener removed, the later deletion of dev2 adds nothing, so the count stays
        // at one.
        store.removeListener(listener);
        store.remove("dev2");
        store.deleteDevicePushMsg("dev2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertTrue(store.query("dev2", 5000L).isEmpty());
    }

    @Test
    public void isMissingWhileTheAppIsNotUp() throws Exception {
        // getInstance returns null instead of building a store while UlifeplusApp.instance is
        // null.
        Field instance = PushStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UlifeplusApp.instance = null;
        assertNull(PushStore.getInstance());
    }
}
