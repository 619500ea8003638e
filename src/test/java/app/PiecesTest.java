/*
 * Robolectric tests that drive standalone pieces once each with hand-made input: slant puzzle
 * themes, FlatBuffers table reading and UTF-8 decoding, a fastjson encoder, an IME inset callback,
 * a theme overlay wrapper, Glide decoders, an API-level gate, an OpenID binder proxy, remote
 * tasks, a shadow painter and an interstitial ad manager. Tests share no state, except that the
 * encoder registered by jsonEncoderWritesTheRawValue stays in fastjson's global SerializeConfig
 * for the rest of the run.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Parcel;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.google.flatbuffers.FlatBufferBuilder;
import com.xiaopo.flying.puzzle.Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import ads.AdCallback;
import app.ads.gdt.GdtInterstitialAdManager;
import app.animdrawable.AnimatedImageDecoder;
import app.animdrawable.DrawableDecoder;
import app.compat.ApiGatedProvider;
import app.flatbuffers.Table;
import app.flatbuffers.Utf8Safe;
import app.ime.ImeTranslationCallback;
import app.json.JsonEncoder;
import app.openid.OpenIdService;
import app.puzzle.layout.SixSlantLayout;
import app.puzzle.layout.SlantLayoutFactory;
import app.puzzle.layout.ThreeSlantLayout;
import app.remote.ConnectionState;
import app.remote.RemoteService;
import app.remote.Request;
import app.remote.SubscribeTask;
import app.remote.UpdateTask;
import app.shadow.ShadowRenderer;
import app.theme.ThemeOverlayResolver;
import kotlin.random.jdk8.PlatformThreadLocalRandom;
import puzzle.SlantTheme;
import springfox.documentation.spring.web.json.Json;

/**
 * Jobs 19 to 29: the public pieces no screen calls yet, each called once on made input.
 */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

    @Test
    public void slantThemesAddTheirLines() {
        // Argument 3 yields six themes, while 9 yields none, as the assertion further down shows.
        List<SlantTheme> six = SlantLayoutFactory.createThemes(3);
        assertEquals(6, six.size());
        SlantTheme second = six.get(1);
        // Lines exist only after initLayout; the second theme then has two lines and three pieces,
        // and its second line cuts piece 1 vertically at 0.56.
        second.initLayout();
        assertEquals(2, second.getLines().size());
        Line slant = second.getLines().get(1);
        assertEquals(1, slant.piece);
        assertEquals(Line.Direction.VERTICAL, slant.direction);
        assertEquals(0.56f, slant.startRatio, 0f);
        assertEquals(3, second.getPieceCount());

        // ThreeSlantLayout with argument 2 gives four pieces, and SixSlantLayout with argument 6
        // adds no lines at all.
        ThreeSlantLayout cross = new ThreeSlantLayout(2);
        cross.initLayout();
        assertEquals(4, cross.getPieceCount());
        assertTrue(SlantLayoutFactory.createThemes(9).isEmpty());
        SixSlantLayout outOfRange = new SixSlantLayout(6);
        outOfRange.initLayout();
        assertTrue(outOfRange.getLines().isEmpty());
    }

    @Test
    public void tableReadsStringsAndVectorsAndUtf8SafeDecodes() {
        // The string and the vector are created before startTable, because FlatBuffers does not
        // allow building objects while a table is open; they go into slots 0 and 1.
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int name = builder.createString("相机 📷");
        int data = builder.createByteVector(new byte[]{7, 8, 9});
        builder.startTable(2);
        builder.addOffset(0, name, 0);
        builder.addOffset(1, data, 0);
        builder.finish(builder.endTable());
        ByteBuffer bb = builder.dataBuffer();

        Table table = new Table();
        // The buffer starts with the root table's offset relative to the data start, so adding the
        // position gives the table's absolute position.
        table.__init(bb.getInt(bb.position()) + bb.position(), bb);
        // Slot i sits at vtable offset 4 + 2·i, so slot 0 is read through 4 and slot 1 through 6;
        // __string takes the field's absolute position and follows the offset stored there.
        assertEquals("相机 📷", table.__string(table.__offset(4) + table.bb_pos));
        assertEquals(3, table.__vector_len(table.__offset(6)));
        ByteBuffer vector = table.__vector_as_bytebuffer(6, 1);
        assertEquals(9, vector.get(vector.position() + 2));
        assertEquals(3, vector.remaining());
        // Slot 2, at offset 8, was never written, so the lookup finds no field and no buffer comes
        // back.
        assertNull(table.__vector_as_bytebuffer(8, 1));

        // é takes two UTF-8 bytes and € three, so bytes 2 to 4 are exactly €; a direct buffer is
        // used, which has no accessible backing array.
        byte[] text = "é€😀".getBytes(StandardCharsets.UTF_8);
        assertEquals("é€😀", Utf8Safe.decodeBytes(text, 0, text.length));
        assertEquals("€", new Utf8Safe().decodeUtf8(ByteBuffer.allocateDirect(3).put(text, 2, 3).flip(), 0, 3));
        // Each array is malformed UTF-8, and decoding must throw IllegalArgumentException;
        // returning any string fails the test.
        for (byte[] malformed : new byte[][]{{(byte) 0xC3}, {(byte) 0xE2, (byte) 0x28, (byte) 0xA1},
                {(byte) 0xC0, (byte) 0x80}, {(byte) 0xED, (byte) 0xA0, (byte) 0x80}, {(byte) 0xF5, (byte) 0x80, (byte) 0x80, (byte) 0x80}}) {
            try {
                Utf8Safe.decodeBytes(malformed, 0, malformed.length);
                fail("decoded malformed UTF-8");
            } catch (IllegalArgumentException expected) {
                // malformed
            }
        }
    }

    @Test
    public void jsonEncoderWritesTheRawValue() {
        // Registered in the global config, so it stays in force for every later serialization in
        // the same process.
        SerializeConfig.getGlobalInstance().put(Json.class, JsonEncoder.instance);
        // The wrapped text comes out as raw JSON, nested as an object, not quoted or escaped as a
        // string.
        String json = JSON.toJSONString(Collections.singletonMap("spec", new Json("{\"a\":[1,2]}")));
        assertEquals("{\"spec\":{\"a\":[1,2]}}", json);
    }

    @Test
    public void imeCallbackMovesTheViewByTheAnimationsFraction() {
        View view = new View(RuntimeEnvironment.getApplication());
        ImeTranslationCallback callback = new ImeTranslationCallback(view);
        WindowInsetsAnimationCompat ime = new WindowInsetsAnimationCompat(WindowInsetsCompat.Type.ime(), null, 200);
        callback.onPrepare(ime);
        callback.onStart(ime, new WindowInsetsAnimationCompat.BoundsCompat(
                androidx.core.graphics.Insets.NONE, androidx.core.graphics.Insets.of(0, 0, 0, 300)));
        // Set by hand to the 300-pixel bottom inset passed to onStart.
        callback.imeOffset = 300;
        ime.setFraction(0.25f);
        // At fraction 0.25 the view sits at 225, which is 300 × (1 − 0.25); onEnd then puts it
        // back at 0.
        callback.onProgress(WindowInsetsCompat.CONSUMED, Collections.singletonList(ime));
        assertEquals(225f, view.getTranslationY(), 1e-4f);
        callback.onEnd(ime);
        assertEquals(0f, view.getTranslationY(), 0f);
    }

    @Test
    public void contextIsWrappedWithTheStylesOverlay() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.dorvevo.jtcamera.R.style.Theme_JTCamera);
        // For the outlined text field style, the wrapper's theme becomes the matching outlined
        // TextInputEditText overlay.
        Context wrapped = ThemeOverlayResolver.wrapWithOverlay(context, null, 0,
                com.google.android.material.R.style.Widget_MaterialComponents_TextInputLayout_OutlinedBox);
        assertEquals(com.google.android.material.R.style.ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox,
                ((ContextThemeWrapper) wrapped).getThemeResId());
        // A context that already carries the overlay is returned as is, so wrapping twice does not
        // stack a second theme.
        assertSame(wrapped, ThemeOverlayResolver.wrapWithOverlay(wrapped, null, 0,
                com.google.android.material.R.style.Widget_MaterialComponents_TextInputLayout_OutlinedBox));
    }

    @Test
    public void decodersTellStillImagesFromAnimatedOnes() throws Exception {
        Drawable color = new ColorDrawable(Color.RED);
        DrawableDecoder drawables = new DrawableDecoder();
        // A Drawable source is accepted and passed through: a ColorDrawable comes back as a
        // ColorDrawable.
        assertTrue(drawables.handles(color, new Options()));
        assertTrue(drawables.decode(color, 1, 1, new Options()).get() instanceof ColorDrawable);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG is a still image, so both the stream and the byte-buffer animated decoders
        // decline it.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        assertFalse(AnimatedImageDecoder.buildStreamDecoder(parsers, new LruArrayPool())
                .handles(new ByteArrayInputStream(png.toByteArray()), new Options()));
        assertFalse(AnimatedImageDecoder.buildByteBufferDecoder(parsers, new LruArrayPool())
                .handles(ByteBuffer.wrap(png.toByteArray()), new Options()));
    }

    @Test
    public void platformRandomFollowsTheApiLevel() {
        ApiGatedProvider provider = new ApiGatedProvider();
        // True at 34 and false at 36, so the tests run at API level 34 or 35, and there the
        // platform random is a PlatformThreadLocalRandom.
        assertTrue(provider.isAtLeast(34));
        assertFalse(provider.isAtLeast(36));
        assertTrue(provider.defaultPlatformRandom() instanceof PlatformThreadLocalRandom);
    }

    @Test
    public void openIdIsReadOverTheBinder() throws Exception {
        // A local Binder answers the proxy's transaction: it checks the interface token, reads
        // three strings and replies with them joined by slashes, but only for code 1; any other
        // code gets null.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.heytap.openid.IOpenID");
                String id = data.readString() + "/" + data.readString() + "/" + data.readString();
                reply.writeNoException();
                reply.writeString(code == 1 ? id : null);
                return true;
            }
        };
        OpenIdService openId = OpenIdService.Stub.asInterface(service);
        // The three arguments come back in order, so the proxy writes them in that order under
        // transaction code 1.
        assertEquals("com.dorvevo.jtcamera/sig/OUID", ((OpenIdService.Stub.Proxy) openId).getOpenId("com.dorvevo.jtcamera", "sig", "OUID"));
        // A null binder gives a null interface.
        assertNull(OpenIdService.Stub.asInterface(null));
    }

    @Test
    public void tasksReachTheConnectedServiceAndCancelAnswersNull() {
        StringBuilder calls = new StringBuilder();
        // A one-element array lets the lambda record the answer; "none" means the request was
        // never answered.
        Object[] answer = {"none"};
        Request request = result -> answer[0] = result;
        RemoteService service = new RemoteService() {
            @Override
            public void subscribe(Request r) {
                calls.append("subscribe ");
            }

            @Override
            public void unsubscribe(Request r) {
                calls.append("unsubscribe ");
            }

            @Override
            public void update(Request r) {
                calls.append("update ");
            }
        };
        ConnectionState state = new ConnectionState();
        state.onConnected(service);
        new SubscribeTask(state, request).run();
        new UpdateTask(state, request).run();
        // While connected, each task calls only its own method on the service and leaves the
        // request unanswered.
        assertEquals("subscribe update ", calls.toString());
        assertEquals("none", answer[0]);

        // After the disconnect, the subscribe task answers the request with null and no longer
        // reaches the service.
        state.onDisconnected();
        new SubscribeTask(state, request).run();
        assertNull(answer[0]);
        assertEquals("subscribe update ", calls.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shadowEdgeIsDrawnDarkestAtTheBottom() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The edge grows upward by the offset: 10..30 becomes 0..30, fading in from the top.
        new ShadowRenderer().drawEdge(new Canvas(bitmap), new Matrix(), new RectF(0, 10, 40, 30), 10);
        // Alpha is near 0 at the top of the grown rect, strong just above its bottom, and 0 below
        // the rect, where nothing is drawn.
        assertTrue(Color.alpha(bitmap.getPixel(20, 1)) < 8);
        assertTrue(Color.alpha(bitmap.getPixel(20, 29)) > 60);
        assertEquals(0, Color.alpha(bitmap.getPixel(20, 35)));
    }

    @Test
    public void interstitialReportsClosedOnlyWhenItCloses() {
        // Torn down before it ever loaded.
        new GdtInterstitialAdManager().destroy();

        StringBuilder events = new StringBuilder();
        // Loaded on a started activity; the callback overrides only onAdClosed, so any other event
        // leaves events empty.
        GdtInterstitialAdManager manager = new GdtInterstitialAdManager();
        manager.loadInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), "placement",
                new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        events.append("closed ");
                    }
                });
        // A click must not count as closing; only onADClosed appends "closed".
        manager.onADClicked();
        assertEquals("", events.toString());
        manager.onADClosed();
        assertEquals("closed ", events.toString());
        manager.destroy();
    }
}
