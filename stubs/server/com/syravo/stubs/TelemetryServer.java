// Stand-in for the telemetry server that the SDK's event reporter
// (com.volcengine.vegame.common.sdkreporter) sends its reports to over a websocket: it decodes
// every frame per the reporter's format, keeps it, and acknowledges it.
package com.syravo.stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Websocket server on 127.0.0.1. A report frame is a gzip stream of a message XORed with a
 * repeating key; the message is a 21-byte header (flags: bit 7 last chunk, bit 6 index flag, bits
 * 0-4 mode and version; 16-byte uuid; chunk index u16; type id u16) followed by a chunk of the
 * event's JSON. Each frame is answered with the same header in the clear and {"code":4000}.
 */
public final class TelemetryServer implements Closeable {
    private static final byte[] PAYLOAD_KEY = "REPLACE_WITH_PAYLOAD_KEY".getBytes(StandardCharsets.UTF_8);

    /** Type ids of the header. */
    public static final int TYPE_HANDSHAKE = 1;
    public static final int TYPE_REPORT = 2;
    public static final int TYPE_NORMAL = 201;

    /** One decoded frame. */
    public static final class Frame {
        public final int flags;
        public final UUID uuid;
        public final int chunkIndex;
        public final int typeId;
        public final byte[] payload;

        Frame(int flags, UUID uuid, int chunkIndex, int typeId, byte[] payload) {
            this.flags = flags;
            this.uuid = uuid;
            this.chunkIndex = chunkIndex;
            this.typeId = typeId;
            this.payload = payload;
        }

        public boolean lastChunk() {
            return (flags & 0x80) != 0;
        }
    }

    private final MockWebServer server = new MockWebServer();
    /** Every frame in order of arrival. */
    public final List<Frame> frames = new CopyOnWriteArrayList<>();
    /** Paths of the websocket upgrade requests, one per connection. */
    public final List<String> paths = new CopyOnWriteArrayList<>();

    /** Starts on 127.0.0.1 at the port (0 for any free one). */
    public void start(int port) throws IOException {
        WebSocketListener listener = new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                Frame frame = decode(bytes.toByteArray());
                frames.add(frame);
                webSocket.send(ByteString.of(ack(frame)));
            }
        };
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                return new MockResponse().withWebSocketUpgrade(listener);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    /** The origin to put in vephone.server. */
    public String origin() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /**
     * The events whose chunks have all arrived, by uuid in order of their first chunk: the
     * payloads of chunk 0 up to the last chunk joined (a chunk sent twice counts once).
     */
    public Map<UUID, String> events(int typeId) {
        Map<UUID, TreeMap<Integer, Frame>> chunks = new LinkedHashMap<>();
        for (Frame frame : frames) {
            if (frame.typeId == typeId) {
                chunks.computeIfAbsent(frame.uuid, k -> new TreeMap<>()).put(frame.chunkIndex, frame);
            }
        }
        Map<UUID, String> events = new LinkedHashMap<>();
        for (Map.Entry<UUID, TreeMap<Integer, Frame>> entry : chunks.entrySet()) {
            TreeMap<Integer, Frame> parts = entry.getValue();
            if (!parts.lastEntry().getValue().lastChunk() || parts.lastKey() != parts.size() - 1) {
                continue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Frame part : parts.values()) {
                out.write(part.payload, 0, part.payload.length);
            }
            events.put(entry.getKey(), new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        return events;
    }

    static Frame decode(byte[] data) {
        byte[] message;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            message = in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalArgumentException("not a gzip stream", e);
        }
        for (int i = 0; i < message.length; i++) {
            message[i] ^= PAYLOAD_KEY[i % PAYLOAD_KEY.length];
        }
        ByteBuffer buffer = ByteBuffer.wrap(message);
        int flags = buffer.get() & 0xff;
        UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
        int chunkIndex = buffer.getShort() & 0xffff;
        int typeId = buffer.getShort() & 0xffff;
        byte[] payload = new byte[buffer.remaining()];
        buffer.get(payload);
        return new Frame(flags, uuid, chunkIndex, typeId, payload);
    }

    static byte[] ack(Frame frame) {
        byte[] body = "{\"code\":4000}".getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(21 + body.length)
                .put((byte) frame.flags)
                .putLong(frame.uuid.getMostSignificantBits())
                .putLong(frame.uuid.getLeastSignificantBits())
                .putShort((short) frame.chunkIndex)
                .putShort((short) frame.typeId)
                .put(body)
                .array();
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
