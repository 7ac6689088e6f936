/*
 * Checks the engine's message channel, clipboard and user-control services during a PodSession.
 * setUp registers pod1, starts the session and installs one receiver that turns every channel
 * callback into a line in session.events. Tests then act through the engine or through
 * session.podSide, and wait in session.await for the line with the expected prefix. The pod's
 * lists and maps show what arrived on its side.
 */
package com.volcengine.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.os.Looper;

import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudphone.apiservice.IMessageChannel;
import com.volcengine.cloudphone.apiservice.UserService;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.CloudServer;

/**
 * The message channel, the clipboard and multi-user control during a session, between the caller
 * and the pod stand-in's users.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCallsTest {
    /**
     * Each test gets a new PodSession through the rule.
     */
    @Rule
    public final PodSession session = new PodSession();
    private CloudServer.Pod pod;
    /**
     * Set in setUp once the session has started.
     */
    private IMessageChannel channel;

    @Before
    public void setUp() {
        pod = session.cloud.addPod("p1", "pod1");
        session.start(session.config("p1", "pod1").build());
        channel = session.engine.getMessageChannel();
        // The receiver is installed before any test body runs, so the pod channel's online event
        // is recorded too.
        channel.setMessageListener(new IMessageChannel.IMessageReceiver() {
            @Override
            public void onReceiveMessage(IMessageChannel.IChannelMessage message) {
                session.events.add("message " + message.getSrcChannelUid() + " " + message.getPayload());
            }

            @Override
            public void onReceiveBinaryMessage(IMessageChannel.IChannelBinaryMessage message) {
                session.events.add("binary " + message.getSrcChannelUid() + " "
                        + new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void onSentResult(boolean success, String mid) {
                session.events.add("sent " + success + " " + mid);
            }

            @Override
            public void onRemoteOnline(String channelId) {
                session.events.add("online " + channelId);
            }

            @Override
            public void onRemoteOffline(String channelId) {
                session.events.add("offline " + channelId);
            }

            @Override
            public void ready() {
                session.events.add("ready");
            }

            @Override
            public void onError(int code, String msg) {
                session.events.add("error " + code);
            }
        });
    }

    @Test
    public void textMessageIsAckedAndThePodsMessageReceived() {
        // Waits for the pod's own channel to come online before sending.
        session.await("online pod-pod1");

        // The mid of the returned message is the one onSentResult reports.
        IMessageChannel.IChannelMessage sent = channel.sendMessage("hello pod", true);

        assertEquals("sent true " + sent.getMid(), session.await("sent"));
        // The pod records each message as its channel followed by the payload.
        assertEquals(List.of("pod-pod1 hello pod"), pod.messages);
        session.podSide.sendMessage(pod, "pod-pod1", "hello caller");
        assertEquals("message pod-pod1 hello caller", session.await("message"));
    }

    @Test
    public void channelsGoOnlineAndOfflineAndMessagesNeedAKnownOnlineChannel() {
        // A named channel on the pod goes online, and messages can then target it by name.
        session.podSide.setChannelOnline(pod, "watool", true);
        session.await("online watool");
        // This form takes a timeout and the target channel.
        channel.sendMessage("to watool", 1000L, "watool");
        session.await("sent true");
        assertTrue(pod.messages.contains("watool to watool"));

        session.podSide.setChannelOnline(pod, "watool", false);
        session.await("offline watool");
        // Once the channel is offline, sending to it fails with the not-connected error and never
        // reaches the pod.
        channel.sendMessage("again", true, "watool");
        assertEquals("error " + ErrorCode.ERROR_MESSAGE_NOT_CONNECTED.first, session.await("error"));
        // Clearing keeps the next await from matching the not-connected error already recorded.
        session.events.clear();
        // A zero timeout is refused with an error of its own.
        channel.sendMessage("no timeout", 0L);
        assertEquals("error " + ErrorCode.ERROR_MESSAGE_TIMEOUT_ILLEGAL.first, session.await("error"));
        assertFalse(pod.messages.contains("watool again"));
    }

    @Test
    public void binaryMessageFromThePodIsReceivedAndOneSentOnThePhonePathTimesOut() {
        session.podSide.sendBinaryMessage(pod, "pod-pod1", "bytes".getBytes(StandardCharsets.UTF_8));
        assertEquals("binary pod-pod1 bytes", session.await("binary"));

        // the phone path's JSON channel carries no binary packets, so the pod never acks
        IMessageChannel.IChannelBinaryMessage sent = channel.sendBinaryMessage(new byte[]{1, 2}, 300L);
        // A message object is returned even though the pod will never ack it.
        assertNotNull(sent);
        // Advances the main looper by one second, past the 300 timeout given above, so the send is
        // reported as failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("sent false " + sent.getMid(), session.await("sent"));
        assertTrue(pod.messages.isEmpty());
    }

    @Test
    public void clipboardGoesBothWays() {
        // Clips from the pod reach this listener as ClipData, and the text of the first item is
        // recorded.
        session.engine.getClipBoardServiceManager().setBoardSyncClipListener(
                clip -> session.events.add("clip " + clip.getItemAt(0).getText()));

        // Text with spaces and an ampersand reaches the pod unchanged.
        session.engine.getClipBoardServiceManager().sendClipBoardMessage(ClipData.newPlainText("l", "a b&c"));
        PodSession.idle();
        assertEquals(List.of("a b&c"), pod.clipboard);

        // Non-ASCII text from the pod arrives intact.
        session.podSide.setClipboard(pod, "from pod ü");
        assertEquals("clip from pod ü", session.await("clip"));
    }

    @Test
    public void controlIsGivenTakenAndQueried() {
        UserService users = session.engine.getUserService();
        users.setControlListener(new UserService.ControlListener() {
            // Joins and leaves are not recorded; no test checks them.
            @Override
            public void onUserJoin(String uid) {
            }

            @Override
            public void onUserLeave(String uid) {
            }

            @Override
            public void onHasControlResult(int code, UserService.ControlState state, String msg) {
                session.events.add("has " + state.toJson());
            }

            @Override
            public void onAllControlsResult(int code, List<UserService.ControlState> states, String msg) {
                session.events.add("all " + states.size());
            }

            @Override
            public void onEnableControlResult(int code, UserService.ControlState state, String msg) {
                session.events.add("enabled " + code + " " + state.toJson());
            }

            @Override
            public void onControlStateChanged(UserService.ControlState state) {
                session.events.add("changed " + state.toJson());
            }
        });

        // Returns 0 at once; the result and the state change come later through the listener.
        assertEquals(0, users.enableControl("guest", true));
        session.await("changed");
        // Each query returns 0 and is answered through its callback, and awaiting each answer
        // makes the checks below run after all three have arrived.
        assertEquals(0, users.hasControl("guest"));
        session.await("has");
        assertEquals(0, users.getAllControls());
        session.await("all");

        // toJson gives userId and enable; the granted control shows up in both the enable result
        // and the has-control answer.
        assertTrue(session.events.contains("enabled 0 {\"userId\":\"guest\",\"enable\":true}"));
        assertTrue(session.events.contains("has {\"userId\":\"guest\",\"enable\":true}"));
        // The all-controls answer lists two states.
        assertTrue(session.events.contains("all 2"));
        assertEquals(Boolean.TRUE, pod.controls.get("guest"));
    }
}
