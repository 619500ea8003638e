/*
 * Owns one GL program and one framebuffer for drawing a source texture into a destination texture.
 * init compiles the shaders, looks up the attribute and uniform locations and creates the
 * framebuffer. Each copy method attaches the destination to that framebuffer, draws a four-vertex
 * triangle strip that samples the source, then unbinds. destroy deletes the program and the
 * framebuffer. Every call needs a current GL context on the calling thread.
 */
package com.garnobex.filter;

import android.opengl.GLES20;

import com.garnobex.util.OpenGlUtils;

import java.nio.Buffer;

public class MediaEffectContext {
    /**
     * Positions are fed two floats per vertex, so z and w take the GL defaults 0 and 1.
     */
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * Keeps the source RGB but sets alpha to 1, so any transparency in the source is lost in the
     * copy.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb, 1.0);\n" +
            "}";

    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLProgId;
    private int mGLAttribTextureCoordinate;

    private final String TAG = MediaEffectContext.class.getSimpleName();

    /**
     * One framebuffer shared by every copy call; the destination texture is attached again on each
     * call.
     */
    private int[] mFrameBuffer = new int[1];

    public void init() {
        mGLProgId = OpenGlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        OpenGlUtils.createFrameBuffer(mFrameBuffer, 1);
    }

    public void destroy() {
        GLES20.glDeleteProgram(mGLProgId);
        OpenGlUtils.releaseFrameBuffer(mFrameBuffer, 1);
    }

    /**
     * Draws srcID into dstID within the viewport x, y, width, height, using the caller's positions
     * and the fixed texture coordinates. The destination isn't cleared, so pixels outside the quad
     * keep their old values. ImageLoadFilter passes 0, 0 and the full texture size, so the whole
     * target is covered.
     */
    public void copyTexture(int srcID, int dstID, int x, int y, int width, int height, Buffer vertexBuffer) {
        OpenGlUtils.framebufferBindTexture(mFrameBuffer[0], dstID);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);

        GLES20.glViewport(x, y, width, height);

        GLES20.glUseProgram(mGLProgId);

        // Two floats per vertex, tightly packed, with four vertices read by glDrawArrays.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcID);
        // The sampler reads texture unit 0, where srcID was just bound.
        GLES20.glUniform1i(mGLUniformTexture, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Restores the default framebuffer and unbinds the texture, so drawing done afterwards
        // doesn't land in dstID.
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Same as the first copyTexture, except that texture coordinates come from texBuffer, so the
     * caller chooses which part and orientation of the source is sampled.
     */
    public void copyTexture(int srcID, int dstID, int x, int y, int width, int height, Buffer texBuffer, Buffer vertexBuffer) {
        OpenGlUtils.framebufferBindTexture(mFrameBuffer[0], dstID);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);

        GLES20.glViewport(x, y, width, height);

        GLES20.glUseProgram(mGLProgId);

        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcID);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Like copyTexture, but first clears the destination to opaque black, so areas the quad
     * doesn't reach end up black instead of keeping old pixels.
     */
    public void clearAndCopyTexture(int srcID, int dstID, int x, int y, int width, int height, Buffer vertexBuffer) {
        OpenGlUtils.framebufferBindTexture(mFrameBuffer[0], dstID);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);

        GLES20.glViewport(x, y, width, height);

        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(mGLProgId);

        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcID);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
