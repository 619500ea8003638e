/*
 * Checks the filter engine's rules under the beauty panel. These are: the order in which
 * EffectFilterParam hands params out; how EffectFilterGroup reserves a slot and builds its filter;
 * that filters draw nothing until their params are set; that ScreenFilter captures once per
 * request; and that ImageLoadFilter passes frames through and loading textures leaves no file
 * open. Reflect reads private fields where the engine exposes no getter. Counted render calls show
 * whether a filter drew.
 */
package com.garnobex.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.garnobex.beauty.BaseFilter;
import com.garnobex.beauty.CommonStickerFilter;
import com.garnobex.beauty.CompositionBeautyFaceFilter;
import com.garnobex.beauty.Effect2DStickerFilter;
import com.garnobex.beauty.FaceOldFilter;
import com.garnobex.beauty.OldBeautyFaceFilter;
import com.garnobex.beauty.OldBeautyFaceParam;
import com.garnobex.util.OpenGlUtils;
import com.garnobex.view.IEffectViewInfoUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.filter.Reflect;

/**
 * The engine's own rules under the beauty panel, on Robolectric's GL replacement and the native
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void aReplacedParamKeepsItsFirstPlace() {
        ScreenParam first = new ScreenParam();
        ScreenParam second = new ScreenParam();
        EffectFilterParam params = new EffectFilterParam();
        // Adding a second ScreenParam replaces the first in place, so apply hands out two params,
        // not three, with the newer one first.
        params.addParam(first);
        params.addParam(new ImageLoadParam());
        params.addParam(second);
        List<BaseParam> applied = new ArrayList<>();
        // The anonymous group records each param it is handed instead of applying it.
        params.apply(new EffectFilterGroup(null, RuntimeEnvironment.getApplication().getAssets()) {
            @Override
            public boolean updateParam(int filterType, BaseParam baseParam, IEffectViewInfoUpload callback) {
                applied.add(baseParam);
                return true;
            }
        });
        assertEquals(2, applied.size());
        assertSame(second, applied.get(0));
        assertTrue(applied.get(1) instanceof ImageLoadParam);
    }

    @Test
    public void aReservedSlotIsBuiltFromItsParamOnce() throws Exception {
        EffectFilterGroup group = new EffectFilterGroup(null, RuntimeEnvironment.getApplication().getAssets());
        group.init();
        // Type 25 reserves a slot before any filter exists: the slot is reported as added and not
        // null.
        group.addFilter(25);
        assertTrue(group.checkIsAddFilter(25));
        assertFalse(group.checkValueIsNull(25));
        // Nothing to initialise yet in the reserved slot.
        assertTrue(group.initFilter(25));

        OldBeautyFaceParam soft = new OldBeautyFaceParam();
        soft.mBlurRange = 0.3f;
        // The first param for the reserved slot builds an OldBeautyFaceFilter and initialises it.
        group.updateParam(25, soft, null);
        BaseFilter built = group.getFilter(25);
        assertTrue(built instanceof OldBeautyFaceFilter);
        assertTrue(built.getIsInit());

        OldBeautyFaceParam strong = new OldBeautyFaceParam();
        strong.mBlurRange = 0.9f;
        group.updateParam(25, strong, null);
        // A second param updates the same instance rather than rebuilding it. Its stored param
        // must carry exactly 0.9.
        assertSame(built, group.getFilter(25));
        assertEquals(0.9f, ((OldBeautyFaceParam) Reflect.field(built, "mBaseParam")).mBlurRange, 0f);

        // The first frame creates the native filter: the stand-in's first handle.
        MediaData frame = new MediaData(0);
        frame.mTextureID = 1;
        frame.mTextureWidth = 20;
        frame.mTextureHeight = 10;
        group.render(frame);
        // The filter id is created only at the first render of a 20 by 10 frame, and the test
        // expects it to be 1.
        assertEquals(1, Reflect.field(built, "mFilterID"));
    }

    @Test
    public void filtersRenderOnceTheirParamsAreSet() {
        List<Integer> rendered = new ArrayList<>();
        MediaEffectAPI api = new MediaEffectAPI() {
            @Override
            public int renderFilter(int type, TextureData[] texData, int texDataCount, TextureData outData, RenderParam rParam) {
                // Each call's type is recorded, then the call goes on to the real implementation,
                // so the count shows how many filters drew.
                rendered.add(type);
                return super.renderFilter(type, texData, texDataCount, outData, rParam);
            }
        };
        api.init();
        Effect2DStickerFilter sticker = new Effect2DStickerFilter(20, 10, api);
        sticker.render(1, 0);
        // The sticker draws nothing until its JSON path is set, then draws exactly once.
        assertTrue(rendered.isEmpty());
        sticker.SetInitJsonFilePath("sticker/sticker.json");
        sticker.render(1, 0);
        assertEquals(1, rendered.size());

        FaceOldFilter old = new FaceOldFilter(64, 48, api);
        old.render(10, 130);
        // FaceOldFilter likewise draws only after both map paths are set; the count moves from 1
        // to 2.
        assertEquals(1, rendered.size());
        old.SetFaceOldParam("old/map1.png", "old/map2.png");
        old.render(10, 130);
        assertEquals(2, rendered.size());

        CompositionBeautyFaceFilter beauty = new CompositionBeautyFaceFilter(64, 48, api,
                RuntimeEnvironment.getApplication().getAssets());
        beauty.SetIndex(4, 2);
        beauty.render(11, 140);
        // SetIndex alone is not enough. Only after SetRange does the beauty filter draw, making
        // the third call.
        assertEquals(2, rendered.size());
        beauty.SetRange(3, 0.65f);
        beauty.render(11, 140);
        assertEquals(3, rendered.size());
    }

    @Test
    public void theScreenCapturesOneFramePerRequest() {
        List<Bitmap> frames = new ArrayList<>();
        ScreenParam capture = new ScreenParam();
        capture.mIScreenFilterListener = (bitmap, pts) -> frames.add(bitmap);
        ScreenFilter screen = new ScreenFilter();
        screen.init();
        // The surface is 200 by 300, but captures come out at the frame's texture size of 20 by
        // 10.
        screen.setSurfaceSize(200, 300);
        MediaData frame = new MediaData(40);
        frame.mTextureID = 1;
        frame.mTextureWidth = 20;
        frame.mTextureHeight = 10;

        screen.processData(frame);
        // With no request there is no capture.
        assertTrue(frames.isEmpty());
        screen.updateParam(capture);
        screen.processData(frame);
        screen.processData(frame);
        // One request gives one capture, even over two frames. A second request gives another.
        assertEquals(1, frames.size());
        assertEquals(20, frames.get(0).getWidth());
        assertEquals(10, frames.get(0).getHeight());
        screen.updateParam(capture);
        screen.processData(frame);
        assertEquals(2, frames.size());

        // A surface made again destroys and initialises the filters again.
        screen.destroy();
        // After destroy and init, as when the surface is made again, a request still captures. A
        // sticker filter destroyed and initialised again reports itself initialised.
        screen.init();
        screen.updateParam(capture);
        screen.processData(frame);
        assertEquals(3, frames.size());
        CommonStickerFilter sticker = new CommonStickerFilter();
        sticker.init();
        sticker.destroy();
        sticker.init();
        assertTrue(sticker.getIsInit());
    }

    @Test
    public void imageLoadPassesTheFrameOnUntilAnImageIsLoaded() throws Exception {
        ImageLoadFilter load = new ImageLoadFilter(new MediaEffectContext());
        load.init();
        load.updateParam(new ImageLoadParam());
        MediaData frame = new MediaData(0);
        frame.mTextureID = 1;
        frame.mTextureWidth = 20;
        frame.mTextureHeight = 10;
        load.processData(frame);
        // With no image loaded, the frame passes through unchanged: same texture id and width.
        assertEquals(1, frame.mTextureID);
        assertEquals(20, frame.mTextureWidth);

        // Textures from files leave no file open.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Counts this process's open descriptors, as listed in Linux's /proc/self/fd, before the
        // loop.
        int open = new File("/proc/self/fd").list().length;
        TextureInfo info = new TextureInfo();
        for (int i = 0; i < 10; i++) {
            OpenGlUtils.loadTexture(image.getPath(), info);
            OpenGlUtils.updateTexture(info, image.getPath(), false);
            OpenGlUtils.updateTexture(info.mTextureID, image.getPath(), false);
        }
        // The loop loads textures 30 times. If each load kept its file open, that would add 30
        // descriptors, well past the margin of 10 left for unrelated ones.
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }
}
