/*
 * Holds collector settings built through the nested Builder: a duration, a buffer size and four
 * flags. The constructor copies every Builder field; startTime has no builder setter and stays 0
 * until assigned directly.
 */
package monitor.collector;

public class CollectorSnapshot {
    public long duration;
    public int bufferSize;
    public long startTime = 0;

    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;
    public boolean flagFour;

    public CollectorSnapshot(Builder builder) {
        this.flagOne = builder.flagOne;
        this.flagTwo = builder.flagTwo;
        this.flagThree = builder.flagThree;
        this.flagFour = builder.flagFour;
        this.duration = builder.duration;
        this.bufferSize = builder.bufferSize;
    }

    public long getDuration() {
        return duration;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public boolean isFlagOne() {
        return flagOne;
    }

    public boolean isFlagTwo() {
        return flagTwo;
    }

    public boolean isFlagFour() {
        return flagFour;
    }

    public boolean isFlagThree() {
        return flagThree;
    }

    /**
     * Fluent builder: every setter returns this, so calls chain. Fields left unset keep Java
     * defaults, false for the flags and 0 for duration and bufferSize.
     */
    public static class Builder {
        public boolean flagOne;
        public boolean flagTwo;
        public boolean flagFour;
        public boolean flagThree;
        public long duration;
        public int bufferSize;

        public Builder setFlagOne(boolean flagOne) {
            this.flagOne = flagOne;
            return this;
        }

        public Builder setFlagTwo(boolean flagTwo) {
            this.flagTwo = flagTwo;
            return this;
        }

        public Builder setFlagFour(boolean flagFour) {
            this.flagFour = flagFour;
            return this;
        }

        public Builder setFlagThree(boolean flagThree) {
            this.flagThree = flagThree;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        /**
         * Each call makes a new snapshot from the current builder values. One builder can
         * therefore produce several snapshots, and later setter calls do not change snapshots
         * already built.
         */
        public CollectorSnapshot build() {
            return new CollectorSnapshot(this);
        }
    }
}
