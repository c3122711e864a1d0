/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type, and
 * returns the first conclusive answer: an orientation other than -1, or a type other than UNKNOWN.
 * The source can be an InputStream, a ByteBuffer or a FileDescriptorRewinder. Each public entry
 * point wraps its source in a callback (f_2 for orientations, g_2 for types) and passes it to the
 * shared loops c and g. Stream sources are marked once and reset after every parser, while
 * descriptor sources get a fresh stream for each parser, so every parser starts from the same
 * bytes.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import rewind.FileDescriptorRewinder;

import pool.ByteArrayPool;

import stream.MarkableInputStream;

public final class a_2 {

   /**
    * A null stream gives -1 without calling any parser.
    */
   public static int a(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
      if (is == null) {
         return -1;
      } else {
         // reset() is needed between parsers, so a stream without mark support is wrapped in a
         // MarkableInputStream backed by the pool.
         if (!is.markSupported()) {
            is = new MarkableInputStream(is, byteArrayPool);
         }

         // Each parser reads from the marked position and the stream is reset afterwards.
         is.mark(5242880);
         // A final copy is required because the anonymous callback cannot capture is, which may be
         // reassigned above.
         final InputStream markedStream = is;
         return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
               int orientation;
               try {
                  orientation = parser.a(markedStream, byteArrayPool);
               } finally {
                  // Runs in finally, so a parser that throws still leaves the stream at the mark;
                  // its exception then propagates out of c and no later parser is tried.
                  markedStream.reset();
               }

               return orientation;
            }
         });
      }
   }

   /**
    * Stops at the first result that is not -1. For example, if the first parser returns -1 and the
    * second returns 6, the answer is 6 and the third parser is never called. An empty list, or -1
    * from every parser, gives -1.
    */
   public static int c(@NonNull List<ImageHeaderParser> parserInterfaces, a_2.f_2 operation) throws IOException {
      int indexCount = parserInterfaces.size();

      for(int index = 0; index < indexCount; ++index) {
         int result = operation.a(parserInterfaces.get(index));
         if (result != -1) {
            return result;
         }
      }

      return -1;
   }

   /**
    * Type counterpart of a: a null stream gives UNKNOWN, and the caller's stream is used directly
    * only when it already supports mark.
    */
   @NonNull
   public static ImageType d(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
      if (is == null) {
         return ImageType.UNKNOWN;
      } else {
         final InputStream markInputStream;
         if (!is.markSupported()) {
            markInputStream = new MarkableInputStream(is, byteArrayPool);
         } else {
            markInputStream = is;
         }

         markInputStream.mark(5242880);
         final InputStream markedStream = markInputStream;
         return g(parsers, new a_2.g_2() {
            @Override
            public ImageType a(ImageHeaderParser parser) throws IOException {
               ImageType type;
               try {
                  type = parser.c(markedStream);
               } finally {
                  markedStream.reset();
               }

               return type;
            }
         });
      }
   }

   /**
    * The same ByteBuffer goes to each parser with no repositioning here; a null buffer gives
    * UNKNOWN without calling any parser.
    */
   @NonNull
   public static ImageType e(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer) throws IOException {
      return byteBuffer == null ? ImageType.UNKNOWN : g(parsers, new a_2.g_2() {
         @Override
         public ImageType a(ImageHeaderParser parser) throws IOException {
            return parser.b(byteBuffer);
         }
      });
   }

   /**
    * Returns the first type other than UNKNOWN, or UNKNOWN for an empty list or when no parser
    * decides.
    */
   @NonNull
   public static ImageType g(@NonNull List<ImageHeaderParser> parserInterfaces, a_2.g_2 operation) throws IOException {
      int indexCount = parserInterfaces.size();

      for(int index = 0; index < indexCount; ++index) {
         ImageType result = operation.a(parserInterfaces.get(index));
         if (result != ImageType.UNKNOWN) {
            return result;
         }
      }

      return ImageType.UNKNOWN;
   }

   /**
    * For each parser, this rewinds the descriptor and opens a new FileInputStream on it, wrapped
    * in a MarkableInputStream. The parser reads from that stream, which is then closed before the
    * descriptor is rewound again. f repeats the same sequence for image types.
    */
   @RequiresApi(21)
   public static int b(@NonNull List<ImageHeaderParser> parsers, @NonNull final FileDescriptorRewinder rewinder, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
      return c(parsers, new a_2.f_2() {
         @Override
         public int a(ImageHeaderParser parser) throws IOException {
            InputStream is = null;

            int orientation;
            try {
               is = new MarkableInputStream(new FileInputStream(rewinder.rewind().getFileDescriptor()), byteArrayPool);
               orientation = parser.a(is, byteArrayPool);
            } finally {
               // is stays null if opening the stream threw, so close only runs on an opened
               // stream; a failure while closing is ignored and does not replace the parser's
               // result or exception.
               if (is != null) {
                  try {
                     is.close();
                  } catch (IOException ioe) {
                  }
               }

               // Runs after every parser, including one that throws, so whoever reads the
               // descriptor next does not start where the parser stopped.
               rewinder.rewind();
            }

            return orientation;
         }
      });
   }

   @NonNull
   @RequiresApi(21)
   public static ImageType f(@NonNull List<ImageHeaderParser> parsers, @NonNull final FileDescriptorRewinder rewinder, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
      return g(parsers, new a_2.g_2() {
         @Override
         public ImageType a(ImageHeaderParser parser) throws IOException {
            InputStream is = null;

            ImageType type;
            try {
               is = new MarkableInputStream(new FileInputStream(rewinder.rewind().getFileDescriptor()), byteArrayPool);
               type = parser.c(is);
            } finally {
               if (is != null) {
                  try {
                     is.close();
                  } catch (IOException ioe) {
                  }
               }

               rewinder.rewind();
            }

            return type;
         }
      });
   }

   /**
    * Gives one parser's orientation; -1 means undecided, and c moves on to the next parser.
    */
   public interface f_2 {
      int a(ImageHeaderParser parser) throws IOException;
   }

   /**
    * Gives one parser's type; UNKNOWN means undecided, and g moves on to the next parser.
    */
   public interface g_2 {
      ImageType a(ImageHeaderParser parser) throws IOException;
   }
}
