/*
 * Draws an input texture into the default framebuffer as one textured quad, and can hand one frame
 * back as a Bitmap. init compiles the shader program and creates a framebuffer, and destroy frees
 * both. updateParam copies the show mode and the listener into the filter's own ScreenParam, and a
 * non-null listener requests a single read-back. Each processData call clears the surface, then
 * blendRender runs initParam to size the quad in pixels and build the MVP matrix before drawing a
 * four-vertex triangle strip. processData draws nothing until init has run.
 */
package com.garnobex.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.garnobex.beauty.BaseFilter;
import com.garnobex.util.OpenGlUtils;

import java.nio.FloatBuffer;
import java.util.Arrays;

public class ScreenFilter extends BaseFilter {
    /**
     * Positions arrive in pixels centred on the origin, MVPMatrix maps them to clip space, and the
     * texture coordinate passes through unchanged.
     */
    public static final String VERTEX_SHADER =
            "uniform mat4 MVPMatrix;\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = MVPMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * Samples only rgb and writes alpha 1.0, so the texture's own alpha never reaches the output.
     */
    public static final String FRAGMENT_SHADER =
            "precision mediump float; \n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb, 1.0); \n" +
            "}";
    private final String TAG = ScreenFilter.class.getSimpleName();
    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLAttribTextureCoordinate;
    private int mGLUniformTexture;
    private int mGLUniformMVPMatrix;
    /**
     * These start from the OpenGlUtils defaults; initParam overwrites the vertex buffer on every
     * frame, and the texture buffer whenever zoomFactor is positive, which processData always
     * passes.
     */
    private FloatBuffer mVertexCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD);
    private FloatBuffer mTextureCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.TEXTURE_COORD_UPDOWN);
    /**
     * Holds four vertices as x,y pairs in the order bottom-left, bottom-right, top-left,
     * top-right, the order the triangle strip needs.
     */
    private float[] mVertexCoord = new float[8];
    private float[] mTextureCoord = new float[8];
    private float[] mCenter = new float[2];
    /**
     * Null until the first initParam; blendRender always calls initParam before uploading it.
     */
    private float[] mMVPMatrix = null;
    private String mVertexShader = VERTEX_SHADER;
    private String mFragmentShader = FRAGMENT_SHADER;
    private boolean mIsNeedUpDown = false;
    /**
     * Starts in clip mode while a new ScreenParam defaults to width mode; the two match only after
     * updateParam.
     */
    private int mShowMode = ScreenParam.SHOW_MODE_CLIP;
    /**
     * updateParam sets this when a listener is present and processData clears it after one
     * read-back, so each updateParam yields at most one Bitmap.
     */
    private boolean mIsFrameShouldSave = false;
    /**
     * Used only for the frame read-back; init recreates the array because destroy sets it to null.
     */
    private int[] mFbo = new int[1];

    public ScreenFilter(){
        mFilterType = FilterCommon.FILTER_TYPE_SCREEN;
        mBaseParam = new ScreenParam();
    }

    @Override
    public void destroy(){
        // The guard means a second destroy, or one before init, makes no GL calls.
        if (true == mIsInit){
            GLES20.glDeleteProgram(mGLProgId);
            if (null != mFbo) {
                OpenGlUtils.releaseFrameBuffer(mFbo, 1);
                mFbo = null;
            }
            mIsInit = false;
            Log.i(TAG, "destroy");
        }
    }

    @Override
    public BaseParam getParam(){
        // Returns the filter's own ScreenParam, the instance updateParam copies into, not the
        // object that was passed to updateParam.
        return mBaseParam;
    }

    @Override
    public void init(){
        // Runs once until destroy and needs a current GL context. Attribute and uniform names must
        // match the shader strings.
        if (false == mIsInit) {
            mGLProgId = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
            mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
            mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId,
                    "inputTextureCoordinate" );
            mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
            mGLUniformMVPMatrix = GLES20.glGetUniformLocation(mGLProgId, "MVPMatrix");
            mFbo = new int[1];
            OpenGlUtils.createFrameBuffer(mFbo, 1);
            mIsInit = true;
            Log.i(TAG, "init");
        }
    }

    /**
     * Runs on every frame with the current show mode, so a changed mode or surface size takes
     * effect on the next draw.
     */
    private void initParam(int texWidth, int texHeight, int screenWidth, int screenHeight,
                   float rotateDegree, float zoomFactor, float offsetX, float offsetY){
        setVertexCoord(texWidth, texHeight, screenWidth, screenHeight, mVertexCoord, mCenter);
        OpenGlUtils.updateFloatBuffer(mVertexCoordBuffer, mVertexCoord);

        // rotate around the quad's center, then apply the offset
        float[] modelMatrix = OpenGlUtils.CreateIdentityMatrix();
        Matrix.translateM(modelMatrix, 0, offsetX, offsetY, 0.0f);
        Matrix.translateM(modelMatrix, 0, mCenter[0], mCenter[1], 0.0f);
        Matrix.rotateM(modelMatrix, 0, -rotateDegree, 0, 0, 1.0f);
        Matrix.translateM(modelMatrix, 0, -mCenter[0], -mCenter[1], 0.0f);
        float[] projectionMatrix = OpenGlUtils.CreateIdentityMatrix();

        float[] viewMatrix = OpenGlUtils.CreateIdentityMatrix();
        // Places the eye at z=1 looking at the origin with +y up, so the quad at z=0 sits one unit
        // in front of it.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 1, 0, 0, 0, 0, 1.0f, 0);
        // Sets up an orthographic box in pixels centred on the origin; screenWidth is an int here,
        // so the halving truncates, and 1081 gives -540 to 540.
        Matrix.orthoM(projectionMatrix, 0, -screenWidth / 2, screenWidth / 2, -screenHeight / 2, screenHeight / 2, 0.0f, 1.0f);
        float[] MVPMatrix = OpenGlUtils.CreateIdentityMatrix();
        Matrix.multiplyMM(MVPMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        mMVPMatrix = OpenGlUtils.CreateIdentityMatrix();
        // The final matrix is projection × view × model, so the model transforms apply to the
        // vertices first.
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrix, 0, MVPMatrix, 0);

        // A zero or negative zoom keeps the previous texture coordinates.
        if (zoomFactor > 0) {
            setTextureCoord(zoomFactor, mTextureCoord);
            OpenGlUtils.updateFloatBuffer(mTextureCoordBuffer, mTextureCoord);
        }
    }

    /**
     * Samples a centred square of the texture whose side is zoomFactor z, with sizeDelta = (1 -
     * z)/2 and texCoordMax = (1 + z)/2. z = 1 gives 0..1, the whole texture; z = 0.5 gives
     * 0.25..0.75, the middle half enlarged twice; z = 2 gives -0.5..1.5, where the texture's wrap
     * mode decides what appears outside 0..1. The first two pairs, used by the bottom vertices,
     * take the high t value.
     */
    private void  setTextureCoord(float zoomFactor, float[] textureCoord){
        float sizeDelta = (-1.0f * zoomFactor + 1.0f) / 2;
        float texCoordMax = 1.0f * zoomFactor + sizeDelta;
        textureCoord[0] = sizeDelta;//left
        textureCoord[1] = texCoordMax; //up

        textureCoord[2] = texCoordMax;//right
        textureCoord[3] = texCoordMax;//up

        textureCoord[4] = sizeDelta;//left
        textureCoord[5] = sizeDelta;//down

        textureCoord[6] = texCoordMax;//right
        textureCoord[7] = sizeDelta;//down
    }

    /**
     * Picks the sizing rule from mShowMode; any other value leaves vertexCoord and center as they
     * were.
     */
    private void setVertexCoord(int texWidth, int texHeight, float screenWidth, float screenHeight,
                    float[] vertexCoord, float[] center){
        if(ScreenParam.SHOW_MODE_CLIP == mShowMode){
            setVertexCoordClip(texWidth, texHeight, screenWidth, screenHeight, vertexCoord, center);
        } else if(ScreenParam.SHOW_MODE_STRETCH == mShowMode){
            setVertexCoordStretch(screenWidth, screenHeight, vertexCoord, center);
        } else if(ScreenParam.SHOW_MODE_WIDTH == mShowMode){
            setVertexCoordWidth(texWidth, texHeight, screenWidth, screenHeight, vertexCoord, center);
        }
    }

    /**
     * Fills the whole surface while keeping the texture's aspect ratio, so the overflow falls
     * outside the viewport. For a 1000×1000 surface and a 640×480 texture, 1.0 is not above 1.333,
     * so realWidth = 1000×640/480, truncated to 1333, and realHeight = 1000, which cuts about 166
     * pixels off each side.
     */
    private void setVertexCoordClip(int texWidth, int texHeight, float screenWidth, float screenHeight,
                    float[] vertexCoord, float[] center){
        int realWidth = 0;
        int realHeight = 0;
        if (screenWidth / screenHeight > (float)texWidth / texHeight) {
            realWidth = (int)screenWidth;
            realHeight = (int)(screenWidth * texHeight / texWidth);
        } else {
            realWidth = (int)(screenHeight * texWidth / texHeight);
            realHeight = (int)screenHeight;
        }

        // realWidth is an int, so halving truncates: 1333 gives -666 and 666.
        float left = -realWidth / 2;
        float right = realWidth / 2;
        float up = realHeight / 2;
        float down = -realHeight / 2;
        // When mIsNeedUpDown is set, top and bottom trade signs, which flips the quad vertically.
        if (true == mIsNeedUpDown) {
            up = -up;
            down = -down;
        }
        vertexCoord[0]= left;
        vertexCoord[1] = down;

        vertexCoord[2] = right;
        vertexCoord[3] = down;

        vertexCoord[4] = left;
        vertexCoord[5] = up;

        vertexCoord[6] = right;
        vertexCoord[7] = up;

        // This is the left edge plus half the surface width, and the example above gives (-166,
        // 0). With a rotation of 0, as processData passes, the center cancels out of the model
        // matrix.
        center[0] = left + screenWidth / 2;
        center[1] = down + screenHeight / 2;
    }

    /**
     * Covers the surface exactly and ignores the texture's aspect ratio. The sizes stay float, so
     * 1081 gives -540.5 to 540.5, and the center is always (0, 0), flipped or not.
     */
    private void setVertexCoordStretch(float screenWidth, float screenHeight, float[] vertexCoord, float[] center){
        float left = -screenWidth / 2;
        float right = screenWidth / 2;
        float up = screenHeight / 2;
        float down = -screenHeight / 2;
        if (true == mIsNeedUpDown) {
            up = -up;
            down = -down;
        }
        vertexCoord[0]= left;
        vertexCoord[1] = down;

        vertexCoord[2] = right;
        vertexCoord[3] = down;

        vertexCoord[4] = left;
        vertexCoord[5] = up;

        vertexCoord[6] = right;
        vertexCoord[7] = up;

        center[0] = left + right;
        center[1] = down + up;
        // This logs on every frame, since processData reaches it through initParam on each call.
        Log.i(TAG, "setVertexCoordStretch: vertexCoord=" + Arrays.toString(vertexCoord) +
                " center:" + Arrays.toString(center));
    }

    /**
     * Fits the whole texture inside the surface while keeping its aspect ratio, leaving bands in
     * the clear colour. For a 1000×1000 surface and a 640×480 texture, 1.0 is below 1.333, so the
     * quad is 1000×750 with 125-pixel bands above and below, and center becomes (0, 125).
     */
    private void setVertexCoordWidth(int texWidth, int texHeight, float screenWidth, float screenHeight,
                    float[] vertexCoord, float[] center){
        int realWidth = 0;
        int realHeight = 0;
        if (screenWidth / screenHeight < (float)texWidth / texHeight) {
            realWidth = (int)screenWidth;
            realHeight = (int)(screenWidth * texHeight / texWidth);
        } else {
            realWidth = (int)(screenHeight * texWidth / texHeight);
            realHeight = (int)screenHeight;
        }

        float left = -realWidth / 2;
        float right = realWidth / 2;
        float up = realHeight / 2;
        float down = -realHeight / 2;
        if (true == mIsNeedUpDown) {
            up = -up;
            down = -down;
        }
        vertexCoord[0]= left;
        vertexCoord[1] = down;

        vertexCoord[2] = right;
        vertexCoord[3] = down;

        vertexCoord[4] = left;
        vertexCoord[5] = up;

        vertexCoord[6] = right;
        vertexCoord[7] = up;

        center[0] = left + screenWidth / 2;
        center[1] = down + screenHeight / 2;
    }

    /**
     * Rebinds framebuffer 0 first, so the quad goes to the default framebuffer whatever was bound
     * before. The viewport uses mSurfaceWidth and mSurfaceHeight, which processData also passes as
     * the size arguments.
     */
    private void  blendRender(int texId, int texWidth, int texHeight, int surfaceWidth, int surfaceHeight,
                      float rotateDegree, float zoomFactor, float offsetX, float offsetY, float alpha){
        initParam(texWidth, texHeight, surfaceWidth, surfaceHeight,
                rotateDegree, zoomFactor, offsetX, offsetY);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glUseProgram(mGLProgId);

        // Each vertex is two floats with stride 0, read from the buffers that initParam has just
        // refilled.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glUniformMatrix4fv(mGLUniformMVPMatrix, 1, false, mMVPMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // Points the sampler at texture unit 0, where texId was just bound.
        GLES20.glUniform1i(mGLUniformTexture, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinding afterwards leaves the attribute arrays, the texture and the program cleared
        // for the GL code that runs next.
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    @Override
    public void processData(MediaData mediaData) {
        // Skips the frame with a warning before init, while the surface has no size, or when the
        // media data has no texture (-1).
        if ((false == mIsInit) || (null == mediaData) || (mSurfaceWidth <= 0) || (mSurfaceHeight <= 0)
                || (-1 == mediaData.mTextureID)) {
            Log.w(TAG, "processData: mIsInit=" + mIsInit + " mSurfaceWidth=" + mSurfaceWidth
            + " mSurfaceHeight=" + mSurfaceHeight + " mediaData=" + mediaData);
            return;
        }
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        // Clears to transparent black, which is what shows outside the quad in width mode.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Passes no rotation, zoom 1 and no offset, so the quad is only sized and centred.
        blendRender(mediaData.mTextureID, mediaData.mTextureWidth, mediaData.mTextureHeight,
                mSurfaceWidth, mSurfaceHeight,
                0.0f, 1.0f,
                0.0f, 0.0f, 1.0f);

        // Attaches the input texture to the FBO and passes that FBO at texture size to
        // saveFrameBufferToBitmap, so the Bitmap comes from the input texture, not the drawn
        // surface. The listener runs synchronously on the thread calling processData.
        if (true == mIsFrameShouldSave) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                    mediaData.mTextureID, 0);
            Bitmap bitmap = OpenGlUtils.saveFrameBufferToBitmap(mFbo[0], 0, 0, mediaData.mTextureWidth, mediaData.mTextureHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            ((ScreenParam)mBaseParam).mIScreenFilterListener.onFrameArrive(bitmap, mediaData.mTimestampMs);
            mIsFrameShouldSave = false;
        }
    }

    @Override
    public void updateParam(BaseParam param){
        // This is cleared first, so a null param leaves mParamIsSet false and the stored settings
        // unchanged.
        mParamIsSet = false;
        if (null != param) {
            ScreenParam screenParam = (ScreenParam)mBaseParam;
            // Values are copied into the filter's own instance, so later edits to the caller's
            // object do nothing until the next updateParam; a param of another BaseParam subclass
            // throws ClassCastException.
            screenParam.copyValueFrom((ScreenParam)param);
            // A listener that is present requests one frame, and a null one cancels a pending
            // request.
            mIsFrameShouldSave = (null != screenParam.mIScreenFilterListener);
            mShowMode = screenParam.showMode;
            mParamIsSet = true;
        }
        Log.i(TAG, "updateParam mParamIsSet is " + mParamIsSet);
    }
}
