package app.device;

/**
 * scale starts at 1.0 until setScale is called. All fields stay public and can be changed
 * directly.
 */
public class PricePlan {
    public float scale = 1.0f;
    public int index;
    public float offsetX;
    public float offsetY;
    public int count;

    public PricePlan(int index, float offsetX, float offsetY, int count) {
        this.index = index;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.count = count;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scaleVal) {
        this.scale = scaleVal;
    }

    public int getCount() {
        return count;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getIndex() {
        return index;
    }
}
