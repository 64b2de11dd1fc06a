/*
 * Asks an ordered list of header parsers for an image's type or orientation, and returns the first
 * answer that is not unknown, so list order sets priority. Each public entry point wraps one
 * source (an InputStream, a ByteBuffer or a ParcelFileDescriptorRewinder) in a callback that runs
 * one parser and then puts the source back: it resets a marked stream, rewinds a buffer, or
 * rewinds a descriptor. It then hands that callback to getOrientationInternal or getTypeInternal.
 * Those two loops never touch the source themselves. Reading and restoring stay inside the
 * callback, even when a parser throws.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

public final class ImageHeaderParserUtils {
    /**
     * A null stream returns UNKNOWN_ORIENTATION without asking any parser. Otherwise the stream is
     * marked once here, and reset after each parser.
     */
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        // reset() only works on a stream that supports mark, so other streams are wrapped in a
        // buffered stream whose buffers come from arrayPool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Mark up to 5 MB so every parser can read the header and reset the stream.
        inputStream.mark(5242880);
        // inputStream may have been reassigned above, so it is copied into a final local that the
        // anonymous reader can capture.
        final InputStream markedStream = inputStream;
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(markedStream, arrayPool);
                } finally {
                    // The reset runs in finally, so a parser that throws still leaves the stream
                    // at the mark. The exception still propagates and ends the loop, and later
                    // parsers are not tried.
                    markedStream.reset();
                }
            }
        });
    }

    // Returns the first orientation that a parser recognises, or -1.
    private static int getOrientationInternal(List<ImageHeaderParser> list, OrientationReader orientationCallback) throws IOException {
        // An empty list returns UNKNOWN_ORIENTATION. Example: if the parsers answer -1 and then 6,
        // the result is 6 and any third parser is never called.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parseOrientation = orientationCallback.getOrientationAndRewind(list.get(i));
            if (parseOrientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return parseOrientation;
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * Same shape as the stream getOrientation: a null stream gives ImageType.UNKNOWN, and a stream
     * without mark support is wrapped before it is marked.
     */
    public static ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Mark up to 5 MB so every parser can read the header and reset the stream.
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    // getType on a stream takes no arrayPool, so the pool here only backs the
                    // wrapping stream, if one was made.
                    return imageHeaderParser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * A ByteBuffer needs no wrapping or mark; after each parser the buffer is rewound in finally
     * instead of reset.
     */
    public static ImageType getType(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    // Parsers move the buffer's position as they read. Without this rewind the
                    // next parser would start partway through the header.
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    // Returns the first type that a parser recognises, or UNKNOWN.
    private static ImageType getTypeInternal(List<ImageHeaderParser> list, TypeReader typeCallback) throws IOException {
        // Same first-match loop as getOrientationInternal, comparing by identity against the
        // UNKNOWN enum constant.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageType parseType = typeCallback.getTypeAndRewind(list.get(i));
            if (parseType != ImageType.UNKNOWN) {
                return parseType;
            }
        }
        return ImageType.UNKNOWN;
    }

    /**
     * There is no null check here, so the rewinder must be non-null. Each parser call opens its
     * own FileInputStream rather than sharing one marked stream.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool arrayPool) throws IOException {
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                // Each parser gets a new stream over the descriptor from rewinder.rewindAndGet().
                // stream.release() runs only if that stream was created.
                RecyclableBufferedInputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(
                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getOrientation(stream, arrayPool);
                } finally {
                    if (stream != null) {
                        stream.release();
                    }
                    // rewindAndGet runs a second time in finally, after release() has returned the
                    // pooled buffer. The next parser, or the caller, then finds the descriptor
                    // rewound even if this parser threw.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null buffer returns UNKNOWN_ORIENTATION. Otherwise each parser reads the buffer directly,
     * and the buffer is rewound after every attempt.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(byteBuffer, arrayPool);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Mirrors the descriptor getOrientation: a fresh pooled stream per parser, released in
     * finally, with the descriptor rewound again after each call.
     */
    public static ImageType getType(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool arrayPool) throws IOException {
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(
                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getType(stream);
                } finally {
                    if (stream != null) {
                        stream.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * These callback types let getOrientationInternal and getTypeInternal share one loop for
     * stream, buffer and descriptor sources.
     */
    private interface OrientationReader {
        /**
         * An implementation must leave its source restored when it returns or throws, because the
         * loop hands the same source to the next parser.
         */
        int getOrientationAndRewind(ImageHeaderParser parser) throws IOException;
    }

    private interface TypeReader {
        ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException;
    }
}
