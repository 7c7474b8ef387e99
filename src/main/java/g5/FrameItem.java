/*
 * An immutable holder of one drawable resource id, read back through getFrameRes.
 */
package g5;

public class FrameItem {
    private final int frameRes;

    /**
     * Every caller passes the same drawable as thumbnail, frame and mask, so only the frame is
     * kept.
     */
    public FrameItem(int thumbRes, int frameRes, int maskRes) {
        this.frameRes = frameRes;
    }

    public int getFrameRes() {
        return frameRes;
    }
}
