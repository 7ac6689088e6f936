/*
 * Byte buffer stored as pooled power-of-two chunks of 1 to 512 bytes, with one ChunkPool per size
 * in the static pools map. setContent splits a length greedily into the largest chunks that fit,
 * so reading the chunk lists from largest to smallest size gives the bytes in order; toByteArray,
 * locate, setByte and copyRange all rely on that order. reset returns the chunks to their pools
 * and zeroes length, and it must run before setContent fills the buffer again, because setContent
 * appends to the existing lists.
 */
package com.volcengine.vegame.common.sdkreporter.buffer;

import android.util.SparseArray;

import com.volcengine.vegame.common.sdkreporter.pool.Poolable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ChunkedBuffer implements Poolable {

    private final static int MB = 1024 * 1024;
    private final static int BUCKET_COUNT = 10;
    private final static int bucket = MB;
    /**
     * chunk sizes: 1, 2, 4, ..., 512 bytes
     */
    public final static int[] sizes = new int[BUCKET_COUNT];;
    /**
     * Keyed by chunk size in bytes, not by index into sizes.
     */
    public final static SparseArray<ChunkPool> pools = new android.util.SparseArray<>();
    public final static ContainerPool containerPool = new ContainerPool();

    static {
        int i = 0;
        while (i < BUCKET_COUNT) {
            int chunkSize = 1 << i;
            sizes[i] = chunkSize;
            // Each size's pool keeps at most 10 MB worth of chunks, e.g. 10485760 / 512 = 20480
            // chunks of 512 bytes, or 10485760 chunks of 1 byte.
            int maxCount = 10 * MB / chunkSize;
            ChunkPool chunkPool = new ChunkPool(maxCount, chunkSize);
            pools.put(chunkSize, chunkPool);
            i++;
        }
    }

    /**
     * A non-null bytes overrides size with its length and its contents are copied in; with null
     * bytes only size bytes of chunks are taken, and these hold zeros because chunks are zeroed on
     * creation and on release.
     */
    public final void setContent(int size, byte[] bytes) {
        int byteSize = size;
        if (bytes != null) {
            byteSize = bytes.length;
        }
        this.length = byteSize;
        if (this.length <= 0) {
            return;
        }
        int pos = 0;
        int left;
        // Example: length 1300 takes 512, 512, 256, 16 and 4 bytes. Below 512 the remainder is
        // split by its binary form, so each smaller size is used at most once.
        while ((left = this.length - pos) != 0) {
            int chunkIdx = BUCKET_COUNT - 1;
            int chunkSize = bucket;
            // Scans from 512 down; sizes[0] is 1 and left is at least 1 here, so the scan always
            // breaks with a valid size and the initial bucket value is never used.
            while (chunkIdx >= 0) {
                chunkSize = sizes[chunkIdx];
                if (left >= chunkSize) {
                    break;
                }
                chunkIdx--;
            }
            ByteChunk chunk = pools.get(chunkSize).acquire();
            if (bytes != null) {
                System.arraycopy(bytes, pos, chunk.data, 0, chunkSize);
            }
            chunkLists.get(chunkSize).add(chunk);
            pos += chunkSize;
        }
    }

    public final byte[] toByteArray() {
        // Concatenates the chunks from the largest size list to the smallest, the same order
        // setContent filled them, into a new array of length bytes.
        int sizeIdx =  BUCKET_COUNT - 1;
        int sizeLen = length;
        List<byte[]> bytes = new ArrayList<>();
        bytes.clear();
        while (sizeIdx >= 0) {
            int size = sizes[sizeIdx];
            List<ByteChunk> chunks = chunkLists.get(size);
            if (!chunks.isEmpty()) {
                for (ByteChunk chunk : chunks) {
                    bytes.add(chunk.data);
                }
            }
            sizeIdx--;
        }
        byte[] result = new byte[sizeLen];
        int index = 0;
        for (byte[] byteChunk : bytes) {
            System.arraycopy(byteChunk, 0, result, index, byteChunk.length);
            index += byteChunk.length;
        }
        return result;
    }

    @Override
    public final void reset() {
        int idx = 0;
        while (idx < BUCKET_COUNT) {
            int size = sizes[idx];
            List<ByteChunk> chunkList = chunkLists.get(size);
            pools.get(size).releaseAll(chunkList);
            chunkList.clear();
            idx++;
        }
        length = 0;
    }

    /**
     * Maps each chunk size to its chunks in buffer order; the constructor creates an empty list
     * for all ten sizes, so get never returns null here.
     */
    public final SparseArray<List<ByteChunk>> chunkLists = new SparseArray<>();
    /**
     * Logical byte count, equal to the sum of the chunk sizes after setContent.
     */
    public int length;

    public ChunkedBuffer() {
        for (int size : sizes) {
            chunkLists.put(size, new ArrayList<>());
        }
    }

    /**
     * Returns {size index, index in that size's chunk list, offset inside the chunk}, or null if out of range.
     */
    public final int[] locate(int idx) {
        if (idx >= length || idx < 0) {
            return null;
        }

        // Walks the chunks in the same largest-first order, adding each chunk's size to offset
        // until it passes idx. Example: length 6 uses chunks of 4 and 2; locate(5) passes 4, then
        // reaches 6 > 5 in the 2-byte list, giving {1, 0, 1}.
        int sizeIdx = BUCKET_COUNT - 1;
        int offset = 0;
        int[] location = new int[3];
        while (sizeIdx >= 0) {
            int size = sizes[sizeIdx];
            List<ByteChunk> chunkList = chunkLists.get(size);
            if (!chunkList.isEmpty()) {
                location[0] = sizeIdx;
                int listIdx = 0;
                while (listIdx < chunkList.size()) {
                    offset += size;
                    if (offset > idx) {
                        location[1] = listIdx;
                        location[2] = idx - (offset - size);
                        return location;
                    }
                    listIdx++;
                }
            }
            sizeIdx--;
        }
        return null;
    }

    public final void setByte(int idx, byte value) {
        int[] location = locate(idx);
        // Out-of-range indexes are ignored without error because locate returns null for them.
        if (location == null) {
            return;
        }
        int size = sizes[location[0]];
        ByteChunk byteChunk = chunkLists.get(size).get(location[1]);
        byteChunk.data[location[2]] = value;
    }

    /**
     * mode 0 copies from bytes into the buffer, mode 1 copies from the buffer into bytes.
     */
    public final void copyRange(byte[] bytes, int offset, int count, int mode) {
        // offset is a position in the buffer and count is a number of bytes. bytes is always
        // indexed from 0. A zero count does nothing.
        if (bytes == null || count == 0) {
            return;
        }

        // Rejects any range that extends past length, so the walk below never moves past the
        // smallest chunk list; a negative offset is rejected later by locate.
        if (offset + count > length) {
            return;
        }

        if (mode != 0 && mode != 1) {
            return;
        }

        int[] location = locate(offset);
        if (location == null) {
            return;
        }

        int sizeIdx = location[0];
        int listIdx = location[1];
        int chunkIdx = location[2];
        int copied = 0;
        while (copied < count) {
            int size = sizes[sizeIdx];
            List<ByteChunk> chunkList = chunkLists.get(size);
            if (listIdx < chunkList.size()) {
                ByteChunk chunk = chunkList.get(listIdx);
                int left = chunk.data.length - chunkIdx;
                int right = count - copied;
                int copySize = Math.min(left, right);
                byte[] chunkData = chunk.data;
                if (mode == 0) {
                    System.arraycopy(bytes, copied, chunkData, chunkIdx, copySize);
                } else {
                    System.arraycopy(chunkData, chunkIdx, bytes, copied, copySize);
                }
                copied += copySize;
                // Moves on only if bytes remain after filling this chunk. When they fit exactly,
                // copied reaches count and the loop ends.
                if (right > left) {
                    listIdx++;
                    chunkIdx = 0;
                }
            } else {
                // The current size list is used up, so the walk continues at the first chunk of
                // the next smaller size. Example: length 6, offset 3, count 3 copies 1 byte from
                // the end of the 4-byte chunk, then 2 bytes from the 2-byte chunk.
                sizeIdx--;
                listIdx = 0;
                chunkIdx = 0;
            }
        }
    }

    @Override
    public final String toString() {
        byte[] bytes = toByteArray();
        // Decodes with the platform default charset.
        return new String(bytes);
    }

    public interface Consumer {
        void accept(byte[] bytes) throws IOException;
    }

}
