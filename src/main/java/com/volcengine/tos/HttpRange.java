/*
 * Holds a byte range as start and end offsets with chainable setters, and renders it as a Range
 * header value.
 */
package com.volcengine.tos;

class HttpRange {
    private long start;
    private long end;

    public HttpRange() {
    }

    /**
     * Builds an HTTP Range header value; a negative bound means open-ended, e.g. start -1, end 500
     * gives "bytes=-500", start 100, end -1 gives "bytes=100-". Both negative, or both positive
     * with start greater than end, fall back to the whole resource. The defaults 0 and 0 give
     * "bytes=0-0".
     */
    public String toString() {
        if ((this.start < 0) && (this.end < 0)) {
            return "bytes=0-";
        }

        if ((this.start > 0) && (this.end > 0) && (this.start > this.end)) {
            return "bytes=0-";
        }

        if (this.start < 0) {
            return "bytes=-" + this.end;
        } else if (this.end < 0) {
            return "bytes=" + this.start + "-";
        } else {
            return "bytes=" + this.start + "-" + this.end;
        }
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public HttpRange setEnd(long end) {
        this.end = end;
        return this;
    }

    public HttpRange setStart(long start) {
        this.start = start;
        return this;
    }
}
