/*
 * Checks small library pieces under Robolectric: the coroutine start path, how contexts combine
 * and drop elements by key, how context keys match, the shared EGL setup and its handle wrappers,
 * GL helpers, the constant getters against the platform enums, and the log level mapping. Every
 * test but the EGL one builds its own values.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLES30;

import app.coroutines.AbstractContextElement;
import app.coroutines.AbstractContextKey;
import app.coroutines.Continuation;
import app.coroutines.CoroutineContext;
import app.coroutines.CoroutineStartKt;
import app.coroutines.EmptyCoroutineContext;
import app.egl.gl.EglConstants;
import app.egl.gl.EglContext;
import app.egl.gl.EglDisplay;
import app.egl.gl.GlConstants;
import app.egl.gl.GlUtilKt;
import app.egl.holder.SharedEglHolder;
import app.log.LogLevel;
import app.shared.SharedInstance;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Two anonymous keys, each equal only to itself, so elements under them never collide.
     */
    private static final CoroutineContext.Key NAME = new CoroutineContext.Key() { };
    private static final CoroutineContext.Key ID = new CoroutineContext.Key() { };

    /**
     * Minimal elements under those keys; the fold checks print their class names to show order.
     */
    private static class Name extends AbstractContextElement {
        Name() {
            super(NAME);
        }
    }

    private static class Id extends AbstractContextElement {
        Id() {
            super(ID);
        }
    }

    @Test
    public void startCoroutineRunsTheBlockWithItsReceiverAndCompletes() {
        final AtomicReference<Object> result = new AtomicReference<>();
        Continuation completion = new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result.set(value);
            }
        };
        // The block gets "world" as receiver, and its return value reaches completion as the
        // result.
        CoroutineStartKt.startCoroutine((receiver, continuation) -> "hello " + receiver, "world", completion);
        assertEquals("hello world", result.get());
    }

    @Test
    public void contextElementsCombineByKey() {
        Name name = new Name();
        Id id = new Id();
        // An empty context on either side of plus returns the other side itself.
        assertSame(name, EmptyCoroutineContext.INSTANCE.plus(name));
        assertSame(name, name.plus(EmptyCoroutineContext.INSTANCE));
        assertSame(name, name.get(NAME));
        assertNull(name.get(ID));
        assertSame(EmptyCoroutineContext.INSTANCE, name.minusKey(NAME));
        assertSame(name, name.minusKey(ID));
        assertEquals("<Name", name.fold("<", (acc, element) -> acc + element.getClass().getSimpleName()));

        // Folding id onto name gives a node with name on the left and id as newest, and removing
        // either key leaves just the other element.
        CoroutineContext both = name.plus(id);
        assertSame(name, both.get(NAME));
        assertSame(id, both.get(ID));
        assertEquals("<NameId", both.fold("<", (acc, element) -> acc + element.getClass().getSimpleName()));
        assertSame(id, both.minusKey(NAME));
        assertSame(name, both.minusKey(ID));
        Name other = new Name();
        // Adding another Name drops the old one and appends the new, so the fold order becomes Id,
        // then Name.
        CoroutineContext replaced = both.plus(other);
        assertSame(other, replaced.get(NAME));
        assertEquals("<IdName", replaced.fold("<", (acc, element) -> acc + element.getClass().getSimpleName()));
    }

    @Test
    public void contextKeysMatchThemselvesAndTheirRootKey() {
        // key is built on NAME and subKey on key; the assertions show a key matches itself and
        // NAME, subKey matches NAME but not key, and tryCast returns only what the given function
        // accepts.
        AbstractContextKey key = new AbstractContextKey(NAME, element -> element instanceof Name ? element : null) { };
        AbstractContextKey subKey = new AbstractContextKey(key, element -> element) { };
        assertTrue(key.isKeyOf(key));
        assertTrue(key.isKeyOf(NAME));
        assertFalse(key.isKeyOf(ID));
        assertTrue(subKey.isKeyOf(NAME));
        assertFalse(subKey.isKeyOf(key));
        Name name = new Name();
        assertSame(name, key.tryCast(name));
        assertNull(key.tryCast(new Id()));
    }

    @Test
    public void eglWrappersCompareByHandleAndTheSharedInstanceIsOne() {
        // The holder must return the same instance on both calls, with a real display and context.
        SharedInstance shared = SharedEglHolder.getInstance();
        assertSame(shared, SharedEglHolder.getInstance());
        assertNotEquals(EglConstants.getNoDisplay(), shared.getDisplay());
        assertNotEquals(EglConstants.getNoContext(), shared.getContext());
        // Wrappers around the same raw handle are equal with equal hash codes, and two null
        // handles are equal too.
        EglDisplay sameDisplay = new EglDisplay(shared.getDisplay().getDisplay());
        assertEquals(sameDisplay, shared.getDisplay());
        assertEquals(sameDisplay.hashCode(), shared.getDisplay().hashCode());
        assertEquals(new EglContext(null), new EglContext(null));
        assertNotEquals(new EglContext(null), shared.getContext());

        float[] matrix = new float[16];
        GlUtilKt.setIdentityMatrix(matrix);
        // Changing the copy leaves the original's diagonal at 1, so cloneMatrix returns a separate
        // array.
        float[] copy = GlUtilKt.cloneMatrix(matrix);
        copy[0] = 2;
        assertEquals(1f, matrix[0], 0);
        assertEquals(1f, matrix[15], 0);
        // GL_INVALID_ENUM is 0x0500, and toHexString gives "500" with no prefix or padding.
        assertEquals("500", GlUtilKt.toHexString(GLES20.GL_INVALID_ENUM));
        assertEquals("invalid enum", GlUtilKt.glErrorString(GLES20.GL_INVALID_ENUM));
    }

    @Test
    public void eglAndGlConstantsAreTheStandardEnums() {
        // Each getter must return the same value as the EGL14, GLES20 or GLES30 field of the same
        // meaning.
        assertEquals(EGL14.EGL_RED_SIZE, EglConstants.getRedSize());
        assertEquals(EGL14.EGL_GREEN_SIZE, EglConstants.getGreenSize());
        assertEquals(EGL14.EGL_DEPTH_SIZE, EglConstants.getDepthSize());
        assertEquals(EGL14.EGL_WINDOW_BIT, EglConstants.getWindowBit());
        assertEquals(GLES20.GL_TEXTURE_2D, GlConstants.getTexture2d());
        assertEquals(GLES20.GL_TEXTURE_CUBE_MAP, GlConstants.getTextureCube());
        assertEquals(GLES20.GL_TEXTURE_MAG_FILTER, GlConstants.getTextureMagFilter());
        assertEquals(GLES20.GL_TEXTURE_MIN_FILTER, GlConstants.getTextureMinFilter());
        assertEquals(GLES30.GL_TEXTURE_WRAP_R, GlConstants.getTextureWrapR());
        assertEquals(GLES20.GL_SHADER_SOURCE_LENGTH, GlConstants.getShaderSourceLength());
    }

    @Test
    public void logLevelsMapPrioritiesBothWaysAndPrintTheirNames() {
        // Every level must survive the round trip to its priority and back; an undefined priority
        // such as 42 maps to INFO, and TRACE and NONE print as VERBOSE and ASSERT.
        for (LogLevel level : LogLevel.values()) {
            assertSame(level, LogLevel.fromPriority(level.toPriority()));
        }
        assertSame(LogLevel.INFO, LogLevel.fromPriority(42));
        assertEquals("WARN", LogLevel.WARN.toString());
        assertEquals("VERBOSE", LogLevel.TRACE.toString());
        assertEquals("ASSERT", LogLevel.NONE.toString());
    }
}
