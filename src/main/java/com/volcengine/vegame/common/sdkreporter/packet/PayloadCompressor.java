/*
 * Gzips every chunk of a ChunkedBuffer into one stream and replaces the buffer's content in place
 * with the compressed bytes. An empty buffer is left as it is, and any failure is swallowed.
 */
package com.volcengine.vegame.common.sdkreporter.packet;

import com.volcengine.vegame.common.sdkreporter.buffer.ByteChunk;
import com.volcengine.vegame.common.sdkreporter.buffer.ChunkedBuffer;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public final class PayloadCompressor {

    public static void compress(ChunkedBuffer reportMessages) {
        if (reportMessages.length == 0) {
            return;
        }

        try (ByteArrayOutputStream chunkedOut = new ByteArrayOutputStream()) {
            try (GZIPOutputStream gzipOut = new GZIPOutputStream(chunkedOut)) {
                ChunkedBuffer.Consumer consumer = gzipOut::write;
                // walks the level table from the last entry down to the first
                for (int cursor = 9; cursor >= 0; --cursor) {
                    int level = ChunkedBuffer.sizes[cursor];
                    List<ByteChunk> chunks = reportMessages.chunkLists.get(level);
                    if (!chunks.isEmpty()) {
                        for (ByteChunk chunk : chunks) {
                            consumer.accept(chunk.data);
                        }
                    }
                }
            }

            // Reset runs only after the gzip stream has closed and written its trailer, so a
            // failure while compressing leaves the original chunks in the buffer untouched.
            reportMessages.reset();

            byte[] compressedData = chunkedOut.toByteArray();

            reportMessages.setContent(compressedData.length, compressedData);
        } catch (Throwable throwable) {
            // not handle
        }
    }
}
