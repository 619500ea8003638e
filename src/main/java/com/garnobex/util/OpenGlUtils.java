/*
 * Static helpers for OpenGL ES 2.0 rendering: direct native-order buffers and fixed full-screen
 * quad coordinate tables, creation, upload and deletion of textures, framebuffers and shader
 * programs, and readback of pixels into bitmaps. Every GL call runs on the calling thread against
 * whatever context is current, and no method here creates or checks a context. Several helpers
 * share a sticky error latch, LineErrorNum: the first failing step stores its numeric tag, later
 * checks return true without asking GL, and loadTexture and loadProgram refuse work until
 * resetLineErrorNum clears it. Errors go to logcat, to an optional append-only file set by
 * setGLLogPath, and to an optional upload callback.
 */
package com.garnobex.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.garnobex.filter.TextureInfo;
import com.garnobex.view.IEffectViewInfoUpload;
import com.garnobex.view.UploadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class OpenGlUtils {
    public static final String TAG = "OpenGlUtils";

    public static final int            NO_TEXTURE              = -1;

    public static final int            FAKE_TEXTURE            = -2;

    public static final int            NO_FBO                  = -1;

    public static final int            NO_HANDLE               = -1;

    public static final int            NO_PROGRAM              = -1;

    public static final int            NOT_INIT                = -1;

    public static final int            ON_DRAWN                = 1;

    public static final int SIZEOF_BYTE  = 1;

    public static final int SIZEOF_SHORT = 2;

    public static final int SIZEOF_INT   = 4;

    public static final int SIZEOF_FLOAT = 4;

    /**
     * Four vertices times two components, the length of each coordinate table below.
     */
    public static final int COORD_LEN    = 8;

    /**
     * Byte size of MATRIX4FV_VERTEX: 16 floats times 4 bytes = 64.
     */
    public static final int VERTEXT_MATRIX4FV_SIZE = 64;

    public static BezierCurve SLIDE_BEZIERCURVE = new BezierCurve(0.84f, 0.0, 0.16f, 1.0);

    /**
     * Byte stride of one interleaved row of MATRIX4FV_VERTEX: x, y, u, v is 4 floats times 4 bytes
     * = 16.
     */
    public static final int VERTEXT_STRIDE = 16;

    /**
     * Byte offset of the u, v pair inside a 16-byte row, after the two position floats (2 times 4
     * = 8).
     */
    public static final int VERTEXT_UV_OFFSET = 8;

    /**
     * Filled with the identity by the static block below. Arrays are mutable, so a caller that
     * writes into this shared array changes it for every other user.
     */
    public static final float IDENTITY_MATRIX[] = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /**
     * Full-screen quad in normalized device coordinates, in triangle-strip order: bottom-left,
     * bottom-right, top-left, top-right.
     */
    public static final float VERTEX_COORD[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f,  1.0f,
            1.0f,  1.0f
    };

    /**
     * Same quad with the top and bottom rows swapped, so the image comes out upside down relative
     * to VERTEX_COORD.
     */
    public static final float VERTEX_COORD_UPDOWN[] = {
            -1.0f,  1.0f,
            1.0f,  1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f
    };

    /**
     * Texture coordinates paired one-to-one with VERTEX_COORD, so vertex (-1,-1) samples (0,0) and
     * vertex (1,1) samples (1,1).
     */
    public static final float TEXTURE_COORD[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    //顺时针90度和逆时针90
    public static final float TEXTURE_COORD_ROTATE90[] = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };

    /**
     * Vertex 0 (bottom-left) samples (1,0) and vertex 3 (top-right) samples (0,1), so each vertex
     * reads the corner a quarter turn away from TEXTURE_COORD.
     */
    public static final float TEXTURE_COORD_ROTATE270[] = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f
    };

    /**
     * The rows of TEXTURE_COORD swapped; setFlipY applied to TEXTURECOORD_BUFFER produces exactly
     * these values.
     */
    public static final float TEXTURE_COORD_UPDOWN[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    /**
     * Static fields initialize in textual order, so the float arrays above must stay declared
     * before these buffers; moved below them they would still be null here. These buffers are
     * shared, so a relative get or put by one caller moves the position seen by all others.
     */
    public static final FloatBuffer VERTEXCOORD_BUFFER            = createFloatBuffer(VERTEX_COORD);
    public static final FloatBuffer VERTEXCOORD_BUFFER_UPDOWN     = createFloatBuffer(VERTEX_COORD_UPDOWN);
    public static final FloatBuffer TEXTURECOORD_BUFFER           = createFloatBuffer(TEXTURE_COORD);
    public static final FloatBuffer TEXTURECOORD_BUFFER_ROTATE90  = createFloatBuffer(TEXTURE_COORD_ROTATE90);
    public static final FloatBuffer TEXTURECOORD_BUFFER_ROTATE270 = createFloatBuffer(TEXTURE_COORD_ROTATE270);
    public static final FloatBuffer TEXTURECOORD_BUFFER_UPDOWN    = createFloatBuffer(TEXTURE_COORD_UPDOWN);
    /**
     * Not final, so any caller can replace the array; it is set to the identity by the static
     * block below.
     */
    public static float[] TEXTURECOORD_IDENTITY_MATRIX = new float[16];

    /**
     * Opaque black as RGBA.
     */
    public static final float CLEAR_COLOR[] = {0.0f, 0.0f, 0.0f, 1.0f};

    /**
     * Interleaved quad, one row per vertex as x, y, u, v: top-left (-1,1) samples (0,0),
     * bottom-right (1,-1) samples (1,1). This pairs the top of the screen with v = 0, the reverse
     * of VERTEX_COORD with TEXTURE_COORD.
     */
    public static final float MATRIX4FV_VERTEX[] = {
            -1.0f, 1.0f, 0.0f, 0.0f,
            1.0f, 1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f, 1.0f,
            1.0f, -1.0f, 1.0f, 1.0f
    };

    public static final float MATRIX4FV_IDENTITY[] = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
    };

    static {
        Matrix.setIdentityM(TEXTURECOORD_IDENTITY_MATRIX, 0);
    }

    /**
     * Largest texture name seen by the generating helpers; it only grows and is passed into the
     * error logs as extra data.
     */
    private static int MaxTextureID = 0;

    /**
     * Allocates a direct buffer of 4 bytes per float in native byte order, copies the values and
     * rewinds to position 0 so GL reads from the first element.
     */
    public static FloatBuffer createFloatBuffer(float[] coords) {
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }

    /**
     * Returns an empty direct buffer with room for capacity floats; allocateDirect zero-fills it
     * and its position is already 0.
     */
    public static FloatBuffer createFloatBuffer(int capacity) {
        ByteBuffer vbb = ByteBuffer.allocateDirect(capacity * 4);
        vbb.order(ByteOrder.nativeOrder());
        return vbb.asFloatBuffer();
    }

    /**
     * Narrows each double to float before copying, so values lose precision past float range.
     */
    public static FloatBuffer createFloatBuffer(double[] coords) {
        float[] floatCoord = new float[coords.length];
        for (int i = 0; i < floatCoord.length; i++)
            floatCoord[i] = (float) coords[i];
        ByteBuffer bb = ByteBuffer.allocateDirect(floatCoord.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(floatCoord);
        fb.position(0);
        return fb;
    }

    public static ByteBuffer createByteBuffer(byte[] bytes) {
        ByteBuffer bb = ByteBuffer.allocateDirect(bytes.length);
        bb.order(ByteOrder.nativeOrder());
        bb.put(bytes);
        bb.position(0);
        return bb;
    }

    /**
     * Same pattern as createFloatBuffer, with 4 bytes per int.
     */
    public static IntBuffer createIntBuffer(int[] ints) {
        ByteBuffer bb = ByteBuffer.allocateDirect(ints.length * 4);
        bb.order(ByteOrder.nativeOrder());
        IntBuffer ib = bb.asIntBuffer();
        ib.put(ints);
        ib.position(0);
        return ib;
    }

    /**
     * Same pattern with 2 bytes per short.
     */
    public static ShortBuffer createShortBuffer(short[] shorts) {
        ByteBuffer dlb = ByteBuffer.allocateDirect(shorts.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        ShortBuffer drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(shorts);
        drawListBuffer.position(0);

        return drawListBuffer;
    }

    /**
     * clear resets position and limit without erasing. Data longer than the buffer's capacity
     * throws BufferOverflowException; shorter data leaves the old trailing values in place.
     */
    public static void updateFloatBuffer(FloatBuffer fb, float[] data) {
        fb.clear();
        fb.put(data);
        fb.position(0);
    }

    public static void updateByteBuffer(ByteBuffer bb, byte[] data) {
        bb.clear();
        bb.put(data);
        bb.position(0);
    }

    /**
     * Generates one framebuffer name per slot, so frameBuffers must have at least frameBufferNum
     * entries. No storage is attached here.
     */
    public static void createFrameBuffer(int[] frameBuffers, int frameBufferNum) {
        for (int i = 0; i < frameBufferNum; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            printGLResourceCreate(TAG, "framebuffer", frameBuffers[i]);
        }
    }

    /**
     * Generates a texture with linear filtering and mirrored-repeat wrap but allocates no storage;
     * a later texImage2D must give it a size. The binding is reset to 0 before returning.
     */
    public static int createTexture() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        if (texture[0] > OpenGlUtils.MaxTextureID)
            OpenGlUtils.MaxTextureID = texture[0];
        printGLResourceCreate(TAG, "texture", texture[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture[0];
    }

    /**
     * Overload that always recycles the bitmap after upload.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        return loadTexture(bitmap, usedTexId, true);
    }


    /**
     * Logs and deletes the first number names; the array still holds the old names afterwards.
     */
    public static void releaseFrameBuffer(int[] frameBuffer, int number) {
        for (int i = 0; i < number; i++)
            printGLResourceRelease(TAG, "frameBuffer", frameBuffer[i]);
        GLES20.glDeleteFramebuffers(number, frameBuffer, 0);
    }


    /**
     * Reads the file at path, decodes it and replaces level 0 of an existing texture, taking the
     * bitmap's size. A null or empty path, a missing file or an undecodable image returns without
     * touching the texture.
     */
    public static void updateTexture(int textureId, String path, boolean recycle) {
        if (path == null || path.equals(""))
            return;
        FileInputStream file;
        try {
            file = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "loadTexture FileInputStream error:" + e.getMessage());
            return;
        }
        // The stream is closed whether or not decoding succeeded, before the null check below.
        Bitmap bitmap = BitmapFactory.decodeStream(file);
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Log.e(TAG, "loadTexture BitmapFactory.decodeStream error path=" + path);
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // texImage2D reallocates the storage, so the texture may change size here.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle)
            bitmap.recycle();
    }


    /**
     * Uploads a bitmap and returns its texture name. Returns -1 for a null, recycled or zero-sized
     * bitmap, and 0 when the error latch is already set or any GL error shows up. A usedTexId of
     * -1 (the value of NO_TEXTURE) makes a new texture; any other value overwrites that texture in
     * place.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        if (bitmap == null || true == bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
            return -1;

        // If an earlier step already latched an error, nothing is uploaded until resetLineErrorNum
        // is called.
        if (checkGLErrorAndWrite(null, 201, MaxTextureID, 0, 0, 0, 0, 0, 0, 0, 0, 0))
            return 0;
        boolean recycledNP = false;
        if (bitmap.isRecycled())
            recycledNP = true;
        int textureWidth = bitmap.getWidth();
        int textureHeight = bitmap.getHeight();
        // Each numbered check records the tag of the first step after which glGetError reports a
        // failure; once one latches, every later check returns true immediately. Their return
        // values are ignored here, and only the check before the return decides the result.
        checkGLErrorAndWrite(null, 221, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
        int textures[] = new int[1];
        if (usedTexId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            checkGLErrorAndWrite(null, 222, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
            printGLResourceCreate(TAG, "texture", textures[0]);
            // GL never hands out name 0 as a texture, so a non-positive name means generation
            // failed.
            if (textures[0] <= 0) {
                innerGLErrorNum(202);
                return 0;
            }
            if (textures[0] > OpenGlUtils.MaxTextureID)
                OpenGlUtils.MaxTextureID = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            checkGLErrorAndWrite(null, 223, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            checkGLErrorAndWrite(null, 224, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            checkGLErrorAndWrite(null, 225, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
            checkGLErrorAndWrite(null, 226, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);
            checkGLErrorAndWrite(null, 227, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
            // Allocates storage sized to the bitmap and fills it in one call.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            checkGLErrorAndWrite(null, 228, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
        } else {
            checkGLErrorAndWrite(null, 229, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            checkGLErrorAndWrite(null, 230, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
            // texSubImage2D writes at offset (0,0) into existing storage, so usedTexId must
            // already hold a level-0 image at least as wide and tall as the bitmap; otherwise GL
            // raises an error and the check below makes the method return 0.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            checkGLErrorAndWrite(null, 231, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
            textures[0] = usedTexId;
        }
        // The bitmap is recycled in both branches when recycle is set, so the caller must not use
        // it afterwards.
        if (recycle) {
            bitmap.recycle();
        }

        checkGLErrorAndWrite(null, 232, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGLErrorAndWrite(null, 233, 0, recycledNP ? 1 : 0, textureWidth, textureHeight, MaxTextureID, 0, 0, 0, 0, 0);
        // Final check before returning; a latched error turns the result into 0 even though the
        // name was generated or reused.
        if (innerCheckGLError(203))
            return 0;
        return textures[0];
    }

    /**
     * For each slot, makes a width by height RGBA texture with undefined contents and a
     * framebuffer that renders into it as color attachment 0. Both arrays need at least
     * frameBufferNum entries.
     */
    public static void createFrameBuffer(int width, int height, int[] frameBuffers, int[] frameBufferTextures, int frameBufferNum) {
        for (int i = 0; i < frameBufferNum; i++) {
            GLES20.glGenTextures(1, frameBufferTextures, i);
            if (frameBufferTextures[i] > OpenGlUtils.MaxTextureID)
                OpenGlUtils.MaxTextureID = frameBufferTextures[i];
            printGLResourceCreate(TAG, "texture", frameBufferTextures[i]);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // A null data pointer only reserves storage, so the target must be drawn before it is
            // sampled.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height,
                    0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);

            GLES20.glGenFramebuffers(1, frameBuffers, i);
            printGLResourceCreate(TAG, "framebuffer", frameBuffers[i]);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            // An incomplete framebuffer records tag 209 with the status and returns at once, so
            // later slots are never generated.
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                setGLErrorNum(null, 209, status, GLErrorType, frameBuffers[0], frameBufferTextures[0], 0, 0, 0, 0, 0, 0);
                return;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Deletes textures and framebuffers created as pairs by the matching createFrameBuffer
     * overload.
     */
    public static void releaseFrameBuffer(int number, int[] frameBuffers, int[] frameBufferTextures) {
        for (int i = 0; i < number; i++) {
            printGLResourceRelease(TAG, "texture", frameBufferTextures[i]);
            printGLResourceRelease(TAG, "frameBuffer", frameBuffers[i]);
        }
        GLES20.glDeleteTextures(number, frameBufferTextures, 0);
        GLES20.glDeleteFramebuffers(number, frameBuffers, 0);
    }

    /**
     * Like createTexture() but also allocates width by height RGBA storage with undefined
     * contents.
     */
    public static int createTexture(int width, int height) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        if (texture[0] > OpenGlUtils.MaxTextureID)
            OpenGlUtils.MaxTextureID = texture[0];
        printGLResourceCreate(TAG, "texture", texture[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture[0];
    }

    /**
     * Decodes the file, stores its size in textureInfo and uploads it as a new texture. Returns
     * true once decoding succeeds, even if the upload gave mTextureID a value of -1 or 0, so
     * callers must check the id separately.
     */
    public static boolean loadTexture(String path, TextureInfo textureInfo) {
        if (path == null || path.equals(""))
            return false;
        FileInputStream file;
        try {
            file = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "loadTexture FileInputStream error:" + e.getMessage());
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(file);
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Log.e(TAG, "loadTexture BitmapFactory.decodeStream error path=" + path);
            return false;
        }
        textureInfo.mTextureWidth = bitmap.getWidth();
        textureInfo.mTextureHeight = bitmap.getHeight();
        // This overload recycles the bitmap, which is why the size is read first.
        textureInfo.mTextureID = loadTexture(bitmap, -1);
        return true;
    }


    /**
     * Same flow as updateTexture(int, ...), but the target id comes from textureInfo and its
     * stored width and height are updated to match the new image.
     */
    public static void updateTexture(TextureInfo textureInfo, String path, boolean recycle) {
        if (path == null || path.equals(""))
            return;
        FileInputStream file;
        try {
            file = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "loadTexture FileInputStream error:" + e.getMessage());
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(file);
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Log.e(TAG, "loadTexture BitmapFactory.decodeStream error path=" + path);
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureInfo.mTextureID);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        textureInfo.mTextureWidth = bitmap.getWidth();
        textureInfo.mTextureHeight = bitmap.getHeight();
        if (recycle)
            bitmap.recycle();
    }

    //仅能处理无法变化的纹理数据
    public static boolean loadTexture(Bitmap bitmap, TextureInfo textureInfo, boolean recycle) {
        if (bitmap == null)
            return false;
        textureInfo.mTextureWidth = bitmap.getWidth();
        textureInfo.mTextureHeight = bitmap.getHeight();
        textureInfo.mTextureID = loadTexture(bitmap, -1, recycle);
        return true;
    }

    /**
     * Returns a fresh copy so callers can modify it without touching the shared
     * MATRIX4FV_IDENTITY.
     */
    public static float[] CreateIdentityMatrix() {
        float[] mat = new float[16];
        System.arraycopy(MATRIX4FV_IDENTITY, 0, mat, 0, 16);
        return mat;
    }

    /**
     * Adds 0.5 and casts to int, returned as a float. For 2.5 this gives 3.0; for -1.7, -1.2
     * truncates toward zero to -1.0.
     */
    public static float ROUND(float x) {
        return (int) (x + 0.5);
    }

    /**
     * Math.random lies in [0, 1), so the result lies in [f, g) when g > f; for example f=2, g=6
     * with random 0.25 gives 3.
     */
    public static float rnd(float f, float g) {
        return f + (g - f) * (float) Math.random();
    }

    /**
     * Logs at most one error, since each glGetError call returns and clears a single error flag.
     * It does not set the latch.
     */
    public static void checkGlError(String glOperation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, glOperation + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Swaps the first two vertices with the last two, reading absolute indices 0 to 7, so the
     * input needs 8 floats and its position is ignored. TEXTURECOORD_BUFFER becomes
     * (0,1),(1,1),(0,0),(1,0). The input is left unchanged and a new buffer is returned.
     */
    public static FloatBuffer setFlipY(FloatBuffer inputBuffer) {
        float[] data = new float[8];
        data[0] = inputBuffer.get(4);
        data[1] = inputBuffer.get(5);
        data[2] = inputBuffer.get(6);
        data[3] = inputBuffer.get(7);
        data[4] = inputBuffer.get(0);
        data[5] = inputBuffer.get(1);
        data[6] = inputBuffer.get(2);
        data[7] = inputBuffer.get(3);

        return createFloatBuffer(data);
    }

    /**
     * Swaps the two vertices within each pair: TEXTURECOORD_BUFFER becomes
     * (1,0),(0,0),(1,1),(0,1). Returns a new buffer.
     */
    public static FloatBuffer setFlipX(FloatBuffer inputBuffer) {
        float[] data = new float[8];
        data[0] = inputBuffer.get(2);
        data[1] = inputBuffer.get(3);
        data[2] = inputBuffer.get(0);
        data[3] = inputBuffer.get(1);
        data[4] = inputBuffer.get(6);
        data[5] = inputBuffer.get(7);
        data[6] = inputBuffer.get(4);
        data[7] = inputBuffer.get(5);

        return createFloatBuffer(data);
    }

    public static void deleteTexture(int textureId) {
        int[] textures = new int[1];
        textures[0] = textureId;
        printGLResourceRelease(TAG, "texture", textureId);
        GLES20.glDeleteTextures(1, textures, 0);
    }

    /**
     * Attaches textureId as color attachment 0 of fboId. On success it unbinds both; an incomplete
     * status records tag 211 with the status and returns before the unbinding.
     */
    public static void framebufferBindTexture(int fboId, int textureId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            setGLErrorNum(null, 211, status, GLErrorType, fboId, textureId, 0, 0, 0, 0, 0, 0);
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Reads width by height RGBA pixels from the lower-left corner of the framebuffer into buf,
     * which must hold at least width times height times 4 bytes. GL returns rows bottom to top.
     * The buffer is rewound so the caller reads from the start.
     */
    public static void saveFrameBuffer(int FrameBufferId, ByteBuffer buf, int width, int height) {
        buf.clear();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FrameBufferId);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        buf.rewind();
    }

    /**
     * Allocates width times height times 4 bytes for the region; 720 by 1280 gives 3,686,400
     * bytes. Rows arrive bottom to top from glReadPixels, so the bitmap is upside down relative to
     * the framebuffer's display orientation.
     */
    public static Bitmap saveFrameBufferToBitmap(int FrameId, int x, int y, int width, int height) {
        ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4);
        buf.clear();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FrameId);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        buf.rewind();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ARGB_8888 bitmaps store their pixels as R, G, B, A bytes, the same order glReadPixels
        // wrote, so the bytes are copied without conversion.
        bmp.copyPixelsFromBuffer(buf);
        return bmp;
    }


    /**
     * Compiles both shaders, links them and returns the program name, or 0 if an error is already
     * latched, a shader fails, linking fails or the final check finds a GL error. Shaders made
     * before a failure are deleted.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        if (innerCheckGLError(204))
            return 0;
        int[] link = new int[1];
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            Log.d("Load Program", "Vertex Shader Failed");
            innerGLErrorNum(205);
            return 0;
        }
        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            innerGLErrorNum(206);
            Log.d("Load Program", "Fragment Shader Failed");
            return 0;
        }
        int program = GLES20.glCreateProgram();
        printGLResourceCreate(TAG, "program", program);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
        // A failed link sets tag 207 and frees both shaders and the program, so no partial objects
        // remain.
        if (link[0] <= 0) {
            innerGLErrorNum(207);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            GLES20.glDeleteProgram(program);
            Log.d("Load Program", "Linking Failed");
            return 0;
        }
        printGLResourceRelease(TAG, "shader", vertexShader);
        printGLResourceRelease(TAG, "shader", fragmentShader);
        // Attached shaders are only flagged for deletion and freed when the program is deleted, so
        // deleting them here does not break the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // Catches any GL error raised by the calls above that had no check of their own.
        if (innerCheckGLError(208))
            return 0;
        return program;
    }

    /**
     * Returns the shader name, or 0 after a compile failure; the compiler's info log is logged on
     * failure.
     */
    public static int loadShader(String strSource, int iType) {
        int[] compiled = new int[1];
        int iShader = GLES20.glCreateShader(iType);
        printGLResourceCreate(TAG, "shader", iShader);
        GLES20.glShaderSource(iShader, strSource);
        GLES20.glCompileShader(iShader);
        GLES20.glGetShaderiv(iShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            innerGLErrorNum(212);
            Log.e("Load Shader Failed", "Compilation error=" + GLES20.glGetShaderInfoLog(iShader));
            return 0;
        }
        return iShader;
    }

    /**
     * GL returns -1 for an attribute or uniform name that a program does not use, so any negative
     * location throws.
     */
    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }

    /**
     * data.array() needs a heap-backed IntBuffer holding at least width times height ARGB ints.
     * The temporary bitmap is recycled by the two-argument loadTexture.
     */
    public static int loadTextureAsBitmap(IntBuffer data, Camera.Size size, int usedTexId) {
        Bitmap bmp = Bitmap.createBitmap(data.array(), size.width, size.height, Bitmap.Config.ARGB_8888);
        return loadTexture(bmp, usedTexId);
    }

    private static final int OPENGLUTILS_GL_CHECK = 200;

    /**
     * A null callback means nothing is uploaded.
     */
    public static void infoUpload(int type, String info, int code, IEffectViewInfoUpload upload) {
        if (upload != null) {
            upload.onInfoUpload(new UploadInfo(type, info, code));
        }
    }

    /**
     * Tag of the first recorded failure, 0 when clear. Volatile so a write on the GL thread is
     * seen by other threads.
     */
    static volatile int LineErrorNum = 0;
    /**
     * Last GL error code from checkGLErrorAndWrite, also reported by innerGLErrorNum and
     * setGLErrorNum.
     */
    static volatile int GLErrorType  = 0;
    /**
     * Empty means errors go only to logcat.
     */
    static String GLErrorLogPath = "";
    /**
     * Created on first write and reused afterwards, so a path set by setGLLogPath after that first
     * write is not used.
     */
    static File GLErrorLogFile = null;

    private static float addDistance(float distance, float offset) {
        return distance != 0 ? 1.0f - offset : offset;
    }

    /**
     * Returns true when the latch is already set or glGetError reports a new error. A new error
     * stores lineNum and the GL code, builds a comma-separated line of the tag, the code and the
     * ten extra values, uploads it with type 4 and logs it. For example, a failure caught at tag
     * 225 sets LineErrorNum to 225, and every later check returns true until reset.
     */
    public static boolean checkGLErrorAndWrite(IEffectViewInfoUpload upload, int lineNum, int extData1, int extData2, int extData3,
                int extData4, int extData5, int extData6, int extData7, int extData8, int extData9, int extData10) {
        if (LineErrorNum != 0) {
            return true;
        }

        int errorNum = GLES20.glGetError();
        if (errorNum != GLES20.GL_NO_ERROR) {
            LineErrorNum = lineNum;
            GLErrorType = errorNum;
            String logTxt = "GLCHECK:" + lineNum + "," + errorNum + "," + extData1 + "," + extData2 + "," + extData3 + "," + extData4 + "," +
                    extData5 + "," + extData6 + "," + extData7 + "," + extData8 + "," + extData9 + "," + extData10;
            infoUpload(4, logTxt, errorNum, upload);
            innerWriteLogToFile("checkGLErrorAndWrite-step2:" + logTxt);
            return true;
        }
        return false;
    }

    /**
     * Same check with no callback and zeroed extra values.
     */
    public static boolean innerCheckGLError(int lineNum) {
        return checkGLErrorAndWrite(null, lineNum, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Logs and uploads a GL error but does not set the latch.
     */
    public static void checkGlError(String glOperation, IEffectViewInfoUpload upload) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, glOperation + ": glError 0x" + Integer.toHexString(error));
            infoUpload(4, glOperation, error, upload);
        }
    }

    /** resetLineErrorNum:结束本次渲染流程，重新赋内容 */
    public static void resetLineErrorNum() {
        // Until this runs, loadTexture and loadProgram return 0 straight away after any recorded
        // failure.
        LineErrorNum = 0;
    }

    /**
     * Records a failure found without glGetError, such as an incomplete framebuffer. It uploads
     * only when a callback is given and lineNum differs from the stored tag, so repeats of the
     * latched tag are not re-uploaded, and it latches only when no tag is stored.
     */
    public static void setGLErrorNum(IEffectViewInfoUpload upload, int lineNum, int glError, int glErrorType, int fboId, int texId, int program, int param6, int param7, int param8, int param9, int stageId) {
        String logTxt = "setGLErrorNum:" + lineNum + "," + GLErrorType + "," + lineNum + "," + glError + "," + glErrorType + "," +  fboId + "," + texId + "," + program + "," + param6 + "," + param7 + "," + param8 + "," + param9 + "," + stageId;
        if (upload != null && LineErrorNum != lineNum)
            infoUpload(4, logTxt, GLErrorType, upload);
        innerWriteLogToFile(logTxt);
        if (LineErrorNum == 0)
            LineErrorNum = lineNum;
    }

    /**
     * Latches lineNum if nothing is stored and logs it with the last GL error code.
     */
    public static void innerGLErrorNum(int lineNum) {
        if (LineErrorNum == 0)
            LineErrorNum = lineNum;
        innerWriteLogToFile("innerGLErrorNum:" + lineNum + "," + GLErrorType);
    }

    /**
     * Always logs to logcat. With a path set, it creates the file and one level of parent
     * directory if missing, then appends one timestamped line per call, opening and closing the
     * file each time.
     */
    public static void innerWriteLogToFile(String errorInfo) {
        Log.i("OpenGLUtils", errorInfo);
        if (TextUtils.isEmpty(GLErrorLogPath))
            return;
        if (GLErrorLogFile == null) {
            GLErrorLogFile = new File(GLErrorLogPath);
            if (!GLErrorLogFile.exists()) {
                File dir = GLErrorLogFile.getParentFile();
                if (!dir.exists()) {
                    dir.mkdir();
                }
                try {
                    GLErrorLogFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        try {
            DateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
            String dateInfo = format.format(new Date());
            String printString = dateInfo + ":" + errorInfo;
            PrintWriter writer = new PrintWriter(new FileWriter(GLErrorLogFile,
                    true), true);
            writer.println(printString);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty string turns file logging off for calls made before the log file is first created.
     */
    public static void setGLLogPath(String path) {
        GLErrorLogPath = path;
    }

    /**
     * glGetString needs a current GL context on the calling thread.
     */
    @TargetApi(18)
    public static void logVersionInfo() {
        Log.i(TAG, "vendor  : " + GLES20.glGetString(GLES20.GL_VENDOR));
        Log.i(TAG, "renderer: " + GLES20.glGetString(GLES20.GL_RENDERER));
        Log.i(TAG, "version : " + GLES20.glGetString(GLES20.GL_VERSION));
    }

    /**
     * Logs only; pairing these lines with the release lines shows GL objects that were never
     * freed.
     */
    public static void printGLResourceCreate(String label, String glResourceType, int id) {
        Log.i(label, "GLResource create:" + glResourceType + ":" + id);
    }

    public static void printGLResourceRelease(String label, String glResourceType, int id) {
        Log.i(label, "GLResource release:" + glResourceType + ":" + id);
    }
}
