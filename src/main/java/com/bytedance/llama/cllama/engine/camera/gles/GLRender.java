/*
 * Builds two GL objects in initGL, an external OES texture and a shader program, then draws each
 * frame as one four-vertex triangle strip. Vertex positions carry the aspect scaling and
 * mirroring, and texture coordinates carry the rotation in quarter turns, so the shaders only pass
 * values through. initGL must run before drawFrame, and resize supplies the surface size that the
 * aspect ratio divides by.
 */
package com.bytedance.llama.cllama.engine.camera.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.bytedance.llama.cllama.engine.LMConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera's OES texture into the current GL surface, turned by the video rotation and
 * scaled by the render mode. Call it on the thread whose context is current.
 */
public class GLRender {
    /**
     * Positions arrive already scaled and mirrored, so the vertex shader needs no matrix.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() { gl_Position = aPosition; vTexCoord = aTexCoord; }\n";
    /**
     * The extension line comes first and the sampler is samplerExternalOES because the texture is
     * bound as GL_TEXTURE_EXTERNAL_OES, not as a plain 2D texture.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }\n";
    /** Texture corners going round: bottom-left, bottom-right, top-right, top-left. */
    private static final float[] CORNERS = {0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};
    /** Which corner each strip vertex (bottom-left, bottom-right, top-left, top-right) uses. */
    private static final int[] STRIP = {0, 1, 3, 2};

    /**
     * Direct native-order buffers, since GL reads client vertex arrays from native memory; both
     * are refilled each frame rather than reallocated.
     */
    private final FloatBuffer mPositions = floats(8);
    private final FloatBuffer mTexCoords = floats(8);
    private int mTextureId;
    private int mProgram;
    /**
     * Starting at 1 keeps the width/height ratio in drawFrame finite if it runs before resize.
     */
    private int mWidth = 1;
    private int mHeight = 1;

    /**
     * Four bytes per float.
     */
    private static FloatBuffer floats(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Creates the OES texture that the camera fills and the program that draws it.
     */
    public void initGL() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        // External OES textures accept only linear or nearest filtering and clamp-to-edge
        // wrapping.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Both shaders come from shader() and are linked into one program that drawFrame reuses.
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void resize(int width, int height) {
        // Zero or negative sizes are clamped to 1 so the aspect ratio never divides by zero.
        mWidth = Math.max(width, 1);
        mHeight = Math.max(height, 1);
        GLES20.glViewport(0, 0, mWidth, mHeight);
    }

    /**
     * rotation is a VIDEO_ROTATION_* code (1 to 4); fillMode a RENDER_MODE_* code: 1 stretches to
     * the surface, 2 fits the whole video in it, 3 fills it and crops the video.
     */
    public void drawFrame(int videoWidth, int videoHeight, int rotation, int fillMode, boolean mirror) {
        float scaleX = 1f;
        float scaleY = 1f;
        if (fillMode != LMConstants.RENDER_MODE_SCALE_TO_WINDOW && videoWidth > 0 && videoHeight > 0) {
            // Example: a 1280x720 video (1.778) on a 1080x1920 surface (0.5625) gives ratio 3.16;
            // in fit mode ratio>1 matches, so scaleY = 0.316 and the picture is letterboxed; in
            // crop mode scaleX = 3.16, so the quad spills past the left and right edges.
            float ratio = ((float) videoWidth / videoHeight) / ((float) mWidth / mHeight);
            if ((ratio > 1f) == (fillMode == LMConstants.RENDER_MODE_FIT)) {
                scaleY = 1f / ratio;
            } else {
                scaleX = ratio;
            }
        }
        if (mirror) {
            // Negating x swaps the left and right vertices, flipping the picture horizontally.
            scaleX = -scaleX;
        }
        // Rotation code 1 gives no turn and 4 gives three quarter turns; codes below 1 are treated
        // as 1.
        int turn = Math.max(rotation - 1, 0);
        mPositions.clear();
        mTexCoords.clear();
        for (int i = 0; i < 4; i++) {
            // Vertices go out as (-1,-1), (1,-1), (-1,1), (1,1): bottom-left, bottom-right,
            // top-left, top-right, the order a two-triangle strip needs.
            mPositions.put((i % 2 == 0 ? -1f : 1f) * scaleX).put((i < 2 ? -1f : 1f) * scaleY);
            // With turn 1 the bottom-left vertex takes corner 1 (1,0) and the others shift one
            // step too, rotating the image by a quarter turn.
            int corner = (STRIP[i] + turn) % 4;
            mTexCoords.put(CORNERS[corner * 2]).put(CORNERS[corner * 2 + 1]);
        }
        // Rewind after the puts so GL reads from the first float.
        mPositions.position(0);
        mTexCoords.position(0);

        // Opaque black fills the bars that fit mode leaves uncovered.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mPositions);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
        // Unit 0 is the unit that the sTexture uniform is set to below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "sTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    /**
     * Needs the same context current; the ids are zeroed, and GL ignores deleting id 0, so a
     * second call does nothing.
     */
    public void destroyGL() {
        GLES20.glDeleteProgram(mProgram);
        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        mProgram = 0;
        mTextureId = 0;
    }

    public int getTextureId() {
        return mTextureId;
    }
}
