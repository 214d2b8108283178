/*
 * Declares abstract compare-and-set operations over ResolvableFuture and Waiter, plus a companion
 * of static helpers that do not depend on them. The helpers close resources while keeping a
 * primary exception and map Kotlin classes to Java classes. They also detect trace state through
 * the platform or reflection, create one SharedInstance on demand, null out array ranges and
 * suppress layout. Some helpers keep process-wide state in companion fields. isTraceEnabled caches
 * a reflected method and tag, suppressLayout remembers a failed call, and getInstance publishes
 * its instance through a volatile field.
 */
package future

import android.content.Context
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.ViewGroup
import java.io.Closeable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.reflect.KClass
import holder.ReadyHolder
import instance.ContextHolder
import instance.SharedInstance

/**
 * Subclasses supply all five operations. Three report success as a Boolean, while
 * compareAndSetNext and setWaiterThread return nothing.
 */
abstract class AtomicHelper {

    abstract fun compareAndSetListeners(future: ResolvableFuture, listener: Listener?): Boolean

    /**
     * Both expected and update are Any?, so the value slot can be compared against and set to
     * null.
     */
    abstract fun compareAndSetValue(future: ResolvableFuture, expected: Any?, update: Any?): Boolean

    abstract fun compareAndSetWaiter(future: ResolvableFuture, expected: Waiter?, update: Waiter?): Boolean

    abstract fun compareAndSetNext(waiter: Waiter, next: Waiter?)

    abstract fun setWaiterThread(waiter: Waiter, thread: Thread?)

    companion object {
        // Filled from Trace.TRACE_TAG_APP by isTraceEnabled on its reflection path and passed to
        // isTagEnabled. It stays 0 until that path runs.
        @JvmField
        var traceTag: Long = 0

        // Null means the reflection lookup has not succeeded yet. Once it is set, isTraceEnabled
        // no longer tries Trace.isEnabled.
        @JvmField
        var isTagEnabledMethod: Method? = null

        // Starts true. suppressLayout sets it to false for good after the first NoSuchMethodError
        // below API 29.
        @JvmField
        var trySuppressLayout = true

        // Only ever decremented in the code here, and clamped at zero.
        @JvmField
        var traceSectionDepth = 0

        @Volatile
        @JvmField
        var contextHolder: ContextHolder? = null

        // Volatile so that a thread reading a non-null value outside the lock in getInstance sees
        // a fully built instance.
        @Volatile
        @JvmField
        var sharedInstance: SharedInstance? = null

        // checkNotReady runs before ready is set, so it sees the state as it was before this call.
        // The same holder is returned, so calls can be chained.
        @JvmStatic
        fun markReady(holder: ReadyHolder): ReadyHolder {
            val state = holder.state
            state.checkNotReady()
            state.ready = true
            return holder
        }

        /**
         * Closes [closeable]; when [cause] is set, a failure while closing is attached to it as suppressed.
         */
        @JvmStatic
        fun closeWithCause(closeable: Closeable?, cause: Throwable?) {
            // A null closeable does nothing.
            if (closeable != null) {
                if (cause == null) {
                    // With no cause, any exception from close propagates to the caller.
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        // Throwable.addSuppressed throws IllegalArgumentException when a throwable
                        // is added to itself, hence the identity check. Either way the close
                        // failure is not rethrown, and the caller keeps ownership of cause.
                        if (cause !== closeException) {
                            cause.addSuppressed(closeException)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun decrementTraceDepth() {
            // Extra calls at depth 0 leave it at 0.
            if (traceSectionDepth > 0) {
                traceSectionDepth--
            }
        }

        // Primitive classes stay primitive here: Int::class gives int, unlike javaObjectType.
        @JvmStatic
        fun <T : Any> getJavaClass(subject: KClass<T>): Class<T> = subject.java

        /**
         * Returns the Java class of [type], with primitive types replaced by their wrapper classes.
         */
        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        @JvmStatic
        fun <T : Any> javaObjectType(type: KClass<T>): Class<T> {
            val javaClass = type.java
            // For example, Int::class.java is the primitive int, which maps to java.lang.Integer,
            // while String::class.java is returned unchanged.
            if (!javaClass.isPrimitive) {
                return javaClass
            }
            return when (javaClass.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> javaClass
            } as Class<T>
        }

        /**
         * Uses the platform check directly, falling back to reflection on Trace.isTagEnabled when it is unavailable.
         */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            var isEnabled = false
            try {
                // This is the fast path while no reflected method is cached. A NoSuchMethodError
                // or NoClassDefFoundError from Trace.isEnabled falls through to the reflection
                // below.
                if (isTagEnabledMethod == null) {
                    return Trace.isEnabled()
                }
            } catch (unused: NoSuchMethodError) {
            } catch (unused2: NoClassDefFoundError) {
            }
            try {
                // The field and method are looked up once and cached in the companion for all
                // later calls.
                if (isTagEnabledMethod == null) {
                    traceTag = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                }
                isEnabled = isTagEnabledMethod!!.invoke(null, traceTag) as Boolean
            } catch (exception: Exception) {
                // Errors thrown inside isTagEnabled surface to the caller: a RuntimeException as
                // it is, and any other cause wrapped. Lookup or access failures are only logged at
                // verbose level, and false is returned.
                if (exception is InvocationTargetException) {
                    val cause = exception.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
                Log.v("Trace", "Unable to call isTagEnabled via reflection", exception)
            }
            return isEnabled
        }

        /**
         * Lazily creates the shared instance with double-checked locking.
         */
        @JvmStatic
        fun getInstance(context: Context): SharedInstance {
            // Only the call that creates the instance uses its context; later calls return the
            // existing instance and ignore the argument. The lock is the SharedInstance class
            // object.
            var result = sharedInstance
            if (result == null) {
                synchronized(SharedInstance::class.java) {
                    result = sharedInstance
                    if (result == null) {
                        result = SharedInstance(0, ContextHolder(context))
                        sharedInstance = result
                    }
                }
            }
            return result!!
        }

        @JvmStatic
        fun <T> clearRange(array: Array<T?>, fromIndex: Int, toIndex: Int) {
            // fromIndex is inclusive and toIndex exclusive, so clearRange(a, 2, 5) nulls indexes
            // 2, 3 and 4. Nothing happens when fromIndex >= toIndex, and an index outside the
            // array throws once it is reached.
            var index = fromIndex
            while (index < toIndex) {
                array[index] = null
                index++
            }
        }

        /**
         * Before API 29 the call is only tried until it fails once with NoSuchMethodError.
         */
        @JvmStatic
        fun suppressLayout(group: ViewGroup, suppress: Boolean) {
            // From API 29 the method is called directly, and nothing is caught.
            if (Build.VERSION.SDK_INT >= 29) {
                group.suppressLayout(suppress)
            } else if (trySuppressLayout) {
                try {
                    group.suppressLayout(suppress)
                } catch (e: NoSuchMethodError) {
                    // Only NoSuchMethodError disables later attempts. Any other exception
                    // propagates and leaves the flag true.
                    trySuppressLayout = false
                }
            }
        }
    }
}
