/*
 * Checks three AtomicHelper helpers with fixed inputs and compares each exact result. The first
 * closes a resource while an earlier failure is already in hand. The second maps Kotlin class
 * references to Java object types. The third nulls a slice of an array.
 */
package future;

import static org.junit.Assert.*;

import java.io.Closeable;
import java.io.IOException;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric here too: a plain test that loads Android classes first would leave them unusable for the others.
@RunWith(RobolectricTestRunner.class)
public class CompanionHelpersTest {
    @Test
    public void closeWithCauseAttachesCloseFailureAsSuppressed() {
        IOException closeError = new IOException("close");
        Closeable failing = () -> { throw closeError; };
        Exception cause = new Exception("write");
        // With a non-null cause, the close failure is added to that cause as suppressed instead of
        // being thrown, which the next assertion checks by identity.
        AtomicHelper.closeWithCause(failing, cause);
        assertArrayEquals(new Throwable[] {closeError}, cause.getSuppressed());
        // With a null cause, the very same IOException instance escapes to the caller.
        assertSame(closeError, assertThrows(IOException.class, () -> AtomicHelper.closeWithCause(failing, null)));
    }

    @Test
    public void javaObjectTypeMapsPrimitivesToWrappers() {
        assertEquals(Integer.class, AtomicHelper.javaObjectType(JvmClassMappingKt.getKotlinClass(int.class)));
        // void maps to Void, like int to Integer, while a reference type such as String comes back
        // unchanged.
        assertEquals(Void.class, AtomicHelper.javaObjectType(JvmClassMappingKt.getKotlinClass(void.class)));
        assertEquals(String.class, AtomicHelper.javaObjectType(JvmClassMappingKt.getKotlinClass(String.class)));
    }

    @Test
    public void clearRangeNullsExactlyTheRange() {
        Integer[] values = {1, 2, 3, 4};
        // The end index is exclusive: clearing from 1 to 3 nulls indices 1 and 2 only, which
        // leaves {1, null, null, 4}.
        AtomicHelper.clearRange(values, 1, 3);
        assertArrayEquals(new Integer[] {1, null, null, 4}, values);
    }
}
